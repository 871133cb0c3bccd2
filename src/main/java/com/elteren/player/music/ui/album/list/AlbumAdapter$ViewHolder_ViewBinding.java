/*
 * Fills an AlbumAdapter.ViewHolder's view fields from its item layout and clears them again on
 * unbind. The art image, name and info text must be present, or the constructor throws. The song
 * count, the more button and the shaped image are optional and stay null when the layout lacks
 * them, so a layout without those views can still be bound.
 */
package com.elteren.player.music.ui.album.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.CircleImageView;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewHolder target;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not of the given type.
    target.ivItemAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemAlbumArt'", CircleImageView.class);
    // An optional lookup leaves the field null when the layout has no such id; the holder
    // null-checks the song count and the more button before using them.
    target.tvSongCount = Utils.findOptionalViewAsType(source, R.id.tv_song_count, "field 'tvSongCount'", TextView.class);
    target.tvItemAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemAlbumName'", TextView.class);
    target.tvItemAlbumInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tvItemAlbumInfo'", TextView.class);
    target.ibItemAlbumMore = Utils.findOptionalViewAsType(source, R.id.ib_item_more_list, "field 'ibItemAlbumMore'", ImageView.class);
    target.shapeImageView = Utils.findOptionalViewAsType(source, R.id.shape_image, "field 'shapeImageView'", ShapeableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemAlbumArt = null;
    target.tvSongCount = null;
    target.tvItemAlbumName = null;
    target.tvItemAlbumInfo = null;
    target.ibItemAlbumMore = null;
    target.shapeImageView = null;
  }
}
