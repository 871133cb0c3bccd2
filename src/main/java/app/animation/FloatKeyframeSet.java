/*
 * Computes a float at an animation fraction from an ordered set of float keyframes. With exactly
 * two keyframes it caches the start value, end value and their difference on the first call, and
 * it applies the set-wide interpolator. With more keyframes it finds the pair around the fraction
 * and uses the later keyframe's interpolator. Fractions outside 0..1 are extrapolated from the
 * first or last pair. An evaluator, if one is set, replaces the built-in linear mix.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.animation.Keyframe.FloatKeyframe;

import java.util.ArrayList;

class FloatKeyframeSet extends KeyframeSet {

    private float startValue;
    private float endValue;
    private float deltaValue;
    /**
     * Cleared on the first two-keyframe call; after that the cached values are reused, so later
     * changes to the two keyframes' values are not seen by that path.
     */
    private boolean firstRun = true;

    public FloatKeyframeSet(FloatKeyframe... keyframes) {
        super(keyframes);
    }

    /**
     * Clones each keyframe so the copy shares no keyframe objects with this set; the copy starts
     * with firstRun true again and no evaluator, since the constructor sets neither.
     */
    @Override
    public FloatKeyframeSet copy() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = keyframes.size();
        FloatKeyframe[] newKeyframes = new FloatKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            FloatKeyframe kf = (FloatKeyframe) keyframes.get(i);
            newKeyframes[i] = (FloatKeyframe) kf.clone();
        }
        return new FloatKeyframeSet(newKeyframes);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public Object getValue(float fraction) {
        return getFloatValue(fraction);
    }

    public float getFloatValue(float fraction) {
        // The two-keyframe path never reads the keyframe fractions, so it maps the fraction as if
        // the keyframes sat at 0 and 1; for example, 10 to 20 at fraction 0.3 gives 13.
        if (count == 2) {
            if (firstRun) {
                firstRun = false;
                startValue = ((FloatKeyframe) keyframes.get(0)).getFloatValue();
                endValue = ((FloatKeyframe) keyframes.get(1)).getFloatValue();
                deltaValue = endValue - startValue;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            if (evaluator == null) {
                return startValue + (fraction * deltaValue);
            } else {
                return ((Number) evaluator.evaluate(fraction, startValue, endValue)).floatValue();
            }
        }
        // Below zero, extrapolates along the first interval: keyframes at 0 (value 0) and 0.5
        // (value 10) give an interval fraction of -0.4 at fraction -0.2, so the value is -4.
        if (fraction <= 0f) {
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // Rescales to the interval's own 0..1 range; the interpolator has already been applied
            // to the whole-animation fraction, not to this interval fraction.
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
            }
        } else if (fraction >= 1f) {
            // Above one, extrapolates along the last interval in the same way as the below-zero
            // case.
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(count - 2);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(count - 1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
            }
        }
        // Walks forward to the first keyframe whose fraction exceeds the input, which relies on
        // ascending order. Example: keyframes 0, 0.5 and 1 with values 0, 10 and 30 at fraction
        // 0.75 match at i=2, giving an interval fraction of 0.5 and the value 20.
        FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
        for (int i = 1; i < count; ++i) {
            FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                final float intervalFraction = (fraction - prevKeyframe.getFraction()) /
                        (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                float prevValue = prevKeyframe.getFloatValue();
                float nextValue = nextKeyframe.getFloatValue();
                if (evaluator == null) {
                    return prevValue + (intervalFraction * (nextValue - prevValue));
                } else {
                    return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
                }
            }
            prevKeyframe = nextKeyframe;
        }
        // Reached only when no later keyframe's fraction exceeds the input, and returns the last
        // keyframe's value unchanged.
        return ((Number) keyframes.get(count - 1).getValue()).floatValue();
    }
}
