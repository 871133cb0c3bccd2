/*
 * Lists folders supplied by RecentFoldersPresenter for a playlist that comes in with the intent,
 * and opens BrowFolderDetailsAct for the folder the user taps. onCreate resolves the playlist and
 * closes the screen with a toast when there is none; otherwise init attaches FolderAdapter and
 * asks the presenter for folders. The presenter calls back into showFolders, which refills the
 * list that the adapter shares.
 */
package com.elteren.player.playlist.add.addsong.addfromfolder.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListActivity;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.playlist.add.addsong.addfromfolder.details.BrowFolderDetailsAct;
import com.elteren.player.playlist.data.Playlist;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import app.folder.FolderListView;
import app.folder.RecentFoldersPresenter;

public class BrowFolderAct extends ListActivity implements FolderListView {
    private RecentFoldersPresenter presenter;

    private FolderAdapter adapter;
    private List<Folder> folders = new ArrayList<>();

    /**
     * Stays -1 until a playlist is resolved in onCreate.
     */
    private long playlistId = -1;
    private Playlist playlist;

    private void init() {
        this.adapter = new FolderAdapter(this.context, this.folders, this);
        rvListItem.setLayoutManager(new LinearLayoutManager(this.context));
        rvListItem.setAdapter(this.adapter);

        // The spinner stays on until showFolders calls stopRefreshing.
        swipeRefresh.setRefreshing(true);
        presenter.refreshFolders();
        swipeRefresh.setOnRefreshListener(() -> loadFolders());
    }

    @Override
    public void onFolderMenuClick(Folder folder) {
        Intent intent = new Intent(this.context, BrowFolderDetailsAct.class);
        // These keys match the ones readArguments in the details screen looks up.
        intent.putExtra("PLAYLIST_ID", this.playlistId);
        intent.putExtra("FOLDER_PATH", folder.getPath());
        this.context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_folders_act);
        ButterKnife.bind(this);
        // context must be set here, before the presenter and the adapter in init are built with
        // it.
        this.context = this;

        ivNoItem.setImageResource(R.drawable.ic_no_folders);
        tvNoItem.setText(R.string.lbl_no_folders);

        presenter = new RecentFoldersPresenter(this.context);
        presenter.attachView(this);

        applyThemeBackground(container);

        playlist = getPlaylistFromIntent();
        // On a missing playlist init never runs, so no adapter exists and no folder load is
        // requested.
        if (playlist == null) {
            MediaUtils.showToastResource(getApplicationContext(), R.string.iap_system_fail);
            finish();
        } else {
            this.playlistId = playlist.getId();
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showFolders(List<Folder> list) {
        stopRefreshing();

        // The list is refilled in place because the adapter keeps this same reference; assigning a
        // new list would leave the adapter showing the old one. A null list ends in the empty
        // state.
        this.folders.clear();
        if (list != null) {
            this.folders.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
        setEmptyState(this.folders.isEmpty());
    }

    /**
     * The picker has no recent-folders strip.
     */
    @Override
    public void showRecentFolders(List<Folder> list) {
    }

    /**
     * The rows here have no menu.
     */
    @Override
    public void onFolderItemClick(View v, Folder item, int position) {
    }

    private void loadFolders() {
        presenter.refreshFolders();
    }
}
