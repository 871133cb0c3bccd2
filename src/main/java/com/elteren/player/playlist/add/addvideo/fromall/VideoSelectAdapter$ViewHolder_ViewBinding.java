/*
 * Binds the thumbnail, title, duration and check-mark views of one video row into a
 * VideoSelectAdapter.ViewHolder. Binding fails if any id is missing or belongs to a view of
 * another type. unbind nulls those four fields, and calling it a second time throws
 * IllegalStateException.
 */
package com.elteren.player.playlist.add.addvideo.fromall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class VideoSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSelectAdapter.ViewHolder target;

  @UiThread
  public VideoSelectAdapter$ViewHolder_ViewBinding(VideoSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks both presence and type; the string only labels the field in the failure
    // message.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'ivThumbnail'", ImageView.class);
    target.tvItemVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_video_title, "field 'tvItemVideoTitle'", TextView.class);
    target.tvItemVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_video_duration, "field 'tvItemVideoDuration'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_item_add_song_chosen, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.ivThumbnail = null;
    target.tvItemVideoTitle = null;
    target.tvItemVideoDuration = null;
    target.ivCheck = null;
  }
}
