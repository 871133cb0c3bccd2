/*
 * Multi-select adapter over a song list owned by the caller. The selected songs are kept in a
 * separate list that row taps toggle, and that selectAll and clearSelection replace as a whole.
 * Every selection change redraws all rows, so each row's checkmark matches the selection list.
 * Callers read the result through getSelectedSongs.
 */
package com.elteren.player.playlist.add.addsong.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;

import ui.fragments.BaseViewHolder;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Song> songs;

    /**
     * This list is kept apart from songs, and refilling songs leaves it unchanged. Membership
     * tests use List.contains, so they rely on Song's equals.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void clearSelection() {
        this.selectedSongs.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = (LayoutInflater.from(context).inflate(R.layout.item_song_select, parent, false));
        return new ViewHolder(v);
    }

    public void selectAll() {
        this.selectedSongs.clear();
        // The selection becomes a snapshot of the songs loaded right now; songs loaded later are
        // not selected.
        this.selectedSongs.addAll(this.songs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    public List<Song> getSelectedSongs() {
        // Returns the internal list itself, so later taps keep changing what a caller holds.
        return selectedSongs;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.iv_item_add_song_chosen)
        ImageView ivSongSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void toggleSong(Song song, View view) {
            // A tap removes a song that is already selected and adds one that is not, so each song
            // appears in the selection at most once.
            if (selectedSongs.contains(song)) {
                selectedSongs.remove(song);
            } else {
                selectedSongs.add(song);
            }
            // Every row is redrawn, not just the tapped one.
            notifyDataSetChanged();
        }

        @Override
        protected void onBindItem() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);

            final Song song = songs.get(position);

            tvItemSongTitle.setText(song.getTitle());
            // Subtitle layout: formatted duration, two spaces, album name, a comma and a space,
            // then artist name.
            String subTitle = MediaUtils.formatDuration(song.getDuration()) + "  " + song.getAlbumName() + ", " + song.getArtistName();
            tvItemSongArtist.setText(subTitle);

            MediaUtils.loadSongArtDefault(context, song, ivItemSongAvatar);

            // The mark is shown or hidden on each bind, so a recycled row does not keep the
            // previous song's state.
            if (selectedSongs.contains(song)) {
                ivSongSelected.setVisibility(View.VISIBLE);
            } else {
                ivSongSelected.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so a tap toggles the song currently shown in
            // the row.
            itemView.setOnClickListener(view -> {
                toggleSong(song, view);
            });
        }
    }
}
