package app.transition;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.request.animation.DrawableCrossFadeViewAnimation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;

/**
 * A factory class that produces {@link DrawableCrossFadeViewAnimation}s built on an alpha fade-in animation. Returns
 * {@link NoAnimation} when the first flag is set, otherwise one cached {@link DrawableCrossFadeViewAnimation} per state of the
 * second flag.
 *
 * @param <T> The type of {@link Drawable} that will be loaded.
 */
public class CrossFadeFactory<T extends Drawable> implements GlideAnimationFactory<T> {
    private final int durationMillis;
    private final AnimationTransitionFactory<T> animationFactory;

    private DrawableCrossFadeViewAnimation<T> fadeInCache;
    private DrawableCrossFadeViewAnimation<T> fadeOutCache;

    /**
     * Creates a factory with a 300 ms fade. See {@link #CrossFadeFactory(int)}.
     */
    public CrossFadeFactory() {
        this(300);
    }

    /**
     * Creates a factory that produces {@link DrawableCrossFadeViewAnimation}s with the given fade duration and a default cross fade
     * animation for animation transitions.
     *
     * @param transitionDurationMs The duration of the fade transition, <b>ms</b>.
     */
    public CrossFadeFactory(int transitionDurationMs) {
        // The same duration drives both the alpha animation and the DrawableCrossFadeViewAnimation, so the two
        // stay in step.
        this(new AnimationTransitionFactory<T>(new FadeAnimationBuilder(transitionDurationMs)), transitionDurationMs);
    }

    CrossFadeFactory(AnimationTransitionFactory<T> animationFactory, int durationMillis) {
        this.animationFactory = animationFactory;
        this.durationMillis = durationMillis;
    }

    @Override
    public GlideAnimation<T> build(boolean isFirstResource, boolean isCacheHit) {
        GlideAnimation<T> result;
        // The first resource shown never animates; any other load uses one of two cached
        // transitions chosen by isCacheHit.
        if (isFirstResource) {
            result = NoAnimation.get();
        } else if (isCacheHit) {
            result = getFadeInTransition();
        } else {
            result = getFadeOutTransition();
        }

        return result;
    }

    private GlideAnimation<T> getFadeInTransition() {
        // Built on first use and then reused for every later cache hit, so the fade-in transition
        // is created only once.
        if (fadeInCache == null) {
            GlideAnimation<T> transition = animationFactory.build(false, true);
            fadeInCache = new DrawableCrossFadeViewAnimation<>(transition, durationMillis);
        }

        return fadeInCache;
    }

    private GlideAnimation<T> getFadeOutTransition() {
        if (fadeOutCache == null) {
            // With isCacheHit false, AnimationTransitionFactory returns NoAnimation, so this
            // DrawableCrossFadeViewAnimation wraps no animation of its own.
            GlideAnimation<T> transition = animationFactory.build(false, false);
            fadeOutCache = new DrawableCrossFadeViewAnimation<>(transition, durationMillis);
        }

        return fadeOutCache;
    }

    private static class FadeAnimationBuilder implements AnimationTransition.AnimationBuilder {
        private final int durationMillis;

        FadeAnimationBuilder(int durationMillis) {
            this.durationMillis = durationMillis;
        }

        @Override
        public Animation build() {
            // Fades from fully transparent (0) to fully opaque (1) over durationMillis.
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(durationMillis);
            return animation;
        }
    }
}
