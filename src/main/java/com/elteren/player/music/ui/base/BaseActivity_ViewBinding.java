/*
 * Binds BaseActivity's container, title and back views from a source view and routes back clicks
 * to onToolbarBack. unbind clears these fields and the back listener, and calling it a second time
 * throws.
 */
package com.elteren.player.music.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.utility.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View viewBack;

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups tolerate a missing view and leave the field null.
    target.container = source.findViewById(R.id.container);
    target.tvToolbarTitle = Utils.findOptionalViewAsType(source, com.elteren.music.video.player.R.id.tv_title, "field 'tvToolbarTitle'", TextView.class);
    view = source.findViewById(com.elteren.music.video.player.R.id.iv_back);
    if (view != null) {
      viewBack = view;
      // The debouncing listener drops rapid repeated taps, so onToolbarBack runs only once per
      // burst.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbarBack();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.container = null;
    target.tvToolbarTitle = null;

    if (viewBack != null) {
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
  }
}
