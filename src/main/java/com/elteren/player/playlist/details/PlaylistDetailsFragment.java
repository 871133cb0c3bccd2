/*
 * Shows the items of one playlist and keeps edits in step with storage. newInstance puts the id
 * into the arguments and onCreate reads it back. onViewCreated wires the adapter, drag helper and
 * pull-to-refresh, then asks the presenter to load, and the presenter answers through
 * showPlaylistInfo, which refills the shared items list in place. The adapter reports each drag
 * step through refreshMenu, which saves the full order, and reports row taps through
 * onItemMenuClicked and onItemActionSelected. onDestroyView closes the save dialog and detaches
 * the presenter before the views are unbound.
 */
package com.elteren.player.playlist.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;
import com.elteren.player.playlist.add.PlaylistAddBrowseOptActivity;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.playlist.list.PlaylistNameDialog;

import app.database.DatabaseManager;
import app.playlist.PlaylistSongsPresenter;
import app.playlist.PlaylistSortMenuHelper;
import app.playlist.PlaylistView;
import app.playlist.RemoveFromPlaylistMenu;
import app.playlist.RemoveVideoFromPlaylistMenu;
import app.sort.MediaItem;
import app.sort.SortType;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one playlist, in the playlist's own sort. Rows are dragged to reorder, removed
 * through their menu, and tapped to play; the header adds media, sorts and saves the items as a
 * new playlist. Ids -1, -2 and -3 are the built-in lists.
 */
public class PlaylistDetailsFragment extends ListFragment implements PlaylistView {

    private TextView tvDetailTitle;
    private PlaylistSongsPresenter presenter;
    private PlaylistSortMenuHelper sortMenuHelper;
    private PlaylistItemAdapter adapter;
    /**
     * The adapter holds this same list; showPlaylistInfo refills it in place.
     */
    private List<MediaItem> items = new ArrayList<>();
    /**
     * Null until the presenter's first answer, and null again if it answers with none; onSortList
     * ignores taps while it is null.
     */
    private Playlist playlist;
    /**
     * Read from the PLAYLIST_ID argument in onCreate and passed to the add screen and both remove
     * menus, so those work even before the first load.
     */
    private long playlistId;
    /**
     * Both menus are created on first use and reused for later taps.
     */
    private RemoveFromPlaylistMenu songMenu;
    private RemoveVideoFromPlaylistMenu videoMenu;
    private MaterialDialog saveDialog;

