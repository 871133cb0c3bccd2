/*
 * Shows the videos of one folder as a selectable list and adds the chosen ones to a playlist.
 * readArguments reads the playlist id and the Folder from the launching extras, loads the playlist
 * and creates the presenter. init builds the adapter over the shared videos list and asks the
 * presenter for the first load, so it needs readArguments to have returned true first. The
 * presenter answers through showVideos, which refills that same list in place, and the save button
 * passes the adapter's selection back to the presenter.
 */
package com.elteren.player.playlist.add.addvideo.fromfoder.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.video.folder.VideoFolderPresenter;
import app.video.folder.VideoFolderView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.playlist.add.BrowseDetailActivity;
import com.elteren.player.playlist.add.addvideo.fromall.VideoSelectAdapter;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.data.Video;

import java.util.ArrayList;
import java.util.List;

public class BrowseVideoFolderDetailActivity extends BrowseDetailActivity implements VideoFolderView {

    private VideoFolderPresenter presenter;
    private VideoSelectAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter by reference, so it is only cleared and
     * refilled here, never replaced.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private Folder folder;

    @Override
    protected boolean readArguments(Bundle extras) {
        // Returns false without a playlist id; a missing folder or a playlist id with no stored
        // playlist also gives false below, and then no presenter is created.
        if (extras == null || !extras.containsKey("PLAYLIST_ID")) {
            return false;
        }
        playlistId = extras.getLong("PLAYLIST_ID");
        folder = extras.getParcelable("FOLDER_PATH");

        playlist = daoHelper.getPlaylist(playlistId);

        if (playlist == null || folder == null) {
            return false;
        }
        showPlaylistToolbarTitle(playlist);
        // Truncating at the start keeps the tail of a long folder path visible in the title.
        tvDetailTitle.setEllipsize(TextUtils.TruncateAt.START);
        tvDetailTitle.setText(folder.getPath());

        presenter = new VideoFolderPresenter(this, folder, playlistId);
        presenter.attachView(this);
        return true;
    }

    @Override
    public void showVideos(List<Video> data) {
        stopRefreshing();
        // Clearing and adding into the existing list keeps the adapter's reference valid; a null
        // result leaves the list empty and shows the empty state.
        videos.clear();
        if (data != null) {
            videos.addAll(data);
        }
        adapter.notifyDataSetChanged();
        setEmptyState(videos.isEmpty());
    }

    @Override
    public void init() {
        adapter = new VideoSelectAdapter(BrowseVideoFolderDetailActivity.this, videos);
        // Checking the box selects every row and unchecking clears the selection.
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
        rvListItem.setLayoutManager(new LinearLayoutManager(activityContext));
        rvListItem.setAdapter(adapter);
        // The spinner is shown before the first load and stopped by showVideos when the presenter
        // answers.
        swipeRefresh.setRefreshing(true);
        presenter.refresh();
        swipeRefresh.setOnRefreshListener(BrowseVideoFolderDetailActivity.this::reloadVideos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_details_act);
        ButterKnife.bind(this);
        ivNoItem.setImageResource(R.drawable.ic_video_loading);
        tvNoItem.setText(R.string.no_video);
        setUpActivity();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    private void reloadVideos() {
        presenter.refresh();
    }

    @OnClick(R.id.iv_save)
    public void onSaveClick() {
        // Passes whatever the adapter reports as selected; an empty selection is still handed to
        // the presenter.
        presenter.addToPlaylist(adapter.getSelectedVideos());
    }
}
