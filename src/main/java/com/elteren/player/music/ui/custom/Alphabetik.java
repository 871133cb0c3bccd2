/*
 * Builds a column of letter views from an array and reports each tap through one listener. Calling
 * setAlphabet again replaces the previous letters.
 */
package com.elteren.player.music.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical A-Z index beside a list. Each letter is a tap target that reports its section.
 */
public class Alphabetik extends LinearLayout {

    /**
     * Read when a tap happens, so a listener set after setAlphabet still receives taps; while it
     * is null, taps are dropped.
     */
    private SectionClickListener sectionClickListener;

    public Alphabetik(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the letters shown, one row each, sharing the view's height equally.
     */
    public void setAlphabet(String[] alphabet) {
        // Without this, repeated calls would stack new rows under the old ones.
        removeAllViews();
        for (int i = 0; i < alphabet.length; i++) {
            TextView letter = new TextView(getContext());
            letter.setText(alphabet[i]);
            letter.setGravity(Gravity.CENTER);
            letter.setTextColor(Color.WHITE);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // Copied to a final local so the lambda captures this letter's own index.
            final int position = i;
            letter.setOnClickListener(v -> {
                if (sectionClickListener != null) {
                    // Looks the section up in the array passed in, at tap time, so it reports that
                    // array's current element.
                    sectionClickListener.onSectionClick(v, position, alphabet[position]);
                }
            });
            // A height of 0 with weight 1 gives each letter an equal share: 26 letters in a 520 px
            // tall view get 20 px each.
            addView(letter, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        }
    }

    public void setOnSectionClickListener(SectionClickListener listener) {
        this.sectionClickListener = listener;
    }

    public interface SectionClickListener {

        void onSectionClick(View view, int position, String section);
    }
}
