/*
 * Screen for choosing songs to add to a playlist or an audiobook, with search and sorting.
 * AddSongsPresenter receives the intent extras and later queries, and it sends results back
 * through showSongs, which refills the list shared with SongSelectAdapter. Save passes the
 * adapter's selection to the presenter, which calls finishAdding to show a toast and close the
 * screen. Whether AUDIOBOOKS_ID is present decides which sort menu and menu key are used.
 */
package com.elteren.player.playlist.add.addsong.playlist;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.common.ui.base.ListSearchActivity;
import com.elteren.player.music.data.models.Song;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import app.menu.PlaylistSortMenuHelper;

import playlist.PlaylistSongSortMenuHelper;
import playlist.AddSongsPresenter;
import playlist.AddSongsView;

public class PlaylistAddSongActivity extends ListSearchActivity implements AddSongsView {

    private AddSongsPresenter presenter;

    private SongSelectAdapter adapter;
    private List<Song> songs = new ArrayList<>();

    private SortMenuHelper sortHelper;
    /**
     * Set in onCreate from whether the extras hold AUDIOBOOKS_ID; only the sort menu depends on
     * it.
     */
    private boolean isAudiobook = false;

    private void setupViews() {
        applyThemeBackground(container);
        ivNoItem.setImageResource(R.drawable.ic_no_song);
        tvNoItem.setText(getString(R.string.lbl_no_songs));

        // The adapter shares the songs list, which showSongs refills in place.
        this.adapter = new SongSelectAdapter(this.context, this.songs);
        rvListItem.setLayoutManager(new LinearLayoutManager(this.context));
        rvListItem.setAdapter(this.adapter);

        setupSearchBox();
    }

    @Override
    public void finishAdding() {
        MediaUtils.showToastResource(getApplicationContext(), R.string.msg_add_song_to_playlist_ok);
        finish();
    }

    @Override
    public void showMessage2(String message) {
        this.tvToolbarTitle.setText(message);
    }

    @Override
    public void showSongs(List<Song> list) {
        stopRefreshing();

        // A null result is treated as an empty list, so the screen shows its empty state.
        if (list == null) {
            list = new ArrayList<>();
        }

        songs.clear();
        songs.addAll(list);
        adapter.notifyDataSetChanged();

        if (songs.isEmpty()) {
            // The count is added only while no search query is active: with 12 songs the title and
            // hint become the hint text followed by " (12)". With an empty result the count is
            // left out, and during a search both are left as they are.
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.tab_song_search_hint);
                actvSearch.setHint(R.string.tab_song_search_hint);
            }
        } else {
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(this.context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
                actvSearch.setHint(this.context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
            }
        }

        setEmptyState(songs.isEmpty());
    }

    @Override
    protected void onSortList() {
        // The key passed to the menu tells audiobook sorting apart from playlist sorting.
        if (isAudiobook) {
            sortHelper.showMenu(btnSortList, "ADD_SONG_TO_BOOK");
        } else {
            sortHelper.showMenu(btnSortList, "ADD_SONG_TO_PLAYLIST");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        ButterKnife.bind(this);
        // context must be set before setupViews, which builds the adapter with it.
        this.context = this;
        this.presenter = new AddSongsPresenter(this);
        presenter.attachView(this);

        setupViews();

        Bundle bundle = getIntent().getExtras();
        // Only the presence of AUDIOBOOKS_ID is checked here; its value goes to the presenter with
        // the rest of the extras.
        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            this.isAudiobook = true;
            this.sortHelper = new PlaylistSortMenuHelper(this.context);
        } else {
            this.isAudiobook = false;
            this.sortHelper = new PlaylistSongSortMenuHelper(this.context);
        }

        // The spinner is turned on before the presenter starts loading, and showSongs turns it
        // off.
        swipeRefresh.setRefreshing(true);
        // getExtras can return null, and that null is passed to the presenter unchanged.
        presenter.restoreArguments(getIntent().getExtras());
        swipeRefresh.setOnRefreshListener(() -> loadSongs());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void loadSongs() {
        this.presenter.reloadSongs();
    }

    @Override
    public void performSearch(String query) {
        // Results of the query arrive later through showSongs.
        this.presenter.onQueryChanged(query);
    }

    @OnClick(R.id.iv_save)
    public void onSaveClick() {
        // The adapter's live selection list is passed rather than a copy.
        List<Song> list = this.adapter.getSelectedSongs();
        presenter.addSongs(list);
    }
}
