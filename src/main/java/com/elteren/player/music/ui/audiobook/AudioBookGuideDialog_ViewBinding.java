/*
 * Binds the guide dialog's cancel view: it stores the view as tvCancel and sends its clicks
 * through a debounced listener to onCancel. unbind nulls the field, removes the listener and drops
 * the kept view.
 */
package com.elteren.player.music.ui.audiobook;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class AudioBookGuideDialog_ViewBinding implements Unbinder {
  private AudioBookGuideDialog target;

  private View viewCancel;

  @UiThread
  public AudioBookGuideDialog_ViewBinding(AudioBookGuideDialog target, View source) {
    this.target = target;

    View view;
    // The view is required, so a layout without tv_cancel fails as soon as the binding is made.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;

    // Removing the listener drops the reference that the listener holds back to the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
