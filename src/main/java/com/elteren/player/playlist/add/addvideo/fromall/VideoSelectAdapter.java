/*
 * Shows videos as rows with thumbnail, title and duration, and tracks which ones the user has
 * selected. The selection is a map keyed by each video's data string, so videos with the same data
 * count as one entry. A row tap toggles its key and shows or hides that row's check mark directly.
 * selectAll and clearSelection replace the whole selection and rebind every row. getSelectedVideos
 * copies the map's values into a new list.
 */
package com.elteren.player.playlist.add.addvideo.fromall;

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
import com.elteren.player.video.data.Video;

import ui.fragments.BaseViewHolder;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private List<Video> videos;
	/**
	 * Keyed by getData, so the order of selection is not kept.
	 */
	private HashMap<String, Video> selectedVideos = new HashMap<>();
	private Context context;

	public VideoSelectAdapter(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
	}

	public void clearSelection() {
		selectedVideos.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_video_select, parent,
				false);

		return new ViewHolder(view);
	}

	public void selectAll() {
		selectedVideos.clear();
		for (Video video : videos) {
			// Two videos with the same data string end up as a single entry.
			selectedVideos.put(video.getData(), video);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	public List<Video> getSelectedVideos() {
		// Returns a new list on each call, in HashMap order, which need not match the display
		// order.
		return new ArrayList<>(selectedVideos.values());
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.bindPosition(position);
	}

	public class ViewHolder extends BaseViewHolder {

		@BindView(R.id.itemThumbnailView) ImageView ivThumbnail;
		@BindView(R.id.tv_item_video_title) TextView tvItemVideoTitle;
		@BindView(R.id.tv_item_video_duration) TextView tvItemVideoDuration;
		@BindView(R.id.iv_item_add_song_chosen) ImageView ivCheck;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		protected void onBindItem() {
			tvItemVideoTitle.setText("");
			tvItemVideoDuration.setText("");
		}

		@Override
		public void bindPosition(int position) {
			super.bindPosition(position);
			Video video = videos.get(position);
			String data = video.getData();
			tvItemVideoTitle.setText(video.getTitle());
			tvItemVideoDuration.setText(MediaUtils.formatDuration(video
					.getDuration()));
			MediaUtils.loadUriWithPlaceholder(context, data, R.drawable.ic_video_loading,
					ivThumbnail);

			// Visibility is set on every bind because holders are reused for other positions.
			if (selectedVideos.containsKey(data)) {
				ivCheck.setVisibility(View.VISIBLE);
			} else {
				ivCheck.setVisibility(View.GONE);
			}

			// The listener captures this position's data and video, so a reused holder toggles the
			// video it currently shows.
			itemView.setOnClickListener(v -> {
				onVideoToggled(data, video, v);
			});

		}

		private void onVideoToggled(String data, Video video, View v) {
			if (selectedVideos.containsKey(data)) {
				selectedVideos.remove(data);
				// Only this row's check mark is updated, without a rebind.
				ivCheck.setVisibility(View.GONE);
			} else {
				selectedVideos.put(data, video);
				ivCheck.setVisibility(View.VISIBLE);
			}
		}

	}
}
