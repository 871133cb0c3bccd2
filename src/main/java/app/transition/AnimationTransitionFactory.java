package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;

/**
 * Factory to create {@linkplain AnimationTransition Animation transitions}.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public class AnimationTransitionFactory<R> implements GlideAnimationFactory<R> {
    private final AnimationTransition.AnimationBuilder animationBuilder;

    private AnimationTransition<R> cachedTransition;

    /**
     * @param context The context to use to load the animation.
     * @param animationId The id of the animation to load.
     */
    public AnimationTransitionFactory(Context context, int animationId) {
        this(new ContextAnimationBuilder(context, animationId));
    }

    AnimationTransitionFactory(AnimationTransition.AnimationBuilder animationBuilder) {
        this.animationBuilder = animationBuilder;
    }

    @Override
    public GlideAnimation<R> build(boolean isFirstResource, boolean isCacheHit) {
        GlideAnimation<R> result;
        // Only a cache hit that is not the first resource gets an animation; a first resource or a
        // cache miss gets NoAnimation.
        if (isFirstResource || !isCacheHit) {
            result = NoAnimation.get();
        } else {
            // One AnimationTransition is created lazily and shared by every later cache hit.
            if (cachedTransition == null) {
                cachedTransition = new AnimationTransition<>(animationBuilder);
            }
            result = cachedTransition;
        }
        return result;
    }

    private static class ContextAnimationBuilder implements AnimationTransition.AnimationBuilder {
        private final Context appContext;
        private final int animationId;

        public ContextAnimationBuilder(Context context, int animationId) {
            // Holds the application context rather than the caller's, so the builder does not keep
            // a shorter-lived context alive.
            this.appContext = context.getApplicationContext();
            this.animationId = animationId;
        }

        @Override
        public Animation build() {
            // Each build loads a fresh Animation instance from the resource id.
            return AnimationUtils.loadAnimation(appContext, animationId);
        }
    }
}
