/*
 * Connects SongToPlaylistActivity to its layout. It finds the create-playlist button and the save
 * view under the given root, stores the button in the activity's field, and routes their clicks to
 * onCreatePlaylist and onSave. unbind undoes this in reverse, then lets the ListActivity binding
 * release the views it owns.
 */
package com.elteren.player.playlist.add.addsong.song;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListActivity_ViewBinding;

public class SongToPlaylistActivity_ViewBinding extends ListActivity_ViewBinding {
  private SongToPlaylistActivity target;

  private View viewFabCreatePlaylist;

  private View viewSave;

  @UiThread
  public SongToPlaylistActivity_ViewBinding(SongToPlaylistActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout, and the description string names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    viewFabCreatePlaylist = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    SongToPlaylistActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabCreatePlaylist = null;

    viewFabCreatePlaylist.setOnClickListener(null);
    viewFabCreatePlaylist = null;
    viewSave.setOnClickListener(null);
    viewSave = null;

    // The parent's views are released last, after this class's own.
    super.unbind();
  }
}
