/*
 * Binds the two album sort radio buttons and their rows on top of the bindings made by the base
 * sort menu binding. Every tap on a button or its row goes to onSelectSortName or
 * onSelectSortNoTrack. unbind clears this level's fields and listeners and then calls the base
 * unbind, so both levels are released in one call.
 */
package com.elteren.player.music.ui.album.list;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper_ViewBinding;

public class AlbumSortMenuHelper_ViewBinding extends SortMenuHelper_ViewBinding {
  private AlbumSortMenuHelper target;

  private View viewRbSortAlbums;

  private View viewRbSortNoTracks;

  private View viewLlSortAlbums;

  private View viewLlSortNoTrack;

  @UiThread
  public AlbumSortMenuHelper_ViewBinding(final AlbumSortMenuHelper target, View source) {
    // The base binding runs first, on the same target and source.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rb_sort_album_albums, "field 'rbAlbum' and method 'onSelectSortName'");
    // Each radio button is looked up once, cast to RadioButton for the field, and kept for its
    // listener; castView throws if the type does not match.
    target.rbAlbum = Utils.castView(view, R.id.rb_sort_album_albums, "field 'rbAlbum'", RadioButton.class);
    viewRbSortAlbums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_album_no_tracks, "field 'rbNoTrack' and method 'onSelectSortNoTrack'");
    target.rbNoTrack = Utils.castView(view, R.id.rb_sort_album_no_tracks, "field 'rbNoTrack'", RadioButton.class);
    viewRbSortNoTracks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSortNoTrack();
      }
    });
    // The row containers get only a click handler, not a field.
    view = Utils.findRequiredView(source, R.id.ll_sort_album_albums, "method 'onSelectSortName'");
    viewLlSortAlbums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_album_no_track, "method 'onSelectSortNoTrack'");
    viewLlSortNoTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSortNoTrack();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumSortMenuHelper target = this.target;
    // A second call throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAlbum = null;
    target.rbNoTrack = null;

    viewRbSortAlbums.setOnClickListener(null);
    viewRbSortAlbums = null;
    viewRbSortNoTracks.setOnClickListener(null);
    viewRbSortNoTracks = null;
    viewLlSortAlbums.setOnClickListener(null);
    viewLlSortAlbums = null;
    viewLlSortNoTrack.setOnClickListener(null);
    viewLlSortNoTrack = null;

    // The base unbind runs last, after this level has released its views.
    super.unbind();
  }
}
