/*
 * Lists folders so the user can pick one whose videos will be added to a playlist. onCreate sets
 * up the views and the presenter, reads the playlist through getPlaylistFromIntent, and finishes
 * with a toast when none is found; otherwise init attaches the adapter and starts the first folder
 * load. The presenter answers through showFolders, which refills the list the adapter shares.
 * Tapping a row calls onFolderChecked, which opens the detail screen with the playlist id and the
 * chosen Folder.
 */
package com.elteren.player.playlist.add.addvideo.fromfoder.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.MediaUtils;

import butterknife.ButterKnife;

import app.folder3.FolderListPresenter;
import app.folder3.FolderListView;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListActivity;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.playlist.add.addvideo.fromfoder.detail.BrowseVideoFolderDetailActivity;
import com.elteren.player.playlist.data.Playlist;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BrowseVideoFolderActivity extends ListActivity implements FolderListView {

    /**
     * Stays -1 until a playlist is found; it is then sent to the detail screen with each opened
     * folder.
     */
    private long playlistId = -1;
    private Playlist playlist;
    private FolderListPresenter presenter;
    private FolderVideoAdapter adapter;
    private List<Folder> folders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_folders_act);
        ButterKnife.bind(this);
        activityContext = this;
        ivNoItem.setImageResource(R.drawable.ic_no_folders);
        tvNoItem.setText(R.string.lbl_no_folders);
        // The presenter is created and attached before the playlist check, so onDestroy can always
        // detach it even when the activity finishes early.
        presenter = new FolderListPresenter(activityContext);
        presenter.attachView(this);
        applyThemeBackground(container);

        playlist = getPlaylistFromIntent();
        if (playlist == null) {
            MediaUtils.showToastResource(getApplicationContext(), R.string.iap_system_fail);
            finish();
            // Returning here skips init, so no adapter is attached and no folder load starts for a
            // missing playlist.
            return;
        }
        playlistId = playlist.getId();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void init() {
        // The adapter shares the folders list by reference; showFolders refills that same
        // list.
        adapter = new FolderVideoAdapter(activityContext, folders,this);
        rvListItem.setLayoutManager(new LinearLayoutManager(activityContext));
        rvListItem.setAdapter(adapter);
        swipeRefresh.setRefreshing(true);
        presenter.loadFolders();
        swipeRefresh.setOnRefreshListener(this::reloadFolders);
    }

    @Override
    public void showFolders(List<Folder> data) {
        // Stops the spinner started in init, then refills the shared list in place; null data
        // counts as an empty result and shows the empty state.
        stopRefreshing();
        folders.clear();
        if (data != null) {
            folders.addAll(data);
        }
        adapter.notifyDataSetChanged();
        setEmptyState(folders.isEmpty());
    }

    @Override
    public void onFolderChecked(Folder folder, boolean isMore) {
        Intent intent = new Intent(activityContext, BrowseVideoFolderDetailActivity.class);
        // These keys must match the ones BrowseVideoFolderDetailActivity.readArguments reads;
        // FOLDER_PATH carries the whole Folder. isMore is not used here.
        intent.putExtra("PLAYLIST_ID", playlistId);
        intent.putExtra("FOLDER_PATH", folder);
        startActivityLogged(activityContext, intent);
    }

    /**
     * The rows here have no menu.
     */
    @Override
    public void onFolderClick(View v, Folder folder) {
    }

    private void reloadFolders() {
        presenter.loadFolders();
    }

    /**
     * Logs a fixed message and then starts the intent from the given context; a null intent is
     * logged and otherwise ignored.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
