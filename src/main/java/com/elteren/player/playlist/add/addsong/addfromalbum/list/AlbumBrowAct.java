/*
 * Lets the user pick an album so its songs can be added to a playlist, opening AlbumDetailsAct
 * with the playlist id and album name. AlbumListPresenter loads or searches albums and returns
 * them through showAlbums. showAlbums refills albumList, which AlbumAdapter shares, rebuilds the
 * alphabet index and switches between the empty and filled states. Overrides of
 * BrowseAlbumArtistActivity supply the list size, fast-scroll positions, sort menu and whether the
 * alphabet index is shown.
 */
package com.elteren.player.playlist.add.addsong.addfromalbum.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.ui.album.list.AlbumSortMenuHelper;
import com.elteren.player.playlist.add.addsong.BrowseAlbumArtistActivity;
import com.elteren.player.playlist.add.addsong.addfromalbum.details.AlbumDetailsAct;
import com.safedk.android.utils.Logger;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppSettings;

import app.album2.AlbumListView;
import app.album2.AlbumListPresenter;

import app.sort.SortType;

public class AlbumBrowAct extends BrowseAlbumArtistActivity implements AlbumListView {

    private AlbumAdapter albumAdapter;
    private List<Album> albumList = new ArrayList<>();

    private AlbumListPresenter albumPresenter;

    @Override
    protected int getListSize() {
        if (albumList != null) {
            return albumList.size();
        } else {
            return 0;
        }
    }

    // "&" jumps to the top, "#" to the end, any other letter to the first album starting with it
    @Override
    protected int findPositionForLetter(String fastScrollerId) {
        if (fastScrollerId.equalsIgnoreCase("&")) return 0;
        else if (fastScrollerId.equalsIgnoreCase("#")) return albumList.size() - 1;
        else {
            // The counter goes up for every album, including ones with no name, so it always
            // matches the list position. With albums "" and "Beta" and the letter "b", the blank
            // one raises i to 1 and "Beta" returns 1.
            int i = 0;

            for (Album album : albumList) {
                if (album.getAlbumName() != null && album.getAlbumName().length() >= 1) {
                    String title = album.getAlbumName().charAt(0) + "";
                    if (title.equalsIgnoreCase(fastScrollerId + ""))
                        return i;
                    i++;
                } else
                    i++;

            }
            // No match gives -1. "#" on an empty list also gives -1, because size minus one is -1.
            return -1;
        }
    }

    @Override
    protected void loadItems() {
        tvSearchTitle.setText(R.string.title_search_album);
        actvSearch.setHint(R.string.title_search_album);

        // The adapter gets albumList itself, so showAlbums must change that list in place for the
        // rows to follow.
        albumAdapter = new AlbumAdapter(context, albumList, this);

        rvListItem.setLayoutManager(new LinearLayoutManager(context));
        rvListItem.setAdapter(albumAdapter);
        albumAdapter.setGridMode(false);
        swipeRefresh.setRefreshing(true);
        albumPresenter.loadAlbums();
        swipeRefresh.setOnRefreshListener(() -> reloadAlbums());

        setupSearchBox();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_albums_artist_act);
        ButterKnife.bind(this);

        ivNoItem.setImageResource(R.drawable.ic_no_album);
        tvNoItem.setText(R.string.tab_album_no_artist);

        // loadItems calls albumPresenter, so it is created and attached before setUpPlaylist to
        // avoid a null presenter whenever loadItems runs.
        albumPresenter = new AlbumListPresenter(this);
        albumPresenter.attachView(this);
        setUpPlaylist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        albumPresenter.detachView();
    }

    private void reloadAlbums() {
        albumPresenter.loadAlbums();
    }

    @Override
    public void showAlbums(List<Album> albums) {
        stopRefreshing();
        // Cleared and refilled in place to keep the instance shared with the adapter; a null
        // result leaves the list empty and shows the empty state.
        albumList.clear();

        if (albums != null) {
            albumList.addAll(albums);
        }

        // The alphabet index is rebuilt on each new result so fast-scroll positions match the new
        // list.
        onSortChanged();

        DebugLog.loge("mAlbumList: " + albumList.size());

        albumAdapter.notifyDataSetChanged();
        if (albumList.isEmpty()) {
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.title_search_album);
                actvSearch.setHint(R.string.title_search_album);
            }
            setEmptyState(true);
        } else {
            if (TextUtils.isEmpty(query)) {
                // The count appears only when no search is active; for 12 albums the title reads
                // the search title followed by " (12)".
                tvSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
                actvSearch.setHint(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
            }
            setEmptyState(false);
        }
    }

    @Override
    public void onAlbumAction(Album album) {
        Intent detailIntent = new Intent(context, AlbumDetailsAct.class);
        // The extra keys match those read by AlbumDetailsAct.readArguments, and a missing
        // PLAYLIST_ID makes that screen return false.
        detailIntent.putExtra("PLAYLIST_ID", playlistId);
        detailIntent.putExtra("ALBUM_NAME", album.getAlbumName());
        startActivitySafely(this, detailIntent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything.
        if (intent == null) return;
        context.startActivity(intent);
    }

    @Override
    protected void performSearch(String query) {
        albumPresenter.search(query);
    }

    @Override
    public void onSortChanged() {
        setUpAlphabetIndex();
    }

    @Override
    protected void onSortList() {
        sortMenuHelper.showMenu(btnSortList, "ALBUM");
    }

    @Override
    protected SortMenuHelper createSortMenuHelper() {
        return new AlbumSortMenuHelper(this);
    }

    @Override
    protected boolean usesAlternateAlphabet() {
        // Returns the ascending-sort setting as the alternate-alphabet flag.
        return AppSettings.getAlbumSortAscending(context);
    }

    @Override
    protected boolean isAlphabetIndexEnabled() {
        // The letter index is shown only when albums are sorted by name, since only then does
        // letter order match list order.
        return AppSettings.getAlbumSortBy(context).equals(SortType.NAME);
    }
}
