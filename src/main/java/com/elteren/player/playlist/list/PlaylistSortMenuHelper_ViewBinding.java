/*
 * Connects the playlist sort menu's three radio buttons and three row layouts to a
 * PlaylistSortMenuHelper, after the parent SortMenuHelper_ViewBinding has bound its own views.
 * Each sort choice has two click targets, a radio button and the row around it, and both call the
 * same helper method, so a tap anywhere on the row selects that sort order. The constructor keeps
 * every bound view so unbind can detach each listener, and unbind may run only once.
 */
package com.elteren.player.playlist.list;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper_ViewBinding;

public class PlaylistSortMenuHelper_ViewBinding extends SortMenuHelper_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private PlaylistSortMenuHelper target;

  private View viewRbPlaylist;

  private View viewRbDateAdded;

  private View viewRbDateModify;

  private View viewLlPlaylist;

  private View viewLlDateAdded;

  private View viewLlDateModify;

  @UiThread
  public PlaylistSortMenuHelper_ViewBinding(final PlaylistSortMenuHelper target, View source) {
    // The parent binding runs first, so the views SortMenuHelper_ViewBinding wires are in place
    // before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.rb_sort_playlist_playlist, "field 'rbPlaylist' and method 'onSelectSortName'");
    target.rbPlaylist = Utils.castView(view, R.id.rb_sort_playlist_playlist, "field 'rbPlaylist'", RadioButton.class);
    viewRbPlaylist = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps leads to a single
    // onSelectSortName call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_playlist_date_added, "field 'rbDateAdded' and method 'onSelectSortDateAdded'");
    target.rbDateAdded = Utils.castView(view, R.id.rb_sort_playlist_date_added, "field 'rbDateAdded'", RadioButton.class);
    viewRbDateAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sort_playlist_date_modified, "field 'rbDateModify' and method 'onSelectSortDateModify'");
    target.rbDateModify = Utils.castView(view, R.id.rb_sort_playlist_date_modified, "field 'rbDateModify'", RadioButton.class);
    viewRbDateModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateModify();
      }
    });
    // Rows get only a click listener and no target field; each row shares its handler with the
    // radio button of the same sort choice.
    view = Utils.findRequiredView(source, R.id.ll_sort_playlist_playlist, "method 'onSelectSortName'");
    viewLlPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_playlist_date_added, "method 'onSelectSortDateAdded'");
    viewLlDateAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_playlist_date_modified, "method 'onSelectSortDateModify'");
    viewLlDateModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSortDateModify();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistSortMenuHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any views are released, so a second call fails at the null check instead of
    // touching views that are already null.
    this.target = null;

    target.rbPlaylist = null;
    target.rbDateAdded = null;
    target.rbDateModify = null;

    // Each anonymous listener holds target, so removing them stops the helper from being called
    // after unbind.
    viewRbPlaylist.setOnClickListener(null);
    viewRbPlaylist = null;
    viewRbDateAdded.setOnClickListener(null);
    viewRbDateAdded = null;
    viewRbDateModify.setOnClickListener(null);
    viewRbDateModify = null;
    viewLlPlaylist.setOnClickListener(null);
    viewLlPlaylist = null;
    viewLlDateAdded.setOnClickListener(null);
    viewLlDateAdded = null;
    viewLlDateModify.setOnClickListener(null);
    viewLlDateModify = null;

    // Parent cleanup runs last, the reverse of the constructor, which bound the parent's views
    // first.
    super.unbind();
  }
}
