/*
 * Drives an album list screen by loading albums off the main thread, ordering them by the saved
 * sort setting and filtering them by a text query before handing a list to the view. Queries from
 * search pass through a PublishProcessor, while loadAlbums and bus events both end in
 * sortAndShowAlbums. The fields albums and searchQuery are shared state: each successful load
 * replaces albums, and a filtered result is shown only if its query still equals searchQuery when
 * it arrives.
 */
package app.album2;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Album;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import ui.fragments.Presenter;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.menu.MediaAggregator;
import app.sort.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads albums, sorts them per AppSettings, and filters them by the latest search query. It
 * registers with EventBus in the constructor and unregisters in detachView.
 */
public class AlbumListPresenter extends Presenter<AlbumListView> {

    private final Context context;
    private final GreenDAOHelper greenDAOHelper;
    /**
     * Last sorted list; null until the first load succeeds, and while null searchAlbums and
     * filterAlbums do nothing.
     */
    private List<Album> albums;

    /**
     * Starts empty so that a load shows every album until a query is applied.
     */
    private String searchQuery = "";
    private PublishProcessor<String> searchSubject;
    /**
     * Set before a load starts and cleared on both success and failure, so a loadAlbums call made
     * in between returns at once.
     */
    private volatile boolean loading = false;

    public AlbumListPresenter(Context context) {
        this.context = context;
        greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        subscribeToSearch();
        EventBus.getDefault().register(this);
    }

    private void subscribeToSearch() {

        searchSubject = PublishProcessor.create();
        // debounce drops each query followed by another within 300 ms; typing "r", "ro", "roc"
        // quickly passes only "roc" on. Errors here are only logged.
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applySearch, AlbumListPresenter::logError);
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    /**
     * Stores the query first so deliverAlbums can reject results that belong to older queries.
     */
    private void applySearch(String query) throws Exception {
        searchQuery = query;
        searchAlbums(query);
    }

    public void loadAlbums() {
        // Skips loading when no view is attached or a load is already running.
        if (getView() == null || loading) {
            return;
        }

        loading = true;

        MediaAggregator.loadAlbums(greenDAOHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAlbumsLoaded,
                        this::onAlbumsLoadFailed
                );
    }

    private void onAlbumsLoaded(List albums) throws Exception {
        loading = false;
        sortAndShowAlbums(albums);
    }

    private void onAlbumsLoadFailed(Throwable throwable) throws Exception {
        loading = false;
        DebugLog.loge(throwable.getMessage());
        if (getView() != null) {
            getView().showAlbums(new ArrayList<>());
        }
    }

    private void sortAndShowAlbums(List<Album> albums) {

        if (albums == null) {
            return;
        }

        // Only NAME and NO_OF_TRACKS reorder the list; any other sort type keeps the loaded order,
        // which is still reversed when not ascending.
        SortType sortType = AppSettings.getAlbumSortBy(context);
        boolean ascending = AppSettings.getAlbumSortAscending(context);

        if (sortType == SortType.NAME) {

            // Collator compares names by the default locale's rules rather than by raw character
            // codes.
            Collections.sort(albums, (a1, a2) -> AlbumListPresenter.compareByName(a1, a2));

        } else if (sortType == SortType.NO_OF_TRACKS) {

            Collections.sort(albums, (a1, a2) -> compareByTrackCount(a1, a2));
        }

        // Descending order comes from reversing the stable ascending sort, so albums with equal
        // keys also swap places.
        if (!ascending) {
            Collections.reverse(albums);
        }

        this.albums = albums;

        if (getView() != null) {
            // With an active query the new list is filtered again instead of shown whole, so a
            // reload keeps the current search.
            if (searchQuery.isEmpty()) {
                getView().showAlbums(albums);
            } else {
                searchAlbums(searchQuery);
            }
        }
    }

    private void searchAlbums(String query) {

        if (albums == null) {
            return;
        }

        Observable
                .create(e -> filterAlbums(query, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> deliverAlbums(query, (List) res),
                        e -> deliverError(query, e)
                );
    }

    /**
     * Lowercases the query and keeps an album when either UtilsLib.removeAccents of its name or
     * the name itself, lowercased, contains it; "Roc" becomes "roc" and matches "Rock Hits". An
     * empty query copies every album.
     */
    private void filterAlbums(String query, ObservableEmitter e) throws Exception {

        if (albums == null) {
            return;
        }

        List<Album> items = new ArrayList<>();
        if (query.isEmpty()) {
            items.addAll(albums);
        } else {
            String lowercaseText = query.toLowerCase();
            for (Album album : albums) {
                if (UtilsLib.removeAccents(album.getAlbumName()).toLowerCase().contains(lowercaseText)
                        || album.getAlbumName().toLowerCase().contains(lowercaseText)) {
                    items.add(album);
                }
            }
        }

        // Emits the single list only while the subscriber is still attached; no onComplete
        // follows.
        if (!e.isDisposed()) {
            e.onNext(items);
        }
    }

    private void deliverAlbums(String query, List<Album> items) throws Exception {
        // Drops results for a query that has since been replaced, so a slow older filter cannot
        // overwrite a newer one.
        if (getView() != null && query.equals(searchQuery)) {
            getView().showAlbums(items);
        }
    }

    /**
     * On failure the view gets an empty list, again only for the current query; an exception
     * thrown by the view is logged, not rethrown.
     */
    private void deliverError(String query, Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());

        try {
            if (getView() != null && (query.equals(searchQuery))) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {

        // Any change to albums, songs or the album sort starts a full reload, which does nothing
        // while another load is still running.
        if (event.getType() == EventType.ALBUM_LIST_CHANGED
                || event.getType() == EventType.ALBUM_CHANGED
                || event.getType() == EventType.ALBUM_SORT
                || event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED) {
            loadAlbums();

            // The view is told about the new order as soon as the reload is started, before its
            // result arrives.
            if (event.getType() == EventType.ALBUM_SORT) {
                getView().onSortChanged();
            }
        }
    }

    private static void logError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }

    private static int compareByName(Album a1, Album a2) {
        return java.text.Collator.getInstance().compare(a1.getAlbumName(), a2.getAlbumName());
    }

    private static int compareByTrackCount(Album a1, Album a2) {
        // Negative, zero or positive as the first album has fewer, equal or more tracks; 5 and 12
        // tracks give -7.
        int result = a1.getNoOfTracks()- a2.getNoOfTracks();
        return result;
    }
}
