/*
 * Shows a list of Playlist items in a RecyclerView, one item_system_playlist row per entry.
 * onCreateViewHolder inflates a row and its ViewHolder binds the row's views through ButterKnife.
 * onBindViewHolder passes only the position, and the holder reads that playlist from the shared
 * list to fill in name, item count and artwork. Taps on a row or on its more icon go to the
 * PlaylistItemListener when one was supplied.
 */
package com.elteren.player.playlist.list;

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
import com.elteren.player.playlist.data.Playlist;

import ui.fragments.BaseViewHolder;

import playlist.ui.PlaylistItemListener;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

import java.util.List;

public class SystemPlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Stored by reference, not copied; getItemCount and bindPosition both read it, so it must stay
     * non-null and change only together with the adapter's notifications.
     */
    private List<Playlist> playlists;
    /**
     * May be null; each callback checks it before use.
     */
    private PlaylistItemListener listener;

    public SystemPlaylistAdapter(Context context, List<Playlist> playlists, PlaylistItemListener playlistItemListener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = playlistItemListener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_playlist, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_playlist_art)
        ImageView ivPlaylistArt;

        @BindView(R.id.tv_playlist_name)
        TextView tvPlaylistName;

        @BindView(R.id.tv_num_song)
        TextView tvPlaylistInfo;

        @BindView(R.id.iv_more)
        ImageView ibItemPlaylistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClick(Playlist playlist, int position, View view) {
            if (listener != null) {
                listener.onItemClick(view, playlist, position);
            }
        }

        /**
         * Resets both text views to empty; bindPosition below fills them from the playlist.
         */
        @Override
        protected void onBindItem() {
            tvPlaylistName.setText("");
            tvPlaylistInfo.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            Playlist playlist = playlists.get(position);
            int totalMusicVideo = playlist.getTotalMusicVideo();
            tvPlaylistName.setText(playlist.getShowedPlaylistName());
            // String concatenation turns the count into text, for example 12 becomes "12".
            tvPlaylistInfo.setText(totalMusicVideo + "");
            // Without a song avatar the default playlist drawable is set directly; with one,
            // MediaUtils loads it and is given that same default drawable for both of its other
            // image arguments.
            if (playlist.getSongAvatar() != null) {
                MediaUtils.loadMediaArt(context, playlist.getSongAvatar(), R.drawable.ic_img_playlist_default, R.drawable.ic_img_playlist_default,ivPlaylistArt);
            } else {
                ivPlaylistArt.setImageResource(R.drawable.ic_img_playlist_default);
            }
            // Listeners are set on every bind and replace the ones from the row's earlier use, so
            // a recycled holder reports its current playlist and position.
            ibItemPlaylistMore.setOnClickListener(view -> onMoreClick(playlist, position, view));
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onPlaylistSelected(playlist);
                    }
                }
            });
        }
    }
}
