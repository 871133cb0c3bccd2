/*
 * Shows the songs of one album handed in through the arguments bundle, and lets the user play,
 * shuffle or sort them or open a context menu for each song. onCreateView inflates the layout,
 * binds the views and reads the Album back from the "data" argument. onViewCreated then creates
 * and attaches a presenter and calls initViews, which asks that presenter to load the album.
 * showSongs is the view callback that refills the one songs list the adapter, the context menu and
 * the playback calls all read. When that list comes back empty, the fragment leaves through the
 * activity's back action after a 250 ms delay.
 */
package com.elteren.player.music.ui.album.details;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongAdapter;

import app.base.SongFragment;
import app.menu.SongContextMenu;
import app.songs.SongActionHelper;
import app.album3.AlbumSongSortMenu;
import app.album3.AlbumSongsPresenter;
import app.album3.AlbumSongsView;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends SongFragment implements AlbumSongsView {

    /**
     * Read from the "data" argument in onCreateView; loadAlbum and the title need it to be
     * non-null by the time initViews runs.
     */
    private Album album;

    @BindView(R.id.tv_album_detail_title)
    TextView tvAlbumDetailTitle;

    @BindView(R.id.rv_album_detail)
    RecyclerView rvAlbumDetail;

    @BindView(R.id.swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;

    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;

    @BindView(com.yalantis.ucrop.R.id.ll_banner_bottom)
    RelativeLayout llBannerBottom;

    private SortMenuHelper sortMenuHelper;

    /**
     * It is cleared and refilled in place by showSongs, never reassigned, so the reference given
     * to the adapter, the menu and the player calls stays this same object.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private SongContextMenu songMenu;

    /**
     * Stores the album under the "data" key, the same key onCreateView reads it back from.
     */
    public static AlbumDetailsFragment newInstance(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("data", album);
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onViewCreated, so album is already read from the arguments in onCreateView and
     * presenter was made just before.
     */
    public void initViews() {
        // context was cached in onCreate, before any view exists.
        adapter = new SongAdapter(context, songs, this);
        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(adapter);
        presenter.loadAlbum(album);
        tvAlbumDetailTitle.setText(album.getAlbumName());
        // Pulling to refresh reloads the same album, and showSongs turns the spinner off when the
        // result arrives.
        swipeRefreshAlbumDetail.setOnRefreshListener(this::reloadAlbum);
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSongItemClick(View anchor, Song song, int position) {
        // The menu is built on the first tap and reused for every later tap.
        if (songMenu == null) {
            songMenu = new SongContextMenu(context, getChildFragmentManager());
        }
        songMenu.showAsPopupWithExtra(anchor, song, position, songs);
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Ends the refresh spinner whether this result came from a pull-to-refresh or from the
        // first load.
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }
        this.songs.clear();
        // A null list is treated like an empty one: the list stays cleared and the empty-list exit
        // below is scheduled.
        if (songs != null)
            this.songs.addAll(songs);
        adapter.notifyDataSetChanged();
        // Leave the screen once the album has no songs left
        if (this.songs.isEmpty() && isAdded()) {
            // isAdded is checked when posting and again, with the view, before onBack runs.
            new Handler().postDelayed(this::goBackDelayed, 250L);
        }
    }

    /**
     * Created in onViewCreated and detached in onDestroyView, so it is null until the first view
     * has been created.
     */
    private AlbumSongsPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for the adapter, the sort menu and the presenter, which are all created
        // later.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_details, container, false);
        // unbinder keeps the bindings so that onDestroyView can clear the view fields.
        unbinder = ButterKnife.bind(this, view);
        sortMenuHelper = new AlbumSongSortMenu(context);
        // A fragment created without newInstance has no arguments, and this line then fails with a
        // NullPointerException.
        album = (Album) getArguments().getParcelable("data");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared first, then the presenter is detached; the next view gets a
        // fresh presenter in onViewCreated.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view: detachView in onDestroyView also ends its event
        // registration.
        presenter = new AlbumSongsPresenter(context);
        // attachView has to come before initViews, because initViews already calls loadAlbum on
        // this presenter.
        presenter.attachView(this);
        initViews();
    }

    /**
     * Refresh callback; it reloads using the album that was read in onCreateView.
     */
    private void reloadAlbum() {
        presenter.loadAlbum(album);
    }

    /**
     * Registering a click listener makes the root view clickable, so taps on empty areas are
     * consumed here and the handler does nothing.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @OnClick(R.id.ib_album_detail_back)
    void onBack() {
        // Uses the hosting activity's back handling, so this button and the delayed empty-list
        // exit act like the system back key.
        getBaseActivity().onBackPressed();
    }

    private void goBackDelayed() {
        // If either check fails, the delayed exit is dropped.
        if (isAdded() && getView() != null) {
            onBack();
        }
    }

    @Override
    public void onSongRemoved(Song song, int position) {
        MusicPlayer.playSongs(songs, position, true);
    }

    @Override
    public void onActionModeChanged() {
        SongActionHelper.bindActions(AlbumDetailsFragment.this);
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        // Shuffles whatever showSongs last put in the list; an empty list is passed on as is.
        MusicPlayer.playShuffledSongs(songs, true);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        // The sort menu created in onCreateView is anchored to the tapped button and given the
        // "ALBUM_DETAILS" tag.
        sortMenuHelper.showMenu(view, "ALBUM_DETAILS");
    }
}
