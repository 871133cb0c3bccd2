/*
 * Connects HideFolderActivity's annotated view fields and its add button to views found under a
 * given root, and undoes that on unbind. The constructor looks up each view by id and assigns it
 * to the activity. unbind nulls those fields and the click listener, then lets the base binding
 * clear its own. The activity keeps the object returned by ButterKnife.bind as its unbinder and
 * calls unbind in onDestroy.
 */
package com.elteren.player.setting.hidefolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class HideFolderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HideFolderActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View ivAddView;

  @UiThread
  public HideFolderActivity_ViewBinding(final HideFolderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.vRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'vRootContainer'", ViewGroup.class);
    target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
    target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.vEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ll_ads_root, "field 'vEmptyContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'OnClickAdd'");
    ivAddView = view;
    // The debouncing listener ignores a repeat click that comes too soon after the previous one,
    // so a quick double tap opens one browse dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    HideFolderActivity target = this.target;
    // A second unbind fails here because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRootContainer = null;
    target.rvExInSongs = null;
    target.ivSongNoSong = null;
    target.tvSongNoSong = null;
    target.llAdsContainerEmptySong = null;
    target.vEmptyContainer = null;

    // Removing the listener drops the button's reference back to the activity.
    ivAddView.setOnClickListener(null);
    ivAddView = null;

    super.unbind();
  }
}
