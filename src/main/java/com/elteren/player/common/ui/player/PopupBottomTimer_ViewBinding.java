/*
 * Wires PopupBottomTimer's views by hand, in the form Butterknife's bind call looks up for this
 * class. The constructor finds each id in the inflated view and assigns the matching field, and
 * unbind clears them. The root layout is both the mView field and the click target for
 * onClickOutSide, so it is also kept in viewDialogBottom to drop its listener later.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PopupBottomTimer_ViewBinding implements Unbinder {
  private PopupBottomTimer target;

  private View viewDialogBottom;

  @UiThread
  public PopupBottomTimer_ViewBinding(PopupBottomTimer target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so every id bound here must exist in the
    // sheet's layout.
    view = Utils.findRequiredView(source, R.id.ll_dialog_bottom, "field 'mView' and method 'onClickOutSide'");
    target.mView = Utils.castView(view, R.id.ll_dialog_bottom, "field 'mView'", LinearLayout.class);
    viewDialogBottom = view;
    // The debouncing listener drops a click that arrives too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutSide();
      }
    });
    target.rvSleep = Utils.findRequiredViewAsType(source, R.id.rv_sleep_timer, "field 'rvSleep'", RecyclerView.class);
    target.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rl_play_last, "field 'rlCheckBox'", RelativeLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.v_line, "field 'viewLine'");
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupBottomTimer target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.rvSleep = null;
    target.rlCheckBox = null;
    target.viewLine = null;
    target.tvDuration = null;

    // Removing the listener stops the root view from holding on to the dialog through the click
    // callback.
    viewDialogBottom.setOnClickListener(null);
    viewDialogBottom = null;
  }
}
