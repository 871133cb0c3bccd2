/*
 * Draws the knob and maps touches to steps on one shared angle scale. angleOf turns a step into
 * degrees from straight up, and onDraw uses it to place one dot per step and the pointer line.
 * onTouchEvent goes the other way, from the touch angle to the nearest step. setProgress changes
 * the step quietly, while a touch that lands on a new step also calls the listener.
 */
package com.elteren.player.setting.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elteren.music.video.player.R;

/**
 * Rotary knob with steps 1..19 over a 270 degree sweep: step 1 points down-left, step 19
 * down-right. Dragging around the centre turns it; a disabled knob is drawn dimmed and ignores
 * touches.
 */
public class AnalogController extends View {
    private static final int MIN_PROGRESS = 1, MAX_PROGRESS = 19;
    /**
     * Half of the 270 degree arc, which the steps share evenly.
     */
    private static final float HALF_SWEEP = 135f;

    private int progress = MIN_PROGRESS;
    private String label = "";
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private OnProgressChangedListener listener;

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ContextCompat.getColor(context, R.color.green_common);
        knobPaint.setColor(Color.DKGRAY);
        markPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Sets the step without notifying the listener; values outside 1..19 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(MIN_PROGRESS, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Angle of a step in degrees, clockwise from straight up.
     */
    private static float angleOf(int step) {
        // There are 18 gaps over 270 degrees, 15 degrees each: step 1 gives -135, step 10 gives 0
        // (straight up) and step 19 gives 135.
        return -HALF_SWEEP + 2 * HALF_SWEEP * (step - MIN_PROGRESS) / (MAX_PROGRESS - MIN_PROGRESS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The knob radius is 70% of half the shorter side, which leaves room for the dots at 1.25
        // times that radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        // A disabled knob draws every part at alpha 90 out of 255.
        int alpha = isEnabled() ? 255 : 90;

        // One dot per step around the knob, lit up to the current step.
        for (int step = MIN_PROGRESS; step <= MAX_PROGRESS; step++) {
            double rad = Math.toRadians(angleOf(step));
            // setColor also resets the alpha, so the alpha is applied again right after it.
            markPaint.setColor(step <= progress ? activeColor : Color.GRAY);
            markPaint.setAlpha(alpha);
            // Sine for x and minus cosine for y make 0 degrees point up and angles grow clockwise,
            // since screen y grows downward.
            canvas.drawPoint(cx + (float) Math.sin(rad) * radius * 1.25f,
                    cy - (float) Math.cos(rad) * radius * 1.25f, markPaint);
        }

        knobPaint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, knobPaint);

        double rad = Math.toRadians(angleOf(progress));
        markPaint.setColor(activeColor);
        markPaint.setAlpha(alpha);
        // The pointer runs from 0.4 to 0.85 of the radius at the current step's angle.
        canvas.drawLine(cx + (float) Math.sin(rad) * radius * 0.4f, cy - (float) Math.cos(rad) * radius * 0.4f,
                cx + (float) Math.sin(rad) * radius * 0.85f, cy - (float) Math.cos(rad) * radius * 0.85f, markPaint);

        labelPaint.setAlpha(alpha);
        // The text baseline sits above the bottom edge by the font's descent, so letters below the
        // baseline stay inside the view.
        canvas.drawText(label, cx, getHeight() - labelPaint.descent(), labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking the drag away while the knob turns.
            getParent().requestDisallowInterceptTouchEvent(true);
            // atan2 of the horizontal offset and the upward offset gives degrees clockwise from
            // up, matching angleOf: a touch straight right of centre gives 90, and one straight
            // below gives 180 or -180.
            float angle = (float) Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                    getHeight() / 2f - event.getY()));
            // Touches in the gap below the knob clamp to the nearer end, so 170 becomes 135 and
            // picks step 19.
            angle = Math.max(-HALF_SWEEP, Math.min(HALF_SWEEP, angle));
            // Rounds to the nearest step: 90 degrees gives 225 / 270 * 18 = 15, so step 16.
            int step = MIN_PROGRESS + Math.round((angle + HALF_SWEEP) / (2 * HALF_SWEEP) * (MAX_PROGRESS - MIN_PROGRESS));
            // Only a change notifies the listener, so small moves within one step cause no calls.
            if (step != progress) {
                progress = step;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }
            // Returning true for the down event keeps the rest of the gesture coming to this view.
            return true;
        }
        // Up and cancel are consumed without changing the step, and any other action is not.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(int progress);
    }
}
