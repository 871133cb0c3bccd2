/*
 * Loads albums through MediaAggregator, sorts them by the saved album sort type and direction, and
 * pushes them to an AlbumsView. Search queries pass through a debounced processor; the latest one
 * is kept in searchQuery, and each reload applies it again so a filtered view stays filtered.
 * EventBus messages about albums, songs or sorting trigger a reload, and a grid-view message
 * switches the view's layout. Results reach the view on the main thread, and those for a query
 * that is no longer current are dropped.
 */
package app.album;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Album;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.menu.MediaAggregator;
import app.sort.SortType;

import ui.fragments.Presenter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.processors.PublishProcessor;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the full sorted album list and filters it locally for search. It registers with EventBus in the
 * constructor and unregisters in detachView.
 */
public class AlbumsPresenter extends Presenter<AlbumsView> {

    private PublishProcessor<String> searchSubject;
    private final Context context;
    private final GreenDAOHelper database;
    /**
     * The last sorted full list; search filters this list locally rather than querying the
     * database, and it stays null until the first load finishes.
     */
    private List<Album> albums;

    /**
     * Empty means no filter, in which case sortAndPublish shows the full list.
     */
    private String searchQuery = "";
    /**
     * Guards reloadAlbums so a call made while a load is running is dropped, not queued; both
     * completion paths reset it.
     */
    private volatile boolean loading = false;

    public AlbumsPresenter(Context context) {
        this.context = context;
        this.database = DatabaseManager.getInstance().getGreenDAOHelper();
        subscribeToSearch();

        EventBus.getDefault().register(this);
    }

    private void subscribeToSearch() {
        searchSubject = PublishProcessor.create();
        // Queries pass through searchSubject with a 300 ms debounce before onSearchQuery
        // applies them.
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchQuery,
                        AlbumsPresenter::logError);
    }

    private void onSearchQuery(String query) throws Exception {
        this.searchQuery = query;
        searchAlbums(query);
    }

    private void searchAlbums(String query) {

        // Before the first load there is nothing to filter, so the query is only remembered in
        // searchQuery.
        if (albums == null) return;

        Observable.<List<Album>>create(emitter -> filterAlbumsBy(query, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> deliverResults(query, songs),
                        error -> deliverError(query, error));
    }

    private void filterAlbumsBy(String query, ObservableEmitter emitter) throws Exception {
        if (albums != null) {
            List<Album> filtered = new ArrayList<>();
            for (Album album : albums) {
                // An album matches if the lowercased query appears in its lowercased name, either
                // as returned by UtilsLib.removeAccents or as stored; an empty query matches every
                // album.
                if (UtilsLib.removeAccents(album.getAlbumName())
                        .toLowerCase()
                        .contains(query.toLowerCase())
                        || album.getAlbumName().toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(album);
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(filtered);
            }
        }
    }

    private void deliverResults(String query, List songs) throws Exception {
        // Filtering runs asynchronously, so a result for a query that has since been replaced is
        // discarded.
        if (getView() != null && query.equals(searchQuery)) {
            getView().showAlbums(songs);
        }
    }

    private void deliverError(String query, Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
        try {
            if (getView() != null && query.equals(searchQuery)) {
                // On a filter error the view gets an empty list, but only if the query is still
                // the current one.
                getView().showAlbums(new ArrayList<>());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    public void reloadAlbums() {
        // With no view attached there is nowhere to publish, so nothing is loaded.
        if (getView() == null || loading) return;

        loading = true;
        MediaAggregator.loadAlbums(database)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumsLoaded,
                        this::onLoadError);
    }

    private void onAlbumsLoaded(List value) throws Exception {
        loading = false;
        sortAndPublish(value);
    }

    private void onLoadError(Throwable error) throws Exception {
        loading = false;
        DebugLog.loge(error.getMessage());
        if (getView() != null) {
            getView().showAlbums(new ArrayList<>());
        }
    }

    /**
     * ⭐ Subscribe to EventBus - Nhận updates
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.ALBUM_LIST_CHANGED
                || event.getType() == EventType.ALBUM_CHANGED
                || event.getType() == EventType.ALBUM_SORT
                || event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED) {
            reloadAlbums();
            // After a sort change the letter index may need showing or hiding, since it depends on
            // the sort type.
            if (event.getType() == EventType.ALBUM_SORT) {
                getView().updateAlphabetVisibility();
            }
        } else if (event.getType() == EventType.GRID_VIEWS) {
            boolean gridMode = AppSettings.getGridAlbum(context);
            getView().setGridMode(gridMode);
        }
    }

    public synchronized void sortAndPublish(List<Album> albums) {
        if (albums == null) return;

        final SortType sort = AppSettings.getAlbumSortBy(context);
        final boolean asc = AppSettings.getAlbumSortAscending(context);
        // The given list is sorted in place and then kept as the full list. Descending order comes
        // from reversing the ascending sort: track counts 3, 1, 2 sort to 1, 2, 3 and reverse to
        // 3, 2, 1.
        Collections.sort(albums, (a1, a2) -> compareAlbums(sort, a1, a2));
        if (!asc) {
            Collections.reverse(albums);
        }
        this.albums = albums;
        if (getView() != null) {
            if (searchQuery.isEmpty()) {
                getView().showAlbums(albums);
            } else {
                // With a search active, the new list is filtered again rather than shown whole.
                searchAlbums(searchQuery);
            }
        }
    }

    private static int compareAlbums(SortType sort, Album a, Album b) {
        // Names compare with the default-locale Collator and track counts numerically; any other
        // sort type returns 0, so the stable Collections.sort keeps the loaded order.
        if (sort == SortType.NAME) {
            return Collator.getInstance().compare(a.getAlbumName(), b.getAlbumName());
        } else if (sort == SortType.NO_OF_TRACKS) {
            if (a.getNoOfTracks() < b.getNoOfTracks()) return -1;
            if (a.getNoOfTracks() != b.getNoOfTracks()) return 1;
        }
        return 0;
    }

    private static void logError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }
}
