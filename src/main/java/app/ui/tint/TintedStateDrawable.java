/*
 * State list drawable that tints its content with one of two colors, depending on whether the
 * selected state is present. SRC_IN keeps the drawable's shape and replaces its colors. One
 * constructor takes separate selected and normal drawables; the other uses one drawable for both,
 * so only the tint changes.
 */
package app.ui.tint;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

@SuppressLint("InlinedApi")
public class TintedStateDrawable extends StateListDrawable {

    private int normalColor;
    private int selectedColor;

    /**
     * mutate keeps the color filter from reaching other drawables that share the same constant
     * state. The selected entry is added first because the first matching entry wins, and the
     * empty set matches any state.
     */
    public TintedStateDrawable(Drawable nomalDrawable, Drawable selectedDrawable, int normalColor, int selectedColor) {
        Drawable selected = selectedDrawable.mutate();
        Drawable normal = nomalDrawable.mutate();
        addState(new int[]{android.R.attr.state_selected}, selected);
        addState(new int[]{}, normal);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public TintedStateDrawable(Drawable nomalDrawable, int normalColor, int selectedColor) {
        Drawable normal = nomalDrawable.mutate();
        addState(new int[]{android.R.attr.state_selected}, normal);
        addState(new int[]{}, normal);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public boolean isStateful() {
        // Reporting stateful makes the view pass state changes, so the tint can follow selection.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // For example, the states {state_pressed, state_selected} give selectedColor, and
        // {state_pressed} gives normalColor.
        boolean selected = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                selected = true;
            }
        }
        if (selected) {
            super.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            super.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        }
        // The superclass still switches the child drawable for the new state.
        return super.onStateChange(states);
    }
}
