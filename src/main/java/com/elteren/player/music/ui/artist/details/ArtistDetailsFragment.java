/*
 * Shows the songs of one artist, passed in through the fragment arguments, as a list with shuffle,
 * sort and per-song menu actions. newInstance stores the artist under "data". onCreate keeps the
 * context, onCreateView binds the views and reads the artist back, and onViewCreated creates a
 * presenter, attaches this view and runs setupViews. The presenter is handed the artist and
 * delivers songs through showSongs, which refills the songs list; a result with no songs closes
 * the screen after a short delay.
 */
package com.elteren.player.music.ui.artist.details;

import android.content.Context;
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

import app.songs.SongActionHelper;

import app.artist.songs.ArtistSongsPresenter;
import app.artist.songs.ArtistSongsView;

import app.base.SongFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

import app.menu.ArtistSortMenuHelper2;
import app.menu.SongContextMenu;

public class ArtistDetailsFragment extends SongFragment implements ArtistSongsView {

    @BindView(R.id.rv_artist_detail)
    RecyclerView rvArtistDetail;
    @BindView(R.id.swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.tv_artist_detail_title)
    TextView tvArtistDetailTitle;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;
    @BindView(com.yalantis.ucrop.R.id.ll_banner_bottom)
    RelativeLayout llBannerBottom;

    /**
     * One list object for the fragment's whole life: the adapter, the context menu and the
     * playback calls are all given this same instance.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private ArtistSongsPresenter presenter;

    private Artist artist;

    private SongContextMenu songOptionsMenu;
    private SortMenuHelper sortMenuHelper;

    public static ArtistDetailsFragment newInstance(Artist artist) {

        Bundle args = new Bundle();
        // The key "data" must match the one read in onCreateView, or the artist there comes back
        // null.
        args.putParcelable("data", artist);

        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onViewCreated, after onCreateView has bound the views and read the artist, and
     * after the presenter exists; called earlier, the artist or presenter would be null.
     */
    public void setupViews() {
        adapter = new SongAdapter(context, songs, this);
        ((SongAdapter) adapter).setShowAlbumName(true);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(adapter);

        // Giving the presenter the artist is what asks it for that artist's songs, which come back
        // through showSongs.
        presenter.setArtist(artist);

        tvArtistDetailTitle.setText(artist.getArtistName());

        // A pull to refresh reloads by handing the same artist to the presenter again; showSongs
        // then stops the spinner.
        swipeRefreshArtistDetail.setOnRefreshListener(() -> loadSongs());
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSongItemClick(View ibMore, Song song, int position) {
        // The popup menu is built on the first click and reused for every later one.
        if (songOptionsMenu == null) {
            songOptionsMenu = new SongContextMenu(context, getChildFragmentManager());
        }
        songOptionsMenu.showAsPopupWithExtra(ibMore, song, position, songs);
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }

        // The list is refilled in place instead of reassigned, so the field stays the same object
        // already handed to the adapter. A null result is treated as no songs.
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        this.adapter.notifyDataSetChanged();
        // Leave the screen once the artist has no songs left
        if(this.songs.isEmpty() && isAdded()){
            // The 250 ms delay runs on a Handler for the current thread's looper; goBack checks
            // again because the fragment may be detached before it fires.
            new Handler().postDelayed(()-> goBack(), 250);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because setupViews, the menus and the sort helper all need it; it is set
        // before onCreateView runs.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        sortMenuHelper = new ArtistSortMenuHelper2(context);

        artist = getArguments().getParcelable("data");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so nothing may touch them after this
        // point.
        unbinder.unbind();

        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view: detachView in onDestroyView also ends its event
        // registration.
        presenter = new ArtistSongsPresenter(context);
        presenter.attachView(this);
        setupViews();
    }

    private void loadSongs() {
        presenter.setArtist(artist);
    }

    private void goBack(){
        // Skips going back if the fragment was removed or its view destroyed while the delayed
        // call was waiting.
        if (isAdded() && getView() != null) {
            onBack();
        }
    }

    @Override
    public void onSongRemoved(Song song, int position) {
        // Restarts playback from the current list at the given position once a song is removed.
        MusicPlayer.playSongs(songs, position, true);
    }

    // Consumes clicks on the root so they do not reach views underneath
    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @OnClick(R.id.ib_artist_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onActionModeChanged() {
        SongActionHelper.bindActions(this);
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        MusicPlayer.playShuffledSongs(songs, true);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view){
        // The "ARTIST_DETAILS" key tells the sort helper which list's sort order the menu applies
        // to.
        sortMenuHelper.showMenu(view, "ARTIST_DETAILS");
    }
}
