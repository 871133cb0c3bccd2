/*
 * Holds a value tied to a point in an animation's progress, plus an optional interpolator for the
 * interval that ends at it. The static factories create the float subtype; a keyframe made from a
 * fraction alone has valueSet false and value 0.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class Keyframe implements Cloneable {
    float fraction;
    Class valueType;
    /**
     * True only when a value was supplied at construction.
     */
    boolean valueSet = false;
    private Interpolator interpolator = null;

    public Keyframe() {
    }

    public static Keyframe ofFloat(float fraction) {
        return new FloatKeyframe(fraction);
    }

    public static Keyframe ofFloat(float fraction, float value) {
        return new FloatKeyframe(fraction, value);
    }

    public float getFraction() {
        return fraction;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public abstract Keyframe clone();

    public abstract Object getValue();

    static class FloatKeyframe extends Keyframe {
        float value;

        FloatKeyframe(float fraction) {
            this.fraction = fraction;
            valueType = float.class;
        }
        FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
            valueType = float.class;
            valueSet = true;
        }
        public float getFloatValue() {
            return value;
        }
        @Override
        public Object getValue() {
            return value;
        }
        @Override
        public FloatKeyframe clone() {
            // Rebuilt through the two-argument constructor, so the clone always has valueSet true,
            // even when the source keyframe did not.
            FloatKeyframe kfClone = new FloatKeyframe(getFraction(), value);
            kfClone.setInterpolator(getInterpolator());
            return kfClone;
        }
    }
}
