/*
 * Draws a vertical slider made of a full-height background track, a filled track from the thumb
 * down to the bottom, and a thumb bitmap centered at thumbY. Values map linearly between
 * minValue..maxValue and thumbY, with maxValue at the top and minValue at the bottom, half a thumb
 * height inside each edge. Code sets values through setProgressAnimated, which clamps the value,
 * stores it in progress and moves thumbY either at once or through a ValueAnimator. Touch input
 * moves thumbY first and derives progress from it with getProgress. onMeasure recomputes thumbY
 * from progress, so values set before layout land correctly once the height is known.
 */
package com.elteren.player.setting.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.elteren.music.video.player.R;

public class EqualizerSeekBar extends View {
    /**
     * Default range until setRange is called; setProgressAnimated and the touch clamping keep
     * progress within these bounds.
     */
    private int minValue = 0, maxValue = 100;
    /**
     * Pixel y of the thumb's center, which onDraw uses; it runs from half a thumb height
     * (maxValue) down to the height minus half a thumb height (minValue).
     */
    private float thumbY;
    private float inactiveTrackWidth; //未选中轨道宽度
    private float activeTrackWidth;   //选中轨道宽度
    private int progress;// 进度
    private int inactiveColor;         //轨道颜色
    private int activeColor;
    private Bitmap thumbBitmap;       //拖动按钮bitmap
    private Paint inactivePaint, activePaint;
    private boolean dragging;      //拖动标志
    private float lastTouchY;      //上一个触摸点y坐标
    private OnEqualizerSeekBarListener listener;
    private float downX;             //触摸Touch点坐标
    private long downTime;           //触摸Touch时间
    private float touchSlop;         //判定点击事件临界值
    private float clickTimeout;      //允许点击时间
    private boolean touchArmed;      //是否可点击标志, true表示可点击

