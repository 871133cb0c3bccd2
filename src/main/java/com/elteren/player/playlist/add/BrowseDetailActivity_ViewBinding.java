/*
 * Connects the detail screen's title, select-all checkbox and bottom banner views to the
 * activity's fields. The parent binding handles the list views. unbind clears these three fields
 * and then hands over to the parent, and a second unbind throws.
 */
package com.elteren.player.playlist.add;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListActivity_ViewBinding;

public class BrowseDetailActivity_ViewBinding extends ListActivity_ViewBinding {
  private BrowseDetailActivity target;

  @UiThread
  public BrowseDetailActivity_ViewBinding(BrowseDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the layout has no view with that id,
    // so the activity never works with a missing required view.
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.selectAllCb = Utils.findRequiredViewAsType(source, R.id.cb_item_song_selected, "field 'selectAllCb'", CheckBox.class);
    // The banner id comes from the other R class, the same one that the field's annotation names.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BrowseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailTitle = null;
    target.selectAllCb = null;
    target.llBannerBottom = null;

    super.unbind();
  }
}
