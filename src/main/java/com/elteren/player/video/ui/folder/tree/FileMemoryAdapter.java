/*
 * Lists the entries of one folder in a RecyclerView. Entries that carry a Video are drawn as video
 * rows and all others as plain rows with a name and an optional modified time. Both holder kinds
 * are inner classes that read the adapter's files, context and listener directly, and each binds
 * by looking up its entry in files at the given position. Taps go out through the
 * FileItemListener: a row tap goes to onFileMenuClick and the video row's more button goes to
 * onFileClick. With a null listener, rows still render but taps do nothing.
 */
package com.elteren.player.video.ui.folder.tree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.ui.AnimatedProgressBar;

import app.files.FileItemListener;
import app.media.StorageUtils;
import app.util.MediaUtils;
import ui.fragments.BaseViewHolder;

import java.util.List;

public class FileMemoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * The backing list is read by position in getItemCount, getItemViewType and both bindPosition
     * methods, so it must be non-null.
     */
    private List<FileInfo> files;
    private FileItemListener listener;

    public FileMemoryAdapter(Context context, List<FileInfo> files, FileItemListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    /**
     * Create the View Holder
     *
     * @param parent   the parent view
     * @param viewType view type
     * @return ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls through to the plain row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps the list reference rather than copying it, then redraws every row because no finer
     * change is known.
     */
    public void setFileList(List<FileInfo> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    // 1 for videos, 0 for folders and other files
    @Override
    public int getItemViewType(int position) {
        if (files.get(position).getVideo() != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    /**
     * Row for an entry whose getVideo() is non-null. It is only created for view type 1, so
     * bindPosition reads the video without a null check.
     */
    public class VideoViewHolder extends BaseViewHolder {

        @BindView(R.id.itemThumbnailView)
        ImageView ivThumbnail;
        @BindView(R.id.tv_item_video_title)
        TextView tvItemVideoTitle;
        @BindView(R.id.ib_item_video_more)
        ImageView ibItemVideoMore;
        @BindView(R.id.tv_item_video_duration)
        TextView tvItemVideoDuration;
        @BindView(R.id.itemProgressView)
        AnimatedProgressBar itemProgressView;

        /**
         * Taps closer than this to the last accepted tap are dropped. For example, a tap at 1000
         * ms is accepted and one at 1300 ms is ignored without updating lastClickTime, so a tap at
         * 1450 ms is accepted (450 ms after 1000).
         */
        private final long clickIntervalMs = 400;
        private long lastClickTime = 0;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Without a listener the more button would do nothing, so its width is set to zero to
            // hide it. This runs once per holder, before it is first laid out.
            if (listener == null) {
                ibItemVideoMore.getLayoutParams().width = 0;
            }
        }

        private void onMoreClick(final FileInfo media, int position, View view) {
            if (listener != null) {
                listener.onFileClick(view, media, position);
            }
        }

        private void onItemClick(final FileInfo media, int position, View view) {
            final long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < clickIntervalMs) {
                return;
            }
            lastClickTime = clickTime;
            if (listener != null) {
                if (MusicPlayer.isPlayingVideo()) {
                    MusicPlayer.playNext();
                }
                listener.onFileMenuClick(view, media, position);
            }
        }

        @Override
        protected void onBindItem() {
            tvItemVideoTitle.setText("");
            tvItemVideoDuration.setText("");
            itemProgressView.setProgress(0);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            final FileInfo file = files.get(position);
            final Video video = file.getVideo();
            String path = video.getData();

            tvItemVideoTitle.setText(video.getTitle());
            tvItemVideoDuration.setText(MediaUtils.formatDuration(video.getDuration()));

            MediaUtils.loadUriWithPlaceholder(context, path, R.drawable.ic_video_loading, ivThumbnail);

            itemProgressView.setMax((int) video.getDuration());
            // The bar shows the saved position only for videos at least 5 × 60 × 1000 = 300000 ms
            // long that have a stored position. A 360000 ms video at seek position 60000 shows one
            // sixth filled, while a 240000 ms video, or any video at position 0, hides the bar.
            // INVISIBLE keeps the bar's space in the layout.
            if (video.getSeekPos() > 0 && video.getDuration() >= 5 * 60 * 1000L) {
                itemProgressView.setVisibility(View.VISIBLE);
                itemProgressView.setProgress((int) video.getSeekPos());
            } else {
                itemProgressView.setVisibility(View.INVISIBLE);
            }


            tvItemVideoTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvItemVideoDuration.setTextColor(Color.parseColor("#FFFFFF"));
            // Listeners are replaced on every bind so each lambda captures the file and position
            // of the row now shown, not those from an earlier use of this recycled holder.
            ibItemVideoMore.setOnClickListener(view -> onMoreClick(file, position, view));
            itemView.setOnClickListener(view -> onItemClick(file, position, view));
        }

    }

    /**
     * Row for folders and non-video files. A tap goes straight to onFileMenuClick, with no
     * debounce.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_name_folder)
        TextView title;
        @BindView(R.id.item_create_time)
        @Nullable
        TextView timeCreate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onItemClick(final FileInfo media, int position, View view) {
            if (listener != null) {
                listener.onFileMenuClick(view, media, position);
            }
        }

        @Override
        protected void onBindItem() {
            title.setText("");
            if (timeCreate != null) {
                timeCreate.setText("");
            }
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            final FileInfo file = files.get(position);
            final String path = file.getPath();
            title.setText(file.getName());
            // The label is filled only when the layout has it; the text is the path's modified
            // time, formatted with the pattern StorageUtils gives for the context.
            if (timeCreate != null) {
                timeCreate.setText(StorageUtils.formatPathModified(path, StorageUtils.getDateTimePattern(context)));
            }
            itemView.setOnClickListener(view -> onItemClick(file, position, view));
        }
    }
}