    /**
     * The id travels in the arguments under PLAYLIST_ID, the key onCreate reads, so Android keeps
     * it when it recreates the fragment.
     */
    public static PlaylistDetailsFragment newInstance(long playlistId) {
        Bundle args = new Bundle();
        args.putLong("PLAYLIST_ID", playlistId);
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments is null for a fragment built without newInstance, and this line would then
        // fail.
        playlistId = getArguments().getLong("PLAYLIST_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvDetailTitle = view.findViewById(R.id.tv_detail_title);
        view.findViewById(R.id.fl_detail_back).setOnClickListener(v -> getFragmentManager().popBackStack());
        view.findViewById(R.id.ib_pl_detail_add).setOnClickListener(v -> onAddMedia());
        view.findViewById(R.id.btn_sort_list).setOnClickListener(this::onSortList);
        view.findViewById(R.id.menu_save_as).setOnClickListener(v -> showSaveAsDialog());
        ivNoItem.setImageResource(R.drawable.ic_no_playlist);
        tvNoItem.setText(R.string.lbl_no_songs);
        sortMenuHelper = new PlaylistSortMenuHelper(context);

        // A new presenter is made and attached for each view, and onDestroyView detaches it.
        presenter = new PlaylistSongsPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets this same list, not a copy, so refills here and moves made by a drag in
        // the adapter change one list.
        adapter = new PlaylistItemAdapter(context, items, this);
        // The callback is given the adapter, which implements its listener, and the adapter also
        // gets the helper so its drag handle can start a drag.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SongItemTouchCallback(adapter));
        adapter.setItemTouchHelper(touchHelper);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        touchHelper.attachToRecyclerView(rvList);
        // A refresh reloads the same id, and showPlaylistInfo stops the spinner when the answer
        // comes.
        swipeRefresh.setOnRefreshListener(() -> presenter.loadPlaylist(playlistId));
        // The items arrive through showPlaylistInfo.
        presenter.loadPlaylist(playlistId);
    }

    @Override
    public void onDestroyView() {
        // A dialog left showing would outlive the view it was opened from, so it is closed before
        // the view goes.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        presenter.detachView();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Back closes this screen before the playlist list handles it.
     */
    @Override
    public boolean isAdVisible() {
        // When the base class does not handle back, this screen pops itself, and true is returned
        // in both cases.
        if (!super.isAdVisible()) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Loads the items of the playlist the presenter read: the built-in lists from MediaUtils, the
     * stored ones in their saved sort.
     */
    @Override
    public void showPlaylistInfo(Playlist playlist) {
        // Each answer ends any pull-to-refresh in progress.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        this.playlist = playlist;
        // The list is cleared even for a null playlist, so the screen then shows the empty state
        // while the old title stays.
        items.clear();
        if (playlist != null) {
            tvDetailTitle.setText(playlist.getShowedPlaylistName());
            List<MediaItem> list;
            // A negative id marks a built-in list such as -1, -2 or -3, whose items MediaUtils
            // builds. A stored playlist is read with its own SortType, and an isSortAsc of 1 means
            // ascending.
            if (playlist.getId() < 0) {
                list = MediaUtils.getMediaListById(context, playlist.getId());
            } else {
                list = DatabaseManager.getInstance().getGreenDAOHelper().getSongListOfPlaylist(playlist.getId(),
                        SortType.fromValue(playlist.getSortType()), playlist.getIsSortAsc() == 1);
            }
            // A null result leaves the list empty instead of failing.
            if (list != null) {
                items.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
        setEmptyState(items.isEmpty());
    }

    /**
     * Called once the items were saved as a new playlist.
     */
    @Override
    public void showLoading() {
        MediaUtils.showToastResource(context, R.string.msg_playlist_copy_ok);
    }

    @Override
    public void onItemMenuClicked(View view, MediaItem data, int position) {
        // Songs and videos each have their menu, whose playlist entry removes the item.
        if (data.getMediaType() == 1) {
            if (songMenu == null) {
                songMenu = new RemoveFromPlaylistMenu(context, getChildFragmentManager(), playlistId);
            }
            // The menu gets a copy of the items, so later drags or reloads do not change the list
            // it was shown with.
            songMenu.showAsPopupWithExtra(view, data, position, new ArrayList<>(items));
        } else {
            if (videoMenu == null) {
                videoMenu = new RemoveVideoFromPlaylistMenu(context, playlistId);
            }
            videoMenu.showAsPopupWithExtra(view, data, position, new ArrayList<>(items));
        }
    }

    /**
     * Plays the playlist from the tapped item; a video also opens the player.
     */
    @Override
    public void onItemActionSelected(MediaItem data, int position) {
        // The player gets a copy, so later drags here do not change what it was handed, and
        // playback starts at the tapped position. Only media type 2 also opens PlayerActivity.
        MusicPlayer.playList(new ArrayList<>(items), position, true);
        if (data.getMediaType() == 2) {
            startActivity(new Intent(context, PlayerActivity.class));
        }
    }

    /**
     * Called after each drag step, so the new order is saved at once.
     */
    @Override
    public void refreshMenu() {
        // The whole list is saved in its current order, not just the moved pair.
        presenter.saveSongOrder(items);
    }

    private void onAddMedia() {
        Intent intent = new Intent(context, PlaylistAddBrowseOptActivity.class);
        // The add screen gets the id under the same PLAYLIST_ID key.
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivity(intent);
    }

    private void onSortList(View anchor) {
        // Before the first load there is no playlist to sort, so the tap does nothing.
        if (playlist != null) {
            sortMenuHelper.setPlaylist(playlist);
            sortMenuHelper.showMenu(anchor, "PLAYLIST_DETAILS");
        }
    }

    private void showSaveAsDialog() {
        // A second tap while the dialog is open opens no other one.
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        // playlistExists rejects names already in use, and createPlaylist receives a free, trimmed
        // name; PlaylistNameDialog runs both checks.
        saveDialog = PlaylistNameDialog.show(context, R.string.save_as,
                presenter::playlistExists, presenter::createPlaylist);
    }
}
