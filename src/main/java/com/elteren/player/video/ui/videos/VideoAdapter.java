/*
 * Shows one row per video from the list it was given. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder passes the position to the holder's bindPosition. bindPosition reads the
 * video at that index and fills the title, formatted duration, thumbnail and progress bar. It then
 * sets click handlers that report the video and index to the listener, and a null listener makes
 * clicks do nothing.
 */
package com.elteren.player.video.ui.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.R;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.ui.AnimatedProgressBar;

import app.util.MediaUtils;
import app.video.VideoItemListener;
import ui.fragments.BaseViewHolder;

import java.util.List;

/**
 * Lists videos with thumbnail, title, duration and saved progress. The list is kept as given, not
 * copied, so the caller refills it and notifies this adapter. Positions passed to the listener are
 * indices into that list.
 */
public class VideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used both to inflate rows and to load thumbnails.
     */
    private Context context;
    private List<Video> videos;
    private VideoItemListener listener;

    public VideoAdapter(Context context, List<Video> videos, VideoItemListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so changes to the shared list show after a notify.
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a ViewHolder, so its bindPosition override
        // does the binding.
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        ImageView ivThumbnail;
        TextView tvItemVideoTitle;
        ImageView ibItemVideoMore;
        TextView tvItemVideoDuration;
        AnimatedProgressBar itemProgressView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.itemThumbnailView);
            tvItemVideoTitle = itemView.findViewById(R.id.tv_item_video_title);
            ibItemVideoMore = itemView.findViewById(R.id.ib_item_video_more);
            tvItemVideoDuration = itemView.findViewById(R.id.tv_item_video_duration);
            itemProgressView = itemView.findViewById(R.id.itemProgressView);
        }

        @Override
        protected void onBindItem() {
            // Resets the row to an empty title, empty duration and zero progress.
            tvItemVideoTitle.setText("");
            tvItemVideoDuration.setText("");
            itemProgressView.setProgress(0);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // The position must be a valid index into the list; the video is final so the click
            // lambdas can capture it.
            final Video video = videos.get(position);

            tvItemVideoTitle.setText(video.getTitle());
            tvItemVideoDuration.setText(MediaUtils.formatDuration(video.getDuration()));
            MediaUtils.loadUriWithPlaceholder(context, video.getData(), R.drawable.ic_video_loading, ivThumbnail);

            // Same rule as the file tree rows: the saved position shows only for videos of at
            // least 5 minutes that were started.
            itemProgressView.setMax((int) video.getDuration());
            // For example, a 299000 ms video paused at 120000 hides the bar. A 600000 ms video at
            // 150000 shows it a quarter full, since setMax above uses the duration.
            if (video.getSeekPos() > 0 && video.getDuration() >= 5 * 60 * 1000L) {
                itemProgressView.setVisibility(View.VISIBLE);
                itemProgressView.setProgress((int) video.getSeekPos());
            } else {
                // INVISIBLE keeps the bar's space, so rows with and without progress keep the same
                // layout.
                itemProgressView.setVisibility(View.INVISIBLE);
            }

            // Listeners are set on every bind, so a recycled row reports its current video and
            // position.
            ibItemVideoMore.setOnClickListener(view -> {
                if (listener != null) {
                    // Reports the position as it was at bind time.
                    listener.onMoreClick(view, video, position);
                }
            });
            // A tap on the row outside the more button reports onItemClick.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(video, position);
                }
            });
        }
    }
}
