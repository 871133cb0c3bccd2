/*
 * Shows the album list as a grid or a list, with search and a letter index from
 * ListSearchAlphabetFragment. When the view is created it builds an AlbumsPresenter, attaches to
 * it and asks it to load; the presenter then calls showAlbums, setGridMode and
 * updateAlphabetVisibility, and onDestroyView detaches it. The fragment's albums list is refilled
 * by showAlbums and read by the letter lookup and item count. Album taps open AlbumDetailsFragment
 * in a child container, and menu taps open an AlbumMenuController.
 */
package app.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchAlphabetFragment;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.ui.album.details.AlbumDetailsFragment;
import com.elteren.player.music.ui.album.list.AlbumAdapter;
import com.elteren.player.music.ui.album.list.AlbumSortMenuHelper;
import com.utility.DebugLog;

import app.config2.AppSettings;
import app.menu.SongContextMenuHelper;
import app.sort.SortType;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

public class AlbumsFragment extends ListSearchAlphabetFragment implements AlbumsView {

    private AlbumsPresenter albumsPresenter;

    private SongContextMenuHelper albumMenuController;
    private AlbumAdapter albumAdapter;
    /**
     * Never reassigned; showAlbums clears and refills this same list, which is the one handed to
     * AlbumAdapter in setupViews.
     */
    private List<Album> albums = new ArrayList<>();
    private AlbumDetailsFragment albumDetailsFragment;

    public static AlbumsFragment newInstance() {
        Bundle args = new Bundle();
        AlbumsFragment fragment = new AlbumsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public synchronized boolean isAdVisible() {
        return super.isAdVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so it is ready before onCreateView and onViewCreated use it for the sort menu
        // helper, settings and the presenter.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_albums, container, false);
        unbinder = ButterKnife.bind(this, v);

        ivNoItem.setImageResource(R.drawable.ic_no_album);
        tvNoItem.setText(R.string.tab_album_no_artist);

        //init menu sort
        sortMenuHelper = new AlbumSortMenuHelper(context);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Detaching also unregisters the presenter from EventBus, so a destroyed view stops
        // getting reload and grid events.
        albumsPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init Presenter: each view gets one, registered for events until onDestroyView.
        albumsPresenter = new AlbumsPresenter(context);
        albumsPresenter.attachView(this);
        setupViews();
    }

    private void setupViews() {
        tvSearchTitle.setText(R.string.title_search_album);
        actvSearch.setHint(R.string.title_search_album);

        // The grid setting picks both the layout manager (two columns) and the adapter's grid
        // mode, so the two stay in step.
        boolean showAlbumArt = AppSettings.getGridAlbum(context);

        albumAdapter = new AlbumAdapter(context, albums, this);
        rvList.setLayoutManager(showAlbumArt
                ? new GridLayoutManager(context, 2)
                : new LinearLayoutManager(context));
        rvList.setAdapter(albumAdapter);

        albumAdapter.setGridMode(showAlbumArt);

        // Load albums from db
        albumsPresenter.reloadAlbums();
        // Pull-to-refresh reloads through the presenter; showAlbums stops the spinner when results
        // arrive.
        swipeRefresh.setOnRefreshListener(this::refreshAlbums);

        setupSearchBox();
    }

    private void refreshAlbums() {
        albumsPresenter.reloadAlbums();
    }

    @Override
    protected String getSortKey() {
        return "ALBUM";
    }

    @Override
    protected boolean isAlphabetEnabled() {
        // The letter index is enabled only when albums are sorted by name.
        SortType sortType = AppSettings.getAlbumSortBy(context);
        return sortType.equals(SortType.NAME);
    }

    @Override
    protected boolean isSortedByName() {
        // Returns the saved ascending setting for albums, not whether the sort type is NAME.
        return AppSettings.getAlbumSortAscending(context);
    }

    @Override
    protected int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    protected int getPositionForLetter(String section) {
        // "&" jumps to the top and "#" to the last album; with an empty list "#" gives -1.
        if (section.equalsIgnoreCase("&")) {
            return 0;
        }
        if (section.equalsIgnoreCase("#")) {
            return albums.size() - 1;
        }

        int i = 0;
        // Otherwise returns the index of the first album whose name starts with the letter,
        // ignoring case, or -1 if none does; e.g. "b" in ["Abbey", "blue", "Bach"] gives 1. Albums
        // with null or empty names are skipped.
        for (Album album : albums) {
            if (album.getAlbumName() != null
                    && album.getAlbumName().length() >= 1
                    && ("" + album.getAlbumName().charAt(0)).equalsIgnoreCase("" + section)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void showAlbumDetails(Album album) {
        albumDetailsFragment = AlbumDetailsFragment.newInstance(album);
        FragmentNavigator.showFragment(albumDetailsFragment, true,
                "ALBUM_DETAILS",
                getChildFragmentManager(),
                R.id.fr_album_details);
    }

    @Override
    public void onAlbumMenuClick(View v, Album album, int pos) {
        // Created on the first menu tap and reused after that.
        if (albumMenuController == null) {
            albumMenuController = new AlbumMenuController(context);
        }
        // Check if in grid mode
        if (AppSettings.getGridAlbum(context)) {
            albumMenuController.showAsDropDown(v, album); // Show as dropdown
        } else {
            albumMenuController.showAsPopup(v, album); // Show as regular popup
        }
    }

    @Override
    public void updateAlphabetVisibility() {
        boolean isGridMode = AppSettings.getGridAlbum(context);
        if (isGridMode) {
            // In grid mode the letter index is hidden; in list mode refreshView decides its state.
            alphabetik.setVisibility(View.GONE);
        } else {
            refreshView();
        }
    }

    @Override
    public void setGridMode(boolean isGridMode) {
        // A layout switch needs a new layout manager; the adapter is set again and told the mode
        // so its items match.
        rvList.setLayoutManager(isGridMode
                ? new GridLayoutManager(getContext(), 2)
                : new LinearLayoutManager(getContext()));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(albumAdapter);

        albumAdapter.setGridMode(isGridMode);

        updateAlphabetVisibility();
    }

    @Override
    public void showAlbums(List<Album> values) {
        // Results may come from a pull-to-refresh, so its spinner is stopped first.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        albums.clear();
        if (values != null) {
            albums.addAll(values);
        }

        updateAlphabetVisibility();

        DebugLog.loge("mAlbumList: " + albums.size());
        albumAdapter.notifyDataSetChanged();

        if (albums.isEmpty()) {
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(R.string.title_search_album);
                actvSearch.setHint(R.string.title_search_album);
            }
            setEmptyState(true);
        } else {
            // The count goes into the search title and hint only while no query is active, so
            // filtered results leave the title unchanged.
            if (TextUtils.isEmpty(query)) {
                tvSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
                actvSearch.setHint(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
            }
            setEmptyState(false);
            // The banner ad is loaded only for a non-empty list in list mode.
            if (!AppSettings.getGridAlbum(context)) {
                loadBannerAd(R.layout.layout_ads_song_list);
            }
        }

    }

    @Override
    protected void performSearch(String query) {
        albumsPresenter.search(query);
    }
}
