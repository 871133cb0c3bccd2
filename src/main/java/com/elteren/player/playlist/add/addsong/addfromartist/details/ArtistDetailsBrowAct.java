/*
 * Shows one artist's songs with checkboxes so the user can pick some and add them to a playlist.
 * onCreate binds views, then creates and attaches the PlaylistSongAdder presenter before
 * setUpActivity. readArguments loads the playlist from the extras. init wires the list, the
 * select-all box and pull-to-refresh, then asks the presenter for the artist's songs. The save
 * click hands the checked songs and the playlist id to the same presenter, which is detached in
 * onDestroy.
 */
package com.elteren.player.playlist.add.addsong.addfromartist.details;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.addsong.playlist.SongSelectAdapter;
import com.elteren.player.playlist.data.Playlist;

import playlist.songs.PlaylistSongAdder;

import com.elteren.player.playlist.add.BrowseDetailActivity;

public class ArtistDetailsBrowAct extends BrowseDetailActivity {
    private PlaylistSongAdder presenter;
    private String artistName;

    @Override
    protected boolean readArguments(Bundle arguments) {
        // Both extras are put by ArtistBrowAct.showDetails. Without PLAYLIST_ID, or when no stored
        // playlist has that id, false is returned and the toolbar title is left unset. ARTIST_NAME
        // is read without a check, so it may be null.
        if (arguments != null && arguments.containsKey("PLAYLIST_ID")) {
            playlistId = arguments.getLong("PLAYLIST_ID");
            artistName = arguments.getString("ARTIST_NAME");
            playlist = daoHelper.getPlaylist(playlistId);
            if (playlist == null) {
                return false;
            } else {
                showPlaylistToolbarTitle(playlist);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void init() {
        songAdapter = new SongSelectAdapter(context, songs);
        // The box acts on all rows at once: checking selects every song and unchecking clears
        // every selection, including ones made by hand.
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
        // The spinner is switched on here and nothing in this class switches it off.
        swipeRefresh.setRefreshing(true);
        // This call needs presenter, which onCreate creates before calling setUpActivity. A
        // pull-to-refresh repeats the same call through reloadArtists.
        presenter.addArtistToPlaylist(artistName, playlist);
        tvDetailTitle.setText(context.getString(R.string.tab_artist_title) + ": " + artistName);
        swipeRefresh.setOnRefreshListener(this::reloadArtists);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_details_act);
        ButterKnife.bind(this);
        this.presenter = new PlaylistSongAdder(this);
        this.presenter.attachView(this);
        setUpActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void reloadArtists() {
        presenter.addArtistToPlaylist(artistName, playlist);
    }

    @OnClick({2131362370})
    public void onSaveClick() {
        // Only the checked rows are sent, together with the playlistId stored by readArguments.
        presenter.addSongs(songAdapter.getSelectedSongs(), playlistId);
    }
}
