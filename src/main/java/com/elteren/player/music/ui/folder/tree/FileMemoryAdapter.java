/*
 * Shows a mixed list of FileInfo entries in a RecyclerView, using a song row for entries that
 * carry a Song and a plain folder or file row for all others. The shared files list drives
 * everything: getItemViewType picks the row kind from it, onCreateViewHolder inflates the matching
 * layout, and each holder reads its entry back from files by position in bindPosition. Row clicks
 * are passed on to either the FileClickListener or the SongActionListener, and either listener may
 * be null. updateFiles swaps the whole list and redraws every row.
 */
package com.elteren.player.music.ui.folder.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.utility.DebugLog;

import app.folder2.FileClickListener;
import app.media.StorageUtils;
import app.songs.SongActionListener;
import app.util.MediaUtils;
import com.bumptech.glide.Glide;
import ui.fragments.BaseViewHolder;

import java.util.List;

public class FileMemoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Used to inflate rows, format dates and load artwork and animations.
     */
    private Context context;
    /**
     * Backing list, shared by both holder types through the outer instance; replaced as a whole by
     * updateFiles.
     */
    private List<FileInfo> files;
    private FileClickListener folderListener;
    private SongActionListener songListener;


    public FileMemoryAdapter(Context context, List<FileInfo> files, FileClickListener listener, SongActionListener songActionListener) {
        this.context = context;
        this.files = files;
        this.songListener = songActionListener;
        this.folderListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so 1 means the entry's song field is non-null
        // and every other value falls through to the folder or file layout.
        if (viewType == 1) {
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false));
    }

    public void updateFiles(List<FileInfo> filesNew) {
        // The list reference is kept as given, not copied, and the full refresh makes every
        // visible row bind again against the new list.
        files = filesNew;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor or to updateFiles would fail here.
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for entries holding a song, 0 for plain files and folders
        if (files.get(position).song != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which was created for this position's view type, so
        // a SongViewHolder only ever sees entries whose song is non-null.
        holder.bindPosition(position);
    }

    /**
     * Row for a plain file or folder: it shows the name and, when the layout has one, a formatted
     * last-modified time.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_name_folder)
        TextView title;
        @Nullable
        @BindView(R.id.item_create_time)
        TextView timeCreate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clicks are dropped when no folder listener was supplied.
         */
        private void onItemClick(FileInfo file, int position, View view) {
            if (folderListener != null) {
                folderListener.onFileItemClick(view, file, position);
            }
        }

        @Override
        protected void onBindItem() {
            // Clears leftover text from the previous entry this recycled row showed.
            title.setText("");
            if (timeCreate != null)
                timeCreate.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            FileInfo fileInfo = files.get(position);
            String path = fileInfo.getPath();
            title.setText(fileInfo.getName());
            if (timeCreate != null)
                timeCreate.setText(StorageUtils.formatPathModified(path, StorageUtils.getDateTimePattern(context)));
            // The listener captures this entry and position so that the click reports what was
            // bound.
            itemView.setOnClickListener(view -> onItemClick(fileInfo, position, view));
        }
    }

    /**
     * Row for an entry that carries a Song, with artwork, title, artist, duration, a more button
     * and an indicator that marks the current song.
     */
    public class SongViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageView ibItemSongMore;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        private void onMoreClick(Song song, int position, View view) {
            if (songListener != null) {
                // The clicked view is tagged with -1L before the listener receives it together
                // with the song.
                view.setTag(-1L);
                songListener.onSongItemClick(view, song, position);
            }
        }


        private void onItemClick(Song song, int position, View view) {
            if (songListener != null) {
                songListener.onSongRemoved(song, position);
            }

        }

        @Override
        protected void onBindItem() {
            // Clears the text views so that a recycled row shows no stale song data.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // Non-null here, because this holder type is only created for entries whose song is
            // set.
            Song song = files.get(position).song;
            song.getData();
            MediaUtils.loadSongArtDefault(context, song, ivItemSongAvatar);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(String.valueOf(MediaUtils.formatDuration(song.getDuration())));
            // Compares against the player's current song by cursorId. When
            // MusicPlayer.isPlayingVideo() is true and the ids match, an animated wave is loaded
            // from a raw resource through Glide. When only the ids match, a static wave drawable
            // is shown instead.
            if (MusicPlayer.isPlayingVideo() && MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
                DebugLog.loge("Playing : " + song.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
            } else if (MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
                DebugLog.loge("Pause : " + song.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            } else {
                // The indicator must be hidden explicitly, because a recycled row may still show
                // it from a song bound earlier.
                ivItemSongVisualization.setVisibility(View.GONE);
            }
            ibItemSongMore.setOnClickListener(v -> onMoreClick(song, position, v));
            itemView.setOnClickListener(v -> onItemClick(song, position, v));

        }
    }
}
