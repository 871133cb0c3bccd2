/*
 * Shows every song in a searchable, sortable list with an alphabet index and a shuffle button.
 * onViewCreated attaches a new SongListPresenter, registers with EventBus, builds a SongAdapter
 * over this fragment's own songs list, and asks for a reload. The presenter answers through
 * showSongs, which refills that same list, notifies the adapter and updates the empty state,
 * search hint and ads. Row clicks start playback from that row, "more" clicks open a context menu,
 * and onDestroyView undoes the presenter, view bindings and EventBus registration.
 */
package com.elteren.player.music.ui.songs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.helper.SongAllSortMenuHelper;
import com.elteren.player.music.pservices.MusicPlayer;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.holder.StringHolder;
import app.menu.SongContextMenu;
import app.songs.SongActionHelper;
import app.songs.SongListFragment;
import app.songs.SongListPresenter;
import app.songs.SongListView;
import app.sort.SortType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongsFragment extends SongListFragment implements SongListView {
    @BindView(R.id.btn_shuft_list)
    View btnShuffleList;

    private SongListPresenter presenter;
    /**
     * The adapter reads this list directly, so it is only cleared and refilled, never replaced.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private SongContextMenu songOptionsMenu;

    private void setupViews() {
        this.adapter = new SongAdapter(context, songs, this);

        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);
        // A pull-to-refresh asks for a rescan, not just a reload.
        swipeRefresh.setOnRefreshListener(this::requestReload);
        refreshView();

        btnShuffleList.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong(){

        // Shuffles whatever the list holds right now, including search results.
        MusicPlayer.playShuffledSongs(songs, true);
    }

    public static SongsFragment newInstance() {
        Bundle args = new Bundle();
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSongsUpdated() {
        // Stops the spinner that refreshSongs or a pull-to-refresh started.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected int getItemCount() {
        if (this.songs == null) {
            return 0;
        }
        return this.songs.size();
    }

    @Override
    protected int getPositionForLetter(String letter) {
        if (letter.equalsIgnoreCase("&")) {
            return 0;
        } else if (letter.equalsIgnoreCase("#")) {
            // For "#" this is the last index, which is -1 when the list is empty.
            return songs.size() - 1;
        } else {
            int position = 0;
            for (Song song : songs) {
                // The first song whose title starts with the letter, ignoring case, wins; for
                // example, with titles "apple" and "Banana", "b" gives 1. Songs with null or empty
                // titles are skipped, and no match gives -1.
                if (song.getTitle() != null && song.getTitle().length() >= 1 &&
                        ("" + song.getTitle().charAt(0)).equalsIgnoreCase("" + letter))
                    return position;
                position++;
            }
        }
        return -1;
    }

    @Override
    public void onSongItemClick(View view, Song song, int position) {
        // The menu is created once, on first use, and reused after that.
        if (null == songOptionsMenu) {
            songOptionsMenu = new SongContextMenu(context, getChildFragmentManager());
            songOptionsMenu.fragment = this;
        }
        songOptionsMenu.showAsPopupWithExtra(view, song, position, songs);
    }

    public void refreshSongs(){
        swipeRefresh.setRefreshing(true);
        presenter.reloadSongs();
    }

    @Override
    public void onSongRemoved(Song song, int position) {
        // Songs are compared by cursorId: clicking the current song posts a StringHolder on
        // EventBus, and any other song plays the whole list from its position.
        if(MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
            EventBus.getDefault().post(new StringHolder("VIDEO_PLAYER_YOUTUBE"));
        } else {
            MusicPlayer.playSongs(songs, position, true);
        }
    }

    @Override
    public void showSongs(List<Song> songList) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Cleared and refilled in place, because the adapter holds this list; a null songList
        // leaves it empty.
        this.songs.clear();
        if(songList != null) {
            this.songs.addAll(songList);
        }
        refreshView();
        adapter.notifyDataSetChanged();

        if(songs.isEmpty()) {
            setEmptyState(true);
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.tab_song_search_hint);
                actvSearch.setHint(R.string.tab_song_search_hint);
            }
        } else {
            setEmptyState(false);
            if (TextUtils.isEmpty(query)) {
                // With no search query the hint also shows the count, for example 42 songs gives
                // the hint followed by " (42)"; during a search the title and hint are left as
                // they were.
                tvSearchTitle.setText(this.context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
                actvSearch.setHint(this.context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
            }

            // The banner ad loads only when there is at least one song.
            loadBannerAd(R.layout.layout_ads_song_list);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for later calls such as setupViews and AppSettings.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        ivNoItem.setImageResource(R.drawable.ic_no_song);
        tvNoItem.setText(getString(R.string.tab_song_no_song) + "\n" + getString(R.string.search_tip_txt));

        sortMenuHelper = new SongAllSortMenuHelper(context);
        this.sortMenuHelper.onSortChanged(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // This runs before super, in the reverse order of onViewCreated; a later onViewCreated
        // creates and registers everything again.
        presenter.detachView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // ThreadMode.MAIN delivers this on the main thread; only MAX_SDK_INITED leads to a
        // loadAdIfNeeded call.
        if(event.getType() == EventType.MAX_SDK_INITED) {
            loadAdIfNeeded();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view: onDestroyView detaches it and ends its event
        // registration, as it ends this fragment's.
        this.presenter = new SongListPresenter(context);
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        setupViews();

        // The first load runs only after setupViews, so showSongs finds the adapter and spinner
        // ready.
        this.refreshSongs();
    }

    private void requestReload() {
        presenter.refreshScan();
    }

    @Override
    protected void performSearch(String query) {
        presenter.submitSearch(query);
    }

    @Override
    protected String getSortKey() {
        return "SONG";
    }

    @Override
    protected boolean isSortedByName() {
        return AppSettings.getSongSortAscending(context);
    }

    @Override
    protected boolean isAlphabetEnabled() {
        final SortType sortTypeSong = AppSettings.getSongSortBy(context);

        // The alphabet index is on only when songs are sorted by NAME.
        if (sortTypeSong.equals(SortType.NAME)) return true;

        return false;
    }

    @Override
    protected void onAdReady() {
        loadNativeAd(R.layout.layout_max_ads_song_list, getString(R.string.max_native_banner_song_all), llBannerBottom, true);
    }

    @Override
    public void onActionModeChanged() {
        // The adapter calls this after each drag move.
        SongActionHelper.bindActions(this);
    }
}
