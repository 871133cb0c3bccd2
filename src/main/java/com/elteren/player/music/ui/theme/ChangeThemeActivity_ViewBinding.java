/*
 * Binds the activity's banner and theme-list views from the inflated layout and routes clicks on
 * the save view to btSaveClick. unbind clears those fields and the listener, and a second unbind
 * throws.
 */
package com.elteren.player.music.ui.theme;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;
import com.yalantis.ucrop.R;

public class ChangeThemeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeThemeActivity target;

  private View viewSave;

  @UiThread
  public ChangeThemeActivity_ViewBinding(final ChangeThemeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is absent from source, so the layout
    // must contain both views.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.rvThemes = Utils.findRequiredViewAsType(source, com.elteren.music.video.player.R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.elteren.music.video.player.R.id.iv_save, "method 'btSaveClick'");
    viewSave = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not apply the theme
    // and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBannerBottom = null;
    target.rvThemes = null;

    // Detaching the listener stops the save view from keeping a reference to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;

    super.unbind();
  }
}
