/*
 * Wires the six option rows of the add-to-playlist screen to the activity's click handlers, and
 * detaches them on unbind. The constructor looks up each row by id, keeps a reference to it and
 * installs a debouncing listener that calls the matching handler. unbind removes every listener
 * and drops every reference before the parent binding clears its own views.
 */
package com.elteren.player.playlist.add;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class PlaylistAddBrowseOptActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlaylistAddBrowseOptActivity target;

  /**
   * These references are kept only so unbind can reach the rows again to remove their listeners.
   */
  private View songOptView;
  private View albumOptView;
  private View artistOptView;
  private View folderOptView;
  private View videoAllOptView;
  private View videoFolderOptView;

  @UiThread
  public PlaylistAddBrowseOptActivity_ViewBinding(final PlaylistAddBrowseOptActivity target, View source) {
    super(target, source);

    this.target = target;
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, and the quoted method name
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.ll_song_opt, "method 'browseSongs'");
    songOptView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap opens one browse screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_album_opt, "method 'browseAlbums'");
    albumOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseAlbums();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_artist_opt, "method 'browseAtist'");
    artistOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseAtist();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_folder_opt, "method 'browseFolder'");
    folderOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_all, "method 'browseVideoAll'");
    videoAllOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseVideoAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_folder, "method 'browseVideoFolder'");
    videoFolderOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseVideoFolder();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners hold the activity through target. Left in place, they would keep the
    // finished activity reachable from its views.
    songOptView.setOnClickListener(null);
    songOptView = null;
    albumOptView.setOnClickListener(null);
    albumOptView = null;
    artistOptView.setOnClickListener(null);
    artistOptView = null;
    folderOptView.setOnClickListener(null);
    folderOptView = null;
    videoAllOptView.setOnClickListener(null);
    videoAllOptView = null;
    videoFolderOptView.setOnClickListener(null);
    videoFolderOptView = null;

    super.unbind();
  }
}
