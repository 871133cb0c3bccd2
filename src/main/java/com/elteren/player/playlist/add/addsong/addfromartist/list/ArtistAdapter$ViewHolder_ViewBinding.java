/*
 * Finds the four views of one artist row by id and stores them in the ViewHolder's fields, which
 * ArtistAdapter reads when binding. unbind nulls them again.
 */
package com.elteren.player.playlist.add.addsong.addfromartist.list;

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
        // Each lookup fails at once, naming the field, if the row layout lacks that id or the view
        // there has another type. The art view must be a CircleImageView.
        target.ivItemArtistArt = Utils.findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemArtistArt'", CircleImageView.class);
        target.tvItemArtistName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemArtistName'", TextView.class);
        target.tvItemArtistInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tvItemArtistInfo'", TextView.class);
        target.ibItemArtistMore = Utils.findRequiredViewAsType(source, R.id.ib_item_more_list, "field 'ibItemArtistMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtistAdapter.ViewHolder holder = this.target;
        // Unbinding twice throws. target is cleared before the holder's fields, so the fields are
        // nulled only once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.ivItemArtistArt = null;
        holder.tvItemArtistName = null;
        holder.tvItemArtistInfo = null;
        holder.ibItemArtistMore = null;
    }
}
