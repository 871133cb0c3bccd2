/*
 * Connects the two buttons in AfterSaveActionDialog's layout to its closeAndSendResult handler,
 * and removes that connection on unbind. The constructor finds each button by id in the source
 * view and installs a debounced click listener on it. It keeps the target and both views so that
 * unbind can clear the listeners and the references. unbind works only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.elteren.player.music.ui.editor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class AfterSaveActionDialog_ViewBinding implements Unbinder {
  private AfterSaveActionDialog target;

  private View viewDoNothing;

  private View viewMakeDefault;

  @UiThread
  public AfterSaveActionDialog_ViewBinding(final AfterSaveActionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_do_nothing, "method 'closeAndSendResult'");
    viewDoNothing = view;
    // The debouncing listener drops a repeat click that arrives while an earlier click is still
    // being handled, so the result Message is not sent twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAndSendResult(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_make_default, "method 'closeAndSendResult'");
    viewMakeDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAndSendResult(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDoNothing.setOnClickListener(null);
    viewDoNothing = null;
    viewMakeDefault.setOnClickListener(null);
    viewMakeDefault = null;
  }
}
