/*
 * Binds DialogBlurActivity's views and handlers: the constructor lets the base binding run first,
 * then fills the seek bar, checkbox and container fields and attaches listeners that forward to
 * onCheckedChanged and onClickOk. unbind reverses this, detaching both listeners and nulling the
 * fields before delegating to the base unbind.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class DialogBlurActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DialogBlurActivity target;

  /**
   * Kept so unbind can remove the listeners, dropping the views' references to the activity.
   */
  private View ckEnableRoundView;

  private View okButtonView;

  @UiThread
  public DialogBlurActivity_ViewBinding(final DialogBlurActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws IllegalStateException naming the quoted field when the view is missing or of the
    // wrong type.
    target.sbOverlay = Utils.findRequiredViewAsType(source, R.id.sb_overlay, "field 'sbOverlay'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ckEnableRound, "field 'ckEnableRound' and method 'onCheckedChanged'");
    target.ckEnableRound = Utils.castView(view, R.id.ckEnableRound, "field 'ckEnableRound'", CheckBox.class);
    ckEnableRoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.flPrevContainer = Utils.findRequiredViewAsType(source, R.id.fl_prev_container, "field 'flPrevContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
    okButtonView = view;
    // The debouncing listener collapses rapid repeated taps, so quick double taps do not run
    // onClickOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    DialogBlurActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbOverlay = null;
    target.ckEnableRound = null;
    target.flPrevContainer = null;

    ((CompoundButton) ckEnableRoundView).setOnCheckedChangeListener(null);
    ckEnableRoundView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    super.unbind();
  }
}
