/*
 * Wires the back, pay and reward-video buttons of RemoveAdsActivity to its click methods, after
 * the parent BaseActivity_ViewBinding has run. Each button view is stored so unbind can remove its
 * listener, and unbind throws if it is called a second time.
 */
package com.elteren.player.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class RemoveAdsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RemoveAdsActivity target;

  /**
   * Kept only so unbind can detach the listener; no activity field is assigned for these views.
   */
  private View viewBack;

  private View viewChoicePay;

  private View viewChoiceViewVideo;

  @UiThread
  public RemoveAdsActivity_ViewBinding(final RemoveAdsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws and its message includes this description
    // naming btBackClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choice_pay, "method 'btPayClick'");
    viewChoicePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choice_view_video, "method 'btViewVideoClick'");
    viewChoiceViewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btViewVideoClick();
      }
    });
  }

  @Override
  public void unbind() {
    RemoveAdsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before releasing views makes any later unbind fail at the check above.
    this.target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChoicePay.setOnClickListener(null);
    viewChoicePay = null;
    viewChoiceViewVideo.setOnClickListener(null);
    viewChoiceViewVideo = null;

    // Parent views are released after this class's views, the reverse of the constructor's order.
    super.unbind();
  }
}
