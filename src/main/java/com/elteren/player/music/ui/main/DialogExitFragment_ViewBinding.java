/*
 * Binds DialogExitFragment's two view fields and routes its checkbox change and its two button
 * clicks to the fragment's handler methods. It keeps each view it attached a listener to so that
 * unbind can detach those listeners.
 */
package com.elteren.player.music.ui.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class DialogExitFragment_ViewBinding implements Unbinder {
  private DialogExitFragment target;

  /**
   * Kept so unbind can remove the checked-change listener from this view.
   */
  private View viewNeverShowAgain;

  private View viewExit;

  private View viewCancel;

  @UiThread
  public DialogExitFragment_ViewBinding(final DialogExitFragment target, View source) {
    this.target = target;

    View view;
    target.llAdsContainerExit = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", RelativeLayout.class);
    target.cbRemoveNotify = Utils.findRequiredViewAsType(source, R.id.cb_remove_notification, "field 'cbRemoveNotify'", CheckBox.class);
    // The description names the method instead of a field, because this view is only used for its
    // listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.cb_never_show_again, "method 'onCheckedChanged'");
    viewNeverShowAgain = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onExitApp'");
    viewExit = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so onExitApp is not triggered
    // twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogExitFragment target = this.target;
    // Throws on a second call, since target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdsContainerExit = null;
    target.cbRemoveNotify = null;
    ((CompoundButton) viewNeverShowAgain).setOnCheckedChangeListener(null);
    viewNeverShowAgain = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
