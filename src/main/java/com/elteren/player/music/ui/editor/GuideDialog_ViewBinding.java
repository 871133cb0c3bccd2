/*
 * Connects GuideDialog to its layout. The constructor looks up four required views, stores the
 * check box in the dialog's field and gives each view a click listener that calls the matching
 * dialog method. unbind reverses all of this, and it may run only once.
 */
package com.elteren.player.music.ui.editor;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class GuideDialog_ViewBinding implements Unbinder {
  private GuideDialog target;

  /**
   * Each view is kept so that unbind can remove its listener.
   */
  private View viewCheckShow;

  private View viewCloseGuide;

  private View viewOkGuide;

  private View viewFakeView;

  @UiThread
  public GuideDialog_ViewBinding(final GuideDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id. The description string is only used in that
    // error's message.
    view = Utils.findRequiredView(source, R.id.check_show, "field 'mCheckButton' and method 'onCheck'");
    target.mCheckButton = Utils.castView(view, R.id.check_show, "field 'mCheckButton'", CheckBox.class);
    viewCheckShow = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
    // The close and OK views both dismiss the dialog.
    view = Utils.findRequiredView(source, R.id.iv_close_guide, "method 'onCancel'");
    viewCloseGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok_guide, "method 'onCancel'");
    viewOkGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_view, "method 'onFakeView'");
    viewFakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakeView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideDialog target = this.target;
    // A second unbind throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.mCheckButton = null;

    // Removing the listeners stops the views from holding on to the dialog through them.
    viewCheckShow.setOnClickListener(null);
    viewCheckShow = null;
    viewCloseGuide.setOnClickListener(null);
    viewCloseGuide = null;
    viewOkGuide.setOnClickListener(null);
    viewOkGuide = null;
    viewFakeView.setOnClickListener(null);
    viewFakeView = null;
  }
}
