/*
 * Animates a ProgressBar from its current progress to a target value over half a second with an
 * accelerate-decelerate curve. setProgressAnimated cancels any running animation, then starts an
 * Animation whose applyTransformation writes the interpolated value through setProgress on every
 * frame.
 */
package com.elteren.player.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

public final class AnimatedProgressBar extends ProgressBar {
  private static class ProgressAnimation extends Animation {
    private final AnimatedProgressBar progressBar;
    private final float startValue;
    private final float endValue;

    ProgressAnimation(AnimatedProgressBar progressBar, float startValue, float endValue) {
      this.progressBar = progressBar;
      this.startValue = startValue;
      this.endValue = endValue;
      // 1000 * 0.5f gives a duration of 500 ms.
      setDuration((long) (1000 * 0.5f));
      setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
      super.applyTransformation(interpolatedTime, transformation);
      // Linear blend, then truncated to int: from 20 to 80 at interpolatedTime 0.5 gives 20 + 60 *
      // 0.5 = 50.
      final float value = startValue + (endValue - startValue) * interpolatedTime;
      progressBar.setProgress((int) value);
    }
  }

  @Nullable
  private ProgressAnimation animation = null;

  public AnimatedProgressBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  private void cancelAnimation() {
    if (animation != null) {
      animation.cancel();
      animation = null;
    }
    clearAnimation();
  }

  public synchronized void setProgressAnimated(int value) {
    // Cancelling first means getProgress() below reads where the old animation stopped, so the new
    // one starts from there rather than jumping.
    cancelAnimation();
    animation = new ProgressAnimation(this, getProgress(), value);
    startAnimation(animation);
  }
}
