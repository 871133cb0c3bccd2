/*
 * Connects the views of the album details layout to the fragment's fields and routes four buttons
 * to its handler methods. The constructor looks up each required view by id and fails if one is
 * missing or has the wrong type. It also keeps each clickable view so that unbind can later remove
 * its listener. unbind nulls the fragment's view fields and these listeners, and it can run only
 * once; a second call throws.
 */
package com.elteren.player.music.ui.album.details;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class AlbumDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings are
   * already gone.
   */
  private AlbumDetailsFragment target;

  /**
   * Kept only so that unbind can detach the listener; the same view is also stored in
   * target.btnShuffleAll.
   */
  private View viewShuffleList;

  private View viewSortList;

  private View viewAlbumDetailBack;

  private View viewRootContainer;

  @UiThread
  public AlbumDetailsFragment_ViewBinding(final AlbumDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.tvAlbumDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_detail_title, "field 'tvAlbumDetailTitle'", TextView.class);
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.rv_album_detail, "field 'rvAlbumDetail'", RecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    // One lookup fills both the field and the click handler for the shuffle button.
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    viewShuffleList = view;
    // DebouncingOnClickListener ignores another click that arrives before the first one has been
    // handled, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because sortListSong anchors the sort menu to it.
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_album_detail_back, "method 'onBack'");
    viewAlbumDetailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The root container also gets a listener, which makes it clickable even though its handler
    // does nothing.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    // A second unbind throws instead of running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumDetailTitle = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;
    target.llBannerBottom = null;

    // Listeners are removed through the kept views, because the target's fields no longer point at
    // them.
    viewShuffleList.setOnClickListener(null);
    viewShuffleList = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewAlbumDetailBack.setOnClickListener(null);
    viewAlbumDetailBack = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
  }
}