    public EqualizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, STYLEABLE_ATTRS);
        // indices refer to positions in STYLEABLE_ATTRS
        inactiveColor = ta.getColor(2,
                Color.parseColor("#2B445D"));
        activeColor = ta.getColor(0,
                Color.parseColor("#e6ad0e"));
        // A thumb drawable that is not a BitmapDrawable is ignored, and the bundled image is used
        // instead.
        Drawable thumb = ta.getDrawable(1);
        if (thumb instanceof BitmapDrawable) {
            thumbBitmap = ((BitmapDrawable) thumb).getBitmap();
        }
        if (thumbBitmap == null) {

            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slider_equalizer);
            // The fallback is scaled to 40 by 40 pixels, not density-independent units, so its
            // physical size depends on screen density.
            thumbBitmap = scaleBitmap(thumbBitmap, 40, 40);
        }
        // All attribute reads come before this line, because the TypedArray must not be used after
        // it is recycled.
        ta.recycle();
        // Both tracks are 5 dp wide, converted to pixels for the current display.
        inactiveTrackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        activeTrackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        inactivePaint = new Paint();
        activePaint = new Paint();
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);
        // A touch counts as a tap on the track only if it moves less than this system slop and
        // lasts under clickTimeout, which is 1000 ms compared against System.currentTimeMillis
        // differences.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        clickTimeout = 1000.0F;

    }

    /**
     * Order matters: the constructor reads index 0 as the active color, 1 as the thumb image and 2
     * as the inactive color.
     */
    public static final int[] STYLEABLE_ATTRS = {
            R.attr.selectColor, R.attr.slidePic, R.attr.unSelectColor
    };

    /**
     * Maps a value to a thumb-center y for the given height, inverting the range fraction so
     * larger values sit higher. E.g. height 440, thumb 40, range -1500..1500 and progress 0 give
     * fraction 0.5, so y = 0.5 * 400 + 20 = 220.
     */
    private float calculateThumbY(int height, int progress) {
        float progressRange = maxValue - minValue;
        float progressFraction = (progress - minValue) / progressRange;
        return (1f - progressFraction) * (height - thumbBitmap.getHeight()) + (thumbBitmap.getHeight() / 2f);
    }

    /**
     * Moves only the drawn thumb, using the current height, and leaves the progress field
     * unchanged; animation frames pass through here while progress already holds the target.
     */
    private void setProgress(int progress) {
        thumbY = calculateThumbY(getHeight(), progress);
        invalidate();
    }

    /**
     * Scales to exactly width by height pixels, without keeping the aspect ratio and without
     * filtering. It then recycles the input bitmap, so the caller must use only the returned one.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        bitmap.recycle(); // 可选，如果不再使用原始 Bitmap，可以回收它占用的内存

        return resizedBitmap;
    }

    /**
     * Sets the bounds and resets progress to minValue, but neither moves thumbY nor redraws; the
     * thumb follows on the next onMeasure or setProgressAnimated call.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.progress = minValue;
    }

    /**
     * Clamps progressPos to the range, e.g. 2000 becomes 1500 for -1500..1500. It then animates
     * the thumb from the current progress over 500 ms with an accelerating curve, or moves it at
     * once when flag is false.
     */
    public void setProgressAnimated(int progressPos, boolean flag) {
        if (progressPos < minValue) {
            progressPos = minValue;
        }
        if (progressPos > maxValue) {
            progressPos = maxValue;
        }

        if (flag) {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(progress, progressPos);
            progressAnimator.addUpdateListener(new ProgressAnimationListener(this, this));
            progressAnimator.setInterpolator(new AccelerateInterpolator());
            progressAnimator.setDuration(500);
            progressAnimator.start();
        } else {
            setProgress(progressPos);
        }
        // progress is set right away, before any animation finishes, so it holds the target while
        // thumbY catches up.
        progress = progressPos;
    }

    /**
     * Returns the thumb center: the horizontal middle of the view, and thumbY truncated to int.
     */
    public int[] getCurrentCoordinate() {
        return new int[]{getWidth() / 2, (int) thumbY};
    }

    /**
     * Inverse of calculateThumbY, computed from the current thumbY rather than the progress field;
     * the int cast truncates toward zero. E.g. height 440, thumb 40, thumbY 120 give fraction 1 -
     * 100/400 = 0.75, so the range -1500..1500 yields 750.
     */
    public int getProgress() {
        float progressFraction = 1f - (thumbY -
                (thumbBitmap.getHeight() / 2f)) / (getHeight() - thumbBitmap.getHeight());
        int progress = (int) (progressFraction * (maxValue - minValue) + minValue);
        return progress;
    }

    /**
     * Per-frame update for setProgressAnimated, passing each animated value to setProgress on the
     * view it was built with.
     */
    public class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        final EqualizerSeekBar owner;
        final EqualizerSeekBar seekBarView;

        ProgressAnimationListener(EqualizerSeekBar equalizerseekbar, EqualizerSeekBar scrollSeekBarView) {
            owner = equalizerseekbar;
            seekBarView = scrollSeekBarView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueanimator) {
            // The animated float is cut to an int before mapping, so the thumb moves in whole
            // progress units.
            seekBarView.setProgress((int) ((Float) valueanimator.getAnimatedValue()).floatValue());

        }
    }

    /**
     * Draws the background track, then the filled track, then the thumb, so the thumb covers both
     * tracks. Both tracks are centered horizontally and end half a thumb height above the bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //计算左右边的距离, 使两端有padding
        float inactiveTrackLeft = (getWidth() - inactiveTrackWidth) / 2;
        float inactiveTrackTop = thumbBitmap.getHeight() / 2f;
        RectF inactiveTrackRect = new RectF(inactiveTrackLeft, inactiveTrackTop,
                inactiveTrackLeft + inactiveTrackWidth,
                getHeight() - thumbBitmap.getHeight() / 2f);
        float activeTrackLeft = (getWidth() - activeTrackWidth) / 2;
        // The filled track starts 0.4 thumb heights above the thumb center and runs to the bottom,
        // marking the span from minValue up to the current value.
        float activeTrackTop = thumbY - (thumbBitmap.getHeight() / 2.5f);
        RectF activeTrackRect = new RectF(activeTrackLeft, activeTrackTop,
                activeTrackLeft + activeTrackWidth,
                getHeight() - thumbBitmap.getHeight() / 2f);
        // A corner radius of half the width gives the tracks round ends.
        float inactiveTrackRadius = inactiveTrackWidth / 2;
        canvas.drawRoundRect(inactiveTrackRect, inactiveTrackRadius, inactiveTrackRadius, inactivePaint);
        float activeTrackRadius = activeTrackWidth / 2;
        canvas.drawRoundRect(activeTrackRect, activeTrackRadius, activeTrackRadius, activePaint);
        // 绘制拖动按钮
        canvas.drawBitmap(thumbBitmap, getWidth() / 2f - thumbBitmap.getWidth() / 2f,
                thumbY - thumbBitmap.getHeight() / 2f, null);
    }

    /**
     * Width is always twice the thumb width, whatever the spec says. Height comes only from an
     * EXACTLY spec and is 0 otherwise, so the layout must give this view an exact height.
     */
    @Override
    protected void onMeasure(int widthMeaureSpec, int heightMeaureSpec) {
        int measureHeight = 0;
        int measureMode = MeasureSpec.getMode(heightMeaureSpec);
        if (measureMode == MeasureSpec.EXACTLY) {
            measureHeight = MeasureSpec.getSize(heightMeaureSpec);
        }
        setMeasuredDimension(thumbBitmap.getWidth() * 2, measureHeight);
        // Uses getMeasuredHeight because getHeight still holds the old size during measuring; this
        // places the thumb correctly for values set before layout.
        thumbY = calculateThumbY(getMeasuredHeight(), progress);
    }

    /**
     * While enabled, every action returns true so the view keeps receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 未启用则不处理
        if (!isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within 1.5 thumb heights of the thumb center, including one thumb width
                // past either side, starts a drag. This check comes first, so a press near the
                // thumb never counts as a tap.
                dragging = isTouchOnThumb(motionEvent.getX(), motionEvent.getY());

                if (!dragging) {
                    // Otherwise a press inside the track area is only armed as a tap. Its position
                    // and time are kept for the checks on ACTION_UP, and no start callback is
                    // sent.
                    touchArmed = isTouchOnTrack(motionEvent.getX(), motionEvent.getY());
                    if (touchArmed) {
                        lastTouchY = motionEvent.getY();
                        downX = motionEvent.getX();
                        downTime = System.currentTimeMillis();
                    } else {
                        // A press outside both areas still reports onStartTracking, though no drag
                        // or tap follows.
                        lastTouchY = motionEvent.getY();
                        if (listener != null) {
                            listener.onStartTracking(EqualizerSeekBar.this);
                        }
                    }
                } else {
                    lastTouchY = motionEvent.getY();
                    if (listener != null) {
                        listener.onStartTracking(EqualizerSeekBar.this);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // 没有拖拽, 判断是否为点击事件
                if (!dragging) {
                    // A tap counts only if the finger moved less than touchSlop on both axes and
                    // was released within clickTimeout. lastTouchY still holds the press y here,
                    // because ACTION_MOVE updates it only while dragging.
                    if (touchArmed) {
                        touchArmed = false;
                        if (Math.abs(motionEvent.getX() - downX) < touchSlop &&
                                Math.abs(motionEvent.getY() - lastTouchY) < touchSlop &&
                                (System.currentTimeMillis() - downTime) < clickTimeout) {
                            // The thumb jumps to the release y, clamped between the top and bottom
                            // thumb positions, and progress is derived from it. If the derived
                            // value falls out of range, it is clamped and setProgress snaps the
                            // thumb to match.
                            thumbY = motionEvent.getY();
                            if (thumbY > (getMaxProgressPos())) {
                                thumbY = getMaxProgressPos();

                                progress = getProgress();
                                if (progress < minValue) {
                                    progress = minValue;
                                    setProgress(progress);
                                } else {
                                    invalidate();
                                }
                            } else {
                                if (thumbY < getMinProgressPos()) {
                                    thumbY = getMinProgressPos();
                                }
                                progress = getProgress();
                                if (progress > maxValue) {
                                    progress = maxValue;
                                    setProgress(progress);
                                } else {
                                    invalidate();
                                }
                            }
                            if (listener != null) {
                                listener.onProgressChanged(EqualizerSeekBar.this, progress);
                            }
                        }
                    }
                }
                // onStopTracking is sent on every release, whether or not a drag, tap or start
                // callback happened.
                if (listener != null) {
                    listener.onStopTracking(EqualizerSeekBar.this);
                }
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 如果拖拽
                if (dragging) {
                    // 更新拖动按钮的位置
                    thumbY += motionEvent.getY() - lastTouchY;
                    // The thumb moves by the finger's change since the last event rather than
                    // jumping to the finger's y, so grabbing it off-center causes no jump; it is
                    // then clamped to the track the same way as a tap.
                    if (thumbY > (getMaxProgressPos())) {
                        thumbY = getMaxProgressPos();
                        progress = getProgress();
                        if (progress < minValue) {
                            progress = minValue;
                            setProgress(progress);
                        } else {
                            invalidate();
                        }
                    } else {
                        if (thumbY < getMinProgressPos()) {
                            thumbY = getMinProgressPos();
                        }
                        progress = getProgress();
                        if (progress > maxValue) {
                            progress = maxValue;
                            setProgress(progress);
                        } else {
                            invalidate();
                        }
                    }
                    // Fires on every move event while dragging, even when the value stays pinned
                    // at a bound.
                    if (listener != null) {
                        listener.onProgressChanged(EqualizerSeekBar.this, progress);
                    }
                    // Set after the move so the next delta is measured from this event.
                    lastTouchY = motionEvent.getY();
                }
                break;

            // A cancelled gesture clears both drag and tap state so neither carries into the next
            // press.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTracking(EqualizerSeekBar.this);
                }
                dragging = false;
                touchArmed = false;
                break;

            default:
                break;
        }
        return true;
    }

    private boolean isTouchOnThumb(float x, float y) {
        RectF buttonRect = new RectF(0f - thumbBitmap.getWidth(), thumbY - (thumbBitmap.getHeight() * 1.5f),
                getWidth() + thumbBitmap.getWidth(), thumbY + (thumbBitmap.getHeight() * 1.5f));
        return buttonRect.contains(x, y);
    }

    /**
     * The track area covers the whole view, plus one thumb width on each side and one thumb height
     * above the top.
     */
    private boolean isTouchOnTrack(float x, float y) {
        RectF seekBarRect = new RectF(0f - thumbBitmap.getWidth(), 0f - thumbBitmap.getHeight(),
                getWidth() + thumbBitmap.getWidth(), getHeight());
        return seekBarRect.contains(x, y);
    }

    /**
     * Largest allowed thumbY, the bottom position, which maps to minValue.
     */
    private float getMaxProgressPos() {
        return getHeight() - thumbBitmap.getHeight() / 2f;
    }

    /**
     * Smallest allowed thumbY, the top position, which maps to maxValue.
     */
    private float getMinProgressPos() {
        return thumbBitmap.getHeight() / 2f;
    }

    public void setEqualizerSeekBarListener(OnEqualizerSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks arrive in this order: onStartTracking on a press (except an armed track tap),
     * onProgressChanged on each drag move or accepted tap, and onStopTracking on release or
     * cancel.
     */
    public interface OnEqualizerSeekBarListener {
        public void onProgressChanged(EqualizerSeekBar seekBar, int progress);

        public void onStopTracking(EqualizerSeekBar seekBar);

        public void onStartTracking(EqualizerSeekBar seekBar);
    }
}
