/*
 * Lists artists so the user can choose one whose songs go into a playlist. onCreate binds views,
 * creates and attaches ArtistListPresenter, sets the empty-state image and text and calls
 * setUpPlaylist. loadItems builds the adapter over this screen's own list, asks the presenter to
 * load, and wires refresh and search. The presenter answers through showArtists, which refills
 * that list in place, rebuilds the alphabet index and updates the title and empty state. Tapping a
 * row reaches showDetails, which opens ArtistDetailsBrowAct with the playlist id and artist name.
 */
package com.elteren.player.playlist.add.addsong.addfromartist.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.helper.ArtistSortMenuHelper;
import com.elteren.player.playlist.add.addsong.BrowseAlbumArtistActivity;
import com.elteren.player.playlist.add.addsong.addfromartist.details.ArtistDetailsBrowAct;
import com.safedk.android.utils.Logger;

import app.config2.AppSettings;
import app.sort.SortType;

import java.util.ArrayList;
import java.util.List;

import artist.ArtistListPresenter;
import artist.ArtistListView;

public class ArtistBrowAct extends BrowseAlbumArtistActivity implements ArtistListView {
    private ArtistListPresenter presenter;

    /**
     * Handed to the adapter by reference in loadItems, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistAdapter adapter;

    @Override
    public void showArtists(List<Artist> artists) {
        // A null result is treated like an empty one.
        stopRefreshing();
        this.artists.clear();
        if (artists != null) {
            this.artists.addAll(artists);
        }
        // The alphabet index is rebuilt from the new list before the rows are redrawn.
        refreshView();
        this.adapter.notifyDataSetChanged();
        if (this.artists.isEmpty()) {
            // With no query, the title and hint drop any earlier count. During a search they are
            // left as they were.
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.title_search_artists);
                actvSearch.setHint(R.string.title_search_artists);
            }
            setEmptyState(true);
            return;
        }
        // Title and hint show the count only outside a search. For example, 12 artists give the
        // title string followed by " (12)".
        if (TextUtils.isEmpty(query)) {
            TextView textView = tvSearchTitle;
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.title_search_artists));
            sb.append(" (");
            sb.append(this.artists.size());
            sb.append(")");
            textView.setText(sb.toString());
            AutoCompleteTextView autoCompleteTextView = actvSearch;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(context.getString(R.string.title_search_artists));
            sb2.append(" (");
            sb2.append(this.artists.size());
            sb2.append(")");
            autoCompleteTextView.setHint(sb2.toString());
        }
        setEmptyState(false);
    }

    @Override
    protected int getListSize() {
        return this.artists != null ? this.artists.size() : 0;
    }

    @Override
    protected int findPositionForLetter(String sectionLetter) {
        // "&" jumps to the top. "#" jumps to the last row, which gives -1 on an empty list. Any
        // other letter returns the first artist whose name starts with it, ignoring case, and -1
        // when none does.
        if (sectionLetter.equalsIgnoreCase("&")) {
            return 0;
        }
        if (sectionLetter.equalsIgnoreCase("#")) {
            return this.artists.size() - 1;
        }
        int i = 0;
        for (Artist artist : this.artists) {
            if (artist.getArtistName() != null && artist.getArtistName().length() >= 1 && ("" + artist.getArtistName().charAt(0)).equalsIgnoreCase("" + sectionLetter)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * The rows here have no menu.
     */
    @Override
    public void onItemClick(View view, Artist artist, int pos) {
    }

    @Override
    public void showDetails(Artist artist) {
        // These are the keys ArtistDetailsBrowAct.readArguments reads. Without PLAYLIST_ID, that
        // screen's readArguments returns false.
        Intent intent = new Intent(context, ArtistDetailsBrowAct.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        intent.putExtra("ARTIST_NAME", artist.getArtistName());
        startActivityWithLog(context, intent);
    }

    @Override
    protected void loadItems() {
        tvSearchTitle.setText(R.string.title_search_artists);
        actvSearch.setHint(R.string.title_search_artists);
        // The adapter gets this activity as its listener, so row taps arrive in showDetails.
        this.adapter = new ArtistAdapter(context, this.artists, this);
        rvListItem.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvListItem.setAdapter(this.adapter);
        // The spinner is turned on before loading. showArtists stops it when the list arrives.
        swipeRefresh.setRefreshing(true);
        this.presenter.loadArtists();
        // Refresh and the first load both call loadArtists, so results of either come back through
        // showArtists.
        swipeRefresh.setOnRefreshListener(this::reloadArtists);
        setupSearchBox();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_albums_artist_act);
        ButterKnife.bind(this);
        this.presenter = new ArtistListPresenter(this);
        this.presenter.attachView(this);
        ivNoItem.setImageResource(R.drawable.ic_no_artist);
        tvNoItem.setText(R.string.tab_artist_no_artist);
        setUpPlaylist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
    }

    private void reloadArtists() {
        this.presenter.loadArtists();
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected void performSearch(String query) {
        // Results come back through showArtists. While the query is non-empty, that method leaves
        // the title and hint untouched.
        this.presenter.search(query);
    }

    @Override
    public void refreshView() {
        setUpAlphabetIndex();
    }

    @Override
    protected void onSortList() {
        this.sortMenuHelper.showMenu(this.btnSortList, "ARTIST");
    }

    @Override
    protected SortMenuHelper createSortMenuHelper() {
        return new ArtistSortMenuHelper(this);
    }

    @Override
    protected boolean usesAlternateAlphabet() {
        // The alternate alphabet is used exactly when the artist ascending-sort setting is on.
        return AppSettings.getArtistSortAscending(this.context);
    }

    @Override
    protected boolean isAlphabetIndexEnabled() {
        // The letter index is on only when artists are sorted by name, and off for any other sort
        // type.
        return AppSettings.getArtistSortBy(this.context).equals(SortType.NAME);
    }
}
