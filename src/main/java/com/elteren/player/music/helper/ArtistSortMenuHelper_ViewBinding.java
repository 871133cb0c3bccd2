/*
 * Connects ArtistSortMenuHelper to its inflated view. The constructor looks up each required view
 * in source, stores the three radio buttons in the helper's fields, and attaches click listeners
 * that call the matching sort method; each radio button and its row route to the same method.
 * unbind reverses this by detaching every listener and clearing the fields, and it can succeed
 * only once per binding.
 */
package com.elteren.player.music.helper;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper_ViewBinding;

public class ArtistSortMenuHelper_ViewBinding extends SortMenuHelper_ViewBinding {
  /**
   * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private ArtistSortMenuHelper target;

  /**
   * Views are kept so that unbind can remove their click listeners later.
   */
  private View rbArtistView;

  private View rbNoTrackView;

  private View rbNoAlbumView;

  private View llArtistView;

  private View llNoTrackView;

  private View llNoAlbumView;

  @UiThread
  public ArtistSortMenuHelper_ViewBinding(final ArtistSortMenuHelper target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source. castView
    // checks that the view is a RadioButton before it is stored on the target.
    view = Utils.findRequiredView(source, R.id.rb_sort_artist_artists, "field 'rbArtist' and method 'onSelectSortName'");
    target.rbArtist = Utils.castView(view, R.id.rb_sort_artist_artists, "field 'rbArtist'", RadioButton.class);
    rbArtistView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not trigger the
    // same sort twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_artist_no_track, "field 'rbNoTrack' and method 'onSelectSortNoTrack'");
    target.rbNoTrack = Utils.castView(view, R.id.rb_sort_artist_no_track, "field 'rbNoTrack'", RadioButton.class);
    rbNoTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortNoTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_artist_no_album, "field 'rbNoAlbum' and method 'onSelectSortNoAlbum'");
    target.rbNoAlbum = Utils.castView(view, R.id.rb_sort_artist_no_album, "field 'rbNoAlbum'", RadioButton.class);
    rbNoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortNoAlbum();
      }
    });
    // The rows only receive listeners; no field on the target holds them.
    view = Utils.findRequiredView(source, R.id.ll_sort_artist_artists, "method 'onSelectSortName'");
    llArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_artist_no_track, "method 'onSelectSortNoTrack'");
    llNoTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortNoTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_artist_no_album, "method 'onSelectSortNoAlbum'");
    llNoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortNoAlbum();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistSortMenuHelper target = this.target;
    // Clearing target first means any later unbind fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbArtist = null;
    target.rbNoTrack = null;
    target.rbNoAlbum = null;

    rbArtistView.setOnClickListener(null);
    rbArtistView = null;
    rbNoTrackView.setOnClickListener(null);
    rbNoTrackView = null;
    rbNoAlbumView.setOnClickListener(null);
    rbNoAlbumView = null;
    llArtistView.setOnClickListener(null);
    llArtistView = null;
    llNoTrackView.setOnClickListener(null);
    llNoTrackView = null;
    llNoAlbumView.setOnClickListener(null);
    llNoAlbumView = null;

    // The parent binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}
