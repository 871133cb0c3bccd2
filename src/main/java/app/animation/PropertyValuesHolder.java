/*
 * Ties a property name to a keyframe set and turns an animation fraction into the property's
 * current value. The float subclass builds its keyframes from plain floats and keeps a typed
 * reference, so calculateValue can read a primitive float directly. setupEvaluator picks a default
 * evaluator from the value type and pushes it into the keyframes. clone gives the copy its own
 * keyframe set.
 */
package app.animation;

import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PropertyValuesHolder implements Cloneable {
    private static final TypeEvaluator INT_EVALUATOR = new IntEvaluator();
    private static final TypeEvaluator FLOAT_EVALUATOR = new FloatEvaluator();
    private static Class[] ALL_TYPES = new Class[]{float.class, Float.class, double.class,
            int.class, Double.class, Integer.class};
    private static Class[] INT_TYPES = new Class[]{int.class, Integer.class, float.class,
            double.class, Float.class, Double.class};
    private static Class[] DOUBLE_TYPES = new Class[]{double.class, Double.class, float.class,
            int.class, Float.class, Integer.class};
    private static final HashMap<Class, HashMap<String, Method>> SETTER_CACHE = new HashMap<>();
    private static final HashMap<Class, HashMap<String, Method>> GETTER_CACHE = new HashMap<>();

    Class valueType;
    Method setter = null;
    KeyframeSet keyframes = null;
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    final Object[] args = new Object[1];
    String propertyName;
    private TypeEvaluator evaluator;
    private Object animatedValue;
    private Method getter = null;

    private PropertyValuesHolder(String propertyName) {
        this.propertyName = propertyName;
    }

    public static PropertyValuesHolder ofFloat(String propertyName, float... values) {
        return new FloatPropertyValuesHolder(propertyName, values);
    }

    @Override
    public PropertyValuesHolder clone() {
        try {
            final PropertyValuesHolder newPVH = (PropertyValuesHolder) super.clone();
            newPVH.propertyName = propertyName;
            // Copies the keyframe set so the two holders share neither keyframes nor the
            // two-keyframe cache; the copied set has no evaluator until setupEvaluator runs on the
            // clone.
            newPVH.keyframes = keyframes.copy();
            newPVH.evaluator = evaluator;
            return newPVH;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    void setupEvaluator() {
        if (evaluator == null) {
            // Only the boxed Integer and Float classes get a default; any other value type,
            // including float.class, leaves the evaluator null and the keyframes untouched.
            evaluator = valueType == Integer.class ? INT_EVALUATOR :
                    valueType == Float.class ? FLOAT_EVALUATOR :
                            null;
        }
        if (evaluator != null) {
            keyframes.setEvaluator(evaluator);
        }
    }

    public void setFloatValues(float... values) {
        valueType = float.class;
        // Replaces any earlier keyframes; see KeyframeSet.ofFloat for how the values are spaced.
        keyframes = KeyframeSet.ofFloat(values);
    }

    void calculateValue(float fraction) {
        // This base path stores a boxed value. The float subclass overrides it and writes
        // floatValue instead, so animatedValue is not set there.
        animatedValue = keyframes.getValue(fraction);
    }

    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String toString() {
        return propertyName + ": " + keyframes.toString();
    }

    static class FloatPropertyValuesHolder extends PropertyValuesHolder {
        FloatKeyframeSet floatKeyframes;
        float floatValue;

        public FloatPropertyValuesHolder(String propertyName, float... values) {
            super(propertyName);
            setFloatValues(values);
        }

        @Override
        public void setFloatValues(float... values) {
            super.setFloatValues(values);
            // The cast holds because KeyframeSet.ofFloat always returns a FloatKeyframeSet.
            floatKeyframes = (FloatKeyframeSet) keyframes;
        }

        @Override
        public FloatPropertyValuesHolder clone() {
            FloatPropertyValuesHolder newPVH = (FloatPropertyValuesHolder) super.clone();
            // super.clone copies fields shallowly, so without this the typed field would still
            // point at the original holder's keyframe set.
            newPVH.floatKeyframes = (FloatKeyframeSet) newPVH.keyframes;
            return newPVH;
        }

        @Override
        void calculateValue(float fraction) {
            floatValue = floatKeyframes.getFloatValue(fraction);
        }
    }
}
