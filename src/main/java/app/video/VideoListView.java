/*
 * View contract for the video list: it can receive a list and an empty-state call, and it takes
 * the sort-menu and item-click callbacks.
 */
package app.video;

import com.elteren.player.video.data.Video;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface VideoListView extends BaseSortMenuView, VideoItemListener {
	void showVideos(List<Video> videos);
	void showEmpty();
}
