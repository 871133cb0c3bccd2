/*
 * Holds an ordered list of keyframes along with the evaluator and interpolator used between them,
 * and builds evenly spaced float keyframe sets from plain values. FloatKeyframeSet overrides copy
 * and getValue.
 */
package app.animation;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet {
    int count;
    TypeEvaluator evaluator;
    Keyframe firstKeyframe;
    Keyframe lastKeyframe;
    Interpolator interpolator;
    ArrayList<Keyframe> keyframes;

    /**
     * Requires at least one keyframe, because an empty argument makes get(0) throw. The set-wide
     * interpolator is taken from the last keyframe at construction time.
     */
    public KeyframeSet(Keyframe... keyframes) {
        count = keyframes.length;
        this.keyframes = new ArrayList<>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        firstKeyframe = this.keyframes.get(0);
        lastKeyframe = this.keyframes.get(count - 1);
        interpolator = lastKeyframe.getInterpolator();
    }

    public static KeyframeSet ofFloat(float... values) {
        int numKeyframes = values.length;
        // Allocates at least two slots, so a single value becomes an animation from an unset
        // keyframe at 0 to that value at 1. An empty array fails at values[0].
        Keyframe.FloatKeyframe keyframes[] = new Keyframe.FloatKeyframe[Math.max(numKeyframes, 2)];
        if (numKeyframes == 1) {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f);
            keyframes[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1f, values[0]);
        } else {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                // Spreads keyframes evenly: four values sit at 0, 1/3, 2/3 and 1.
                keyframes[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat((float) i / (numKeyframes - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(keyframes);
    }

    @Override
    public String toString() {
        String returnVal = " ";
        for (int i = 0; i < count; ++i) {
            returnVal += keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }

    public KeyframeSet copy() {
        throw null;
    }

    public Object getValue(float fraction) {
        throw null;
    }

    public void setEvaluator(TypeEvaluator evaluator) {
        this.evaluator = evaluator;
    }
}
