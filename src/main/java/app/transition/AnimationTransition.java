package app.transition;

import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Starts an {@link Animation} on the target's view when a resource is shown. Glide's own
 * ViewAnimation cannot be built from outside its package, so AnimationTransitionFactory uses this.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public class AnimationTransition<R> implements GlideAnimation<R> {
    private final AnimationBuilder animationBuilder;

    AnimationTransition(AnimationBuilder animationBuilder) {
        this.animationBuilder = animationBuilder;
    }

    /**
     * Starts a freshly built animation on the view, if there is one; the resource is always set by
     * the target itself, so this returns false.
     */
    @Override
    public boolean animate(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animationBuilder.build());
        }
        return false;
    }

    interface AnimationBuilder {
        Animation build();
    }
}
