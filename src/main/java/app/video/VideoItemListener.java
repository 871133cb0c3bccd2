/*
 * Callback for a tap on a video row and a tap on its overflow button, each given the video and its
 * list position.
 */
package app.video;

import android.view.View;

import com.elteren.player.video.data.Video;

public interface VideoItemListener {
	void onItemClick(Video video, int position);
	void onMoreClick(View view, Video video,int position);
}
