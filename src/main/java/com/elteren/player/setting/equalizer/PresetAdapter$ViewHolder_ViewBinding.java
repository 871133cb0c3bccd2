/*
 * Fills a PresetAdapter.ViewHolder's tvTitle and item_main fields from its item view by id;
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls those fields
 * and the held target, so a second call throws IllegalStateException.
 */
package com.elteren.player.setting.equalizer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PresetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PresetAdapter.ViewHolder target;

  @UiThread
  public PresetAdapter$ViewHolder_ViewBinding(PresetAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.item_main = Utils.findRequiredViewAsType(source, R.id.item_main, "field 'item_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.item_main = null;
  }
}
