/*
 * Lists playlists and opens them. onViewCreated builds the adapter over the shared playlists list
 * and asks the presenter to reload, and showPlaylists refills that list, the empty state and the
 * counted title. Searches go to the presenter through performSearch. Creating a playlist goes
 * through PlaylistNameDialog, with the presenter's name check and create method. Item clicks open
 * a PlaylistMenu popup, and onPlaylistSelected shows the details screen. onDestroyView closes any
 * open dialog and detaches the presenter.
 */
package com.elteren.player.playlist.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchFragment;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.playlist.details.PlaylistDetailsFragment;

import app.menu.SongContextMenuHelper;
import app.playlist3.PlaylistPickerView;
import app.util.FragmentNavigator;
import playlist.ui.PlaylistActionHandler;
import playlist.ui.PlaylistItemListener;
import playlist.ui.PlaylistListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist screen: user playlists after favourites and the built-in lists, with search, sort
 * and create. Tapping a playlist stacks its items into R.id.fr_playlist_details through the child
 * fragment manager; its more button opens the playlist menu.
 */
public class PlaylistFragment extends ListSearchFragment implements PlaylistPickerView, PlaylistItemListener {

    private PlaylistListPresenter presenter;
    private SystemPlaylistAdapter adapter;
    /**
     * The adapter holds this same list, so showPlaylists refills it in place.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private SongContextMenuHelper playlistMenu;
    private MaterialDialog createDialog;

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.fab_create_playlist).setOnClickListener(v -> showCreateDialog());
        ivNoItem.setImageResource(R.drawable.ic_no_playlist);
        tvNoItem.setText(R.string.tab_playlist_no_playlist);
        sortMenuHelper = new PlaylistSortMenuHelper(context);

        presenter = new PlaylistListPresenter(context);
        // A presenter is attached for each view and detached in onDestroyView.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter shares the playlists list, and this fragment receives its item callbacks.
        adapter = new SystemPlaylistAdapter(context, playlists, this);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        setupSearchBox();
        // Pull-to-refresh and the first load both go through reloadPlaylists.
        swipeRefresh.setOnRefreshListener(presenter::reloadPlaylists);
        // The list arrives through showPlaylists.
        presenter.reloadPlaylists();
    }

    @Override
    public void onDestroyView() {
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();
        }
        // The reference is cleared so the next view starts with no dialog.
        createDialog = null;
        presenter.detachView();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showPlaylists(List<Playlist> list) {
        // Each answer ends any pull-to-refresh in progress.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        playlists.clear();
        if (list != null) {
            playlists.addAll(list);
        }
        adapter.notifyDataSetChanged();
        setEmptyState(playlists.isEmpty());
        // The count is shown only while no query is typed, as on the other list screens.
        if (TextUtils.isEmpty(query)) {
            // With 3 playlists the title reads the tab title followed by " (3)", and the hint gets
            // the same text.
            String title = getString(R.string.tab_playlist_title) + " (" + playlists.size() + ")";
            tvSearchTitle.setText(title);
            actvSearch.setHint(title);
        }
    }

    @Override
    public void onItemClick(View v, Playlist item, int position) {
        // The menu is created on first use and reused for later taps.
        if (playlistMenu == null) {
            playlistMenu = new PlaylistMenu(context);
        }
        playlistMenu.showAsPopup(v, item);
    }

    @Override
    public void onPlaylistSelected(Playlist item) {
        // The details screen goes onto the child manager's back stack under PLAYLIST_DETAILS, so
        // popping it, as its back button does, returns to this list.
        FragmentNavigator.showFragment(
                PlaylistDetailsFragment.newInstance(item.getId()),
                true /*addToBackstack*/,
                "PLAYLIST_DETAILS",
                getChildFragmentManager(),
                R.id.fr_playlist_details);
    }

    /**
     * This list adds nothing to playlists.
     */
    @Override
    public void onSongsAdded() {
    }

    /**
     * The list has no header message.
     */
    @Override
    public void showMessage3(String message) {
    }

    private void showCreateDialog() {
        // A second tap while the dialog shows opens no other one.
        if (createDialog != null && createDialog.isShowing()) {
            return;
        }
        // isPlaylistNameTaken rejects a duplicate before createPlaylist ever sees the name.
        createDialog = PlaylistNameDialog.show(context, R.string.add_new_playlist_title,
                presenter::isPlaylistNameTaken, presenter::createPlaylist);
    }

    @Override
    protected void performSearch(String query) {
        presenter.search(query);
    }

    @Override
    protected String getSortKey() {
        return "PLAYLIST";
    }

    /**
     * The playlist menu; every entry goes to PlaylistActionHandler.
     */
    private static class PlaylistMenu extends SongContextMenuHelper {
        PlaylistMenu(Context context) {
            super(context);
            // This is set after super, so it replaces any handler the base constructor left.
            actionHandler = new PlaylistActionHandler(context);
        }
    }
}
