/*
 * Binds one row of the artist list to its ViewHolder fields by id: the image, name text, info text
 * and more button. The layout ids are shared with the album rows. unbind sets the four fields to
 * null once and throws if called again.
 */
package com.elteren.player.music.ui.artist.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.CircleImageView;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ArtistAdapter.ViewHolder target;

    @UiThread
    public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemArtistArt = Utils.findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemArtistArt'", CircleImageView.class);
        target.tvItemArtistName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemArtistName'", TextView.class);
        target.tvItemArtistInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tvItemArtistInfo'", TextView.class);
        target.ibItemArtistMore = Utils.findRequiredViewAsType(source, R.id.ib_item_more_list, "field 'ibItemArtistMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtistAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran; a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemArtistArt = null;
        target.tvItemArtistName = null;
        target.tvItemArtistInfo = null;
        target.ibItemArtistMore = null;
    }
}
