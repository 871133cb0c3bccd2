/*
 * Wires the five child views of a video row into a FileMemoryAdapter.VideoViewHolder and clears
 * them again. The constructor looks up each view by id inside the row's root view and stores it in
 * the holder's package-visible field, and unbind nulls those same fields. One binding object
 * serves one holder and can be unbound only once.
 */
package com.elteren.player.video.ui.folder.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.video.ui.AnimatedProgressBar;

public class FileMemoryAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FileMemoryAdapter.VideoViewHolder target;

  @UiThread
  public FileMemoryAdapter$VideoViewHolder_ViewBinding(FileMemoryAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required: Utils.findRequiredViewAsType throws if the row layout lacks
    // the id or the view has another type, and the message names the field.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'ivThumbnail'", ImageView.class);
    target.tvItemVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_video_title, "field 'tvItemVideoTitle'", TextView.class);
    target.ibItemVideoMore = Utils.findRequiredViewAsType(source, R.id.ib_item_video_more, "field 'ibItemVideoMore'", ImageView.class);
    target.tvItemVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_video_duration, "field 'tvItemVideoDuration'", TextView.class);
    target.itemProgressView = Utils.findRequiredViewAsType(source, R.id.itemProgressView, "field 'itemProgressView'", AnimatedProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileMemoryAdapter.VideoViewHolder target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvItemVideoTitle = null;
    target.ibItemVideoMore = null;
    target.tvItemVideoDuration = null;
    target.itemProgressView = null;
  }
}
