/*
 * Binds the avatar, title, subtitle and selected-mark views of a song row into
 * SongSelectAdapter.ViewHolder's fields, and clears them on unbind. ButterKnife.bind locates this
 * class by the holder's binary name with "_ViewBinding" added.
 */
package com.elteren.player.playlist.add.addsong.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SongSelectAdapter.ViewHolder holder;

    @UiThread
    public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder target, View source) {
        this.holder = target;

        // Each lookup throws if its id is missing from the row layout or has a different view
        // type, so all four views are required.
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        // The field is named ivSongSelected, but it binds the view with id
        // iv_item_add_song_chosen.
        target.ivSongSelected = Utils.findRequiredViewAsType(source, R.id.iv_item_add_song_chosen, "field 'ivSongSelected'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongSelectAdapter.ViewHolder target = this.holder;
        // A second unbind throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        target.ivItemSongAvatar = null;
        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.ivSongSelected = null;
    }
}
