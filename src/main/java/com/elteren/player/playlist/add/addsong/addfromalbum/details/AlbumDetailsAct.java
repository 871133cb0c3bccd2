/*
 * Shows the songs of one album with checkboxes so the user can add the chosen ones to an existing
 * playlist. It overrides hooks of BrowseDetailActivity: readArguments turns the playlist id and
 * album name from the Bundle into a loaded playlist, and init wires the select-all box, the list
 * and the first load. onCreate creates and attaches AlbumDetailsPresenter before setUpActivity.
 * Pull-to-refresh reruns the same album query, and the save button hands the adapter's selected
 * songs and playlistId to the presenter.
 */
package com.elteren.player.playlist.add.addsong.addfromalbum.details;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.addsong.playlist.SongSelectAdapter;
import com.elteren.player.playlist.data.Playlist;

import com.elteren.player.playlist.add.BrowseDetailActivity;

import albumdetail.AlbumDetailsPresenter;

public class AlbumDetailsAct extends BrowseDetailActivity {

    private AlbumDetailsPresenter albumPresenter;
    private String albumName;

    @Override
    protected boolean readArguments(Bundle arguments) {
        // Without a playlist id there is nothing to add songs to, so false is returned; the album
        // name is not checked and can be null.
        if (arguments == null || !arguments.containsKey("PLAYLIST_ID")) {
            return false;
        }
        playlistId = arguments.getLong("PLAYLIST_ID");
        albumName = arguments.getString("ALBUM_NAME");
        // An id that no longer matches a stored playlist also gives false, and the toolbar title
        // is set only when the playlist is found.
        playlist = daoHelper.getPlaylist(playlistId);
        if (playlist == null) {
            return false;
        } else {
            showPlaylistToolbarTitle(playlist);
            return true;
        }
    }

    @Override
    protected void init() {
        songAdapter = new SongSelectAdapter(context, songs);

        // Checking the box selects every song in the adapter and unchecking clears the whole
        // selection, not just the rows that were toggled.
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    songAdapter.selectAll();
                } else {
                    songAdapter.clearSelection();
                }
            }
        });

        rvListItem.setLayoutManager(new LinearLayoutManager(context));
        rvListItem.setAdapter(songAdapter);

        // The spinner is shown at once because the first load starts here rather than from a
        // swipe.
        swipeRefresh.setRefreshing(true);
        albumPresenter.loadSongs(albumName, playlist);
        tvDetailTitle.setText(context.getString(R.string.tab_album_title) + ": " + albumName);

        swipeRefresh.setOnRefreshListener(() -> loadAlbumSongs());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_details_act);
        ButterKnife.bind(this);

        // init() calls albumPresenter, so the presenter must exist before setUpActivity() runs.
        albumPresenter = new AlbumDetailsPresenter(this);
        albumPresenter.attachView(this);
        setUpActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching ends the presenter link made in onCreate.
        albumPresenter.detachView();
    }

    private void loadAlbumSongs() {
        albumPresenter.loadSongs(albumName, playlist);
    }

    @OnClick(R.id.iv_save)
    public void onSaveClick() {
        // The songs go to the playlistId read in readArguments, not to the playlist object.
        albumPresenter.addSongs(songAdapter.getSelectedSongs(), playlistId);
    }
}
