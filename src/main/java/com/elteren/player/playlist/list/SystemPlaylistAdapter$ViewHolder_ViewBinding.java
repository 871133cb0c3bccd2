/*
 * Looks up the four views of a system playlist row in source and assigns them to the matching
 * SystemPlaylistAdapter.ViewHolder fields. unbind nulls those fields again and throws if it is
 * called a second time.
 */
package com.elteren.player.playlist.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SystemPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SystemPlaylistAdapter.ViewHolder target;

  @UiThread
  public SystemPlaylistAdapter$ViewHolder_ViewBinding(SystemPlaylistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks both that the id exists and that the view has the given class, so a wrong
    // layout fails here rather than later in bindPosition.
    target.ivPlaylistArt = Utils.findRequiredViewAsType(source, R.id.iv_playlist_art, "field 'ivPlaylistArt'", ImageView.class);
    target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvPlaylistName'", TextView.class);
    target.tvPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.tv_num_song, "field 'tvPlaylistInfo'", TextView.class);
    target.ibItemPlaylistMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ibItemPlaylistMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemPlaylistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No listeners are attached by this binding, so clearing the four fields is all the cleanup it
    // needs.
    this.target = null;

    target.ivPlaylistArt = null;
    target.tvPlaylistName = null;
    target.tvPlaylistInfo = null;
    target.ibItemPlaylistMore = null;
  }
}
