/*
 * Binds SortMenuHelper's ascending checkbox into its field and wires both the checkbox and its
 * surrounding row to onClickAsc. unbind clears the field and both listeners, and works only once.
 */
package com.elteren.player.common.helper;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SortMenuHelper_ViewBinding implements Unbinder {
  private SortMenuHelper target;

  private View view2131362469;

  private View view2131362082;

  @UiThread
  public SortMenuHelper_ViewBinding(final SortMenuHelper target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // CheckBox, so every sort layout must contain both ids.
    view = Utils.findRequiredView(source, R.id.chk_ascending, "field 'ckAsc' and method 'onClickAsc'");
    target.ckAsc = Utils.castView(view, R.id.chk_ascending, "field 'ckAsc'", CheckBox.class);
    view2131362469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_ascending, "method 'onClickAsc'");
    view2131362082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAsc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SortMenuHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckAsc = null;

    // No null checks are needed: the required lookups guarantee both views were stored when the
    // binding was built.
    view2131362469.setOnClickListener(null);
    view2131362469 = null;
    view2131362082.setOnClickListener(null);
    view2131362082 = null;
  }
}
