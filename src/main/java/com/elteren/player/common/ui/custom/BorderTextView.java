/*
 * Draws text with an outline. When the border color has any alpha, onDraw paints the text twice:
 * first as a round-joined stroke in the border color and width, then filled in the view's own text
 * color on top. A fully transparent border color, the default of 0, draws the text once as normal.
 * The setters only store values and do not redraw, so a change shows on the next draw.
 */
package com.elteren.player.common.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class BorderTextView extends AppCompatTextView {
    private int borderTextColor;
    private float borderTextWidth = 3f;

    public BorderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Color.alpha(borderTextColor) != 0) {
            // The current color is kept so the fill pass can restore it after the stroke pass has
            // swapped in the border color. The fill is drawn second so it covers the inner half of
            // the stroke, leaving only the outer edge visible.
            int textColor = getCurrentTextColor();
            Paint textPaint = getPaint();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            setTextColor(borderTextColor);
            textPaint.setStrokeWidth(borderTextWidth);
            super.onDraw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    public int getBorderTextColor() {
        return borderTextColor;
    }

    public float getBorderTextWidth() {
        return borderTextWidth;
    }

    public void setBorderTextColor(int borderTextColor) {
        this.borderTextColor = borderTextColor;
    }

    public void setBorderTextWidth(float borderTextWidth) {
        this.borderTextWidth = borderTextWidth;
    }
}
