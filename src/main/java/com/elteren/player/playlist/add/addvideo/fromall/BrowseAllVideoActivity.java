/*
 * Lists all videos so the user can select some and add them to a playlist taken from the intent.
 * If no playlist is found, onCreate shows a toast and closes. Otherwise it creates a presenter for
 * that playlist's id, sets up the list and starts a refresh. The presenter answers through
 * showVideos, both for pull-to-refresh and for search text. The save button sends the selected
 * videos to the presenter, and onVideosAddedToPlaylist confirms with a toast and closes.
 */
package com.elteren.player.playlist.add.addvideo.fromall;

import app.video.folder.VideoFolderPresenter;
import app.video.folder.VideoFolderView;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchActivity;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.data.Video;

import app.util.MediaUtils;
import app.video.VideoSortMenuHelper;

import java.util.ArrayList;
import java.util.List;

public class BrowseAllVideoActivity extends ListSearchActivity implements
		VideoFolderView {

	private VideoFolderPresenter presenter;
	private VideoSortMenuHelper sortManager;
	private VideoSelectAdapter adapter;

	/**
	 * The adapter holds this same list, so showVideos refills it in place.
	 */
	private ArrayList<Video> videos = new ArrayList<>();
	private Playlist playlist;
	/**
	 * The id stays -1 only if onCreate exits before reading the playlist.
	 */
	private long playlistId = -1L;

	private void initViews() {
		applyThemeBackground(container);

		ivNoItem.setImageResource(R.drawable.ic_video_loading);
		tvNoItem.setText(R.string.no_video);

		adapter = new VideoSelectAdapter(context, videos);
		rvListItem.setLayoutManager(new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false));
		rvListItem.setAdapter(adapter);
		// Pull-to-refresh reloads through the presenter, and showVideos stops the spinner.
		swipeRefresh.setOnRefreshListener(() -> {
			refreshVideos();
		});

		setupSearchBox();
	}

	@Override
	public void showVideos(List<Video> videos) {
		// Stops the spinner started in onCreate or by pull-to-refresh.
		stopRefreshing();
		this.videos.clear();
		if (videos != null) {
			this.videos.addAll(videos);
		}
		adapter.notifyDataSetChanged();
		if (this.videos.isEmpty()) {
			setEmptyState(true);
			// The title is changed only when no search text is set; during a search it is left as
			// it was.
			if (TextUtils.isEmpty(query)) {
				tvSearchTitle.setText(R.string.hint_search_video);
				actvSearch.setHint(R.string.hint_search_video);
			}
		} else {

			setEmptyState(false);
			if (TextUtils.isEmpty(query)) {
				// For example, with 3 videos the title reads the search-hint text followed by "
				// (3)".
				String title = context.getString(R.string.hint_search_video) + " ("
						+ this.videos.size() + ")";
				tvSearchTitle.setText(title);
				actvSearch.setHint(title);
			}
		}
	}

	@Override
	public void onVideosAddedToPlaylist() {
		MediaUtils.showToastResource(getApplicationContext(),
				R.string.msg_add_to_playlist_ok);
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_to_playlist);
		ButterKnife.bind(this);

		context = this;
		playlist = getPlaylistFromIntent();
		// Without a playlist there is nothing to add to, so the screen closes before the presenter
		// is created; that is why onDestroy checks presenter for null.
		if (playlist == null) {
			MediaUtils.showToastResource(getApplicationContext(),
					R.string.iap_system_fail);
			finish();
			return;
		}

		playlistId = playlist.getId();
		sortManager = new VideoSortMenuHelper(context);
		presenter = new VideoFolderPresenter(context, playlistId);
		presenter.attachView(this);
		initViews();

		// The spinner stays visible until the first showVideos call.
		swipeRefresh.setRefreshing(true);
		presenter.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}

	private void refreshVideos() {
		presenter.refresh();
	}

	@Override
	public void performSearch(String text) {
		presenter.search(text);
	}

	@Override
	protected void onSortList() {
		sortManager.showMenu(btnSortList, "VIDEO_MAIN");
	}

	@OnClick(R.id.iv_save)
	public void onSaveClick() {
		// The selection may be empty if nothing was tapped.
		presenter.addToPlaylist(adapter.getSelectedVideos());
	}

}
