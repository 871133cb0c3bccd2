/*
 * Shows the songs of one folder as a selectable list, so the chosen songs can be added to the
 * playlist whose id arrives with the folder path. readArguments resolves the playlist and path and
 * fills the detail title. init builds the selection adapter over the inherited songs list and asks
 * AddToPlaylistPresenter to load the folder. The select-all box and the save button act on that
 * same adapter, and saving hands its selection to the presenter together with the playlist id.
 */
package com.elteren.player.playlist.add.addsong.addfromfolder.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.add.addsong.playlist.SongSelectAdapter;

import com.elteren.player.playlist.add.BrowseDetailActivity;

import app.playlist.add.AddToPlaylistPresenter;

import java.util.List;

public class BrowFolderDetailsAct extends BrowseDetailActivity {
    private AddToPlaylistPresenter presenter;

    private String folderPath;

    // Returns false when the playlist cannot be found or no folder path was passed
    @Override
    protected boolean readArguments(Bundle savedInstanceState) {
        // Both values are read only when the bundle carries PLAYLIST_ID, so a bundle holding only
        // FOLDER_PATH is rejected as well.
        if (savedInstanceState != null && savedInstanceState.containsKey("PLAYLIST_ID")) {
            this.playlistId = savedInstanceState.getLong("PLAYLIST_ID");
            this.folderPath = savedInstanceState.getString("FOLDER_PATH");
            this.playlist = this.daoHelper.getPlaylist(playlistId);
            // A path made only of whitespace fails trim().isEmpty() and counts as absent.
            if (this.playlist != null && this.folderPath != null && !this.folderPath.trim().isEmpty()) {
                showPlaylistToolbarTitle(playlist);
                // Ellipsizing at the start keeps the end of a long path visible, which is the
                // folder's own name.
                this.tvDetailTitle.setEllipsize(TextUtils.TruncateAt.START);
                this.tvDetailTitle.setText(this.folderPath);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void init() {
        this.songAdapter = new SongSelectAdapter(this.context, this.songs);
        // Ticking the box replaces the selection with every song currently loaded; unticking
        // empties it.
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    songAdapter.selectAll();
                } else {
                    songAdapter.clearSelection();
                }
            }
        });
        rvListItem.setLayoutManager(new LinearLayoutManager(this.context));
        rvListItem.setAdapter(this.songAdapter);
        // The spinner is turned on before the request so it shows until the presenter answers; a
        // pull-to-refresh later repeats the same load.
        swipeRefresh.setRefreshing(true);
        presenter.loadFolder(this.folderPath, this.playlistId);
        swipeRefresh.setOnRefreshListener(() -> loadFolders());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_details_act);
        ButterKnife.bind(this);
        // The presenter is created after binding and before setUpActivity, because init
        // dereferences both the presenter and the bound views.
        presenter = new AddToPlaylistPresenter(this);
        presenter.attachView(this);
        setUpActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void loadFolders() {
        presenter.loadFolder(this.folderPath, playlistId);
    }

    @OnClick(R.id.iv_save)
    public void onSaveClick() {
        // getSelectedSongs returns the adapter's own list rather than a copy, so the presenter
        // receives the live selection.
        List<Song> list = songAdapter.getSelectedSongs();
        presenter.addSongs(list, playlistId);
    }
}
