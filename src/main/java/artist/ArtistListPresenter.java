/*
 * Loads artists off the main thread, sorts them by the artist sort settings and passes them to the
 * attached view. It keeps the full sorted list as the base for searches. Search text is debounced
 * by 300 ms, then filtered on an IO thread, and a result is shown only if its query is still the
 * current one. EventBus artist and song change events trigger a reload. Registration happens in
 * the constructor and ends in detachView.
 */
package artist;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Artist;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.ThreadMode;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.menu.MediaAggregator;
import app.sort.SortType;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import ui.fragments.Presenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ArtistListPresenter extends Presenter<ArtistListView> {

    private Context context;
    private GreenDAOHelper dao;
    private List<Artist> artists;
    private PublishProcessor<String> searchSubject;
    private String query = "";
    /**
     * Guards against overlapping loads: a second loadArtists returns at once until this is cleared
     * on success or error.
     */
    private volatile boolean loading = false;

    public ArtistListPresenter(final Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getGreenDAOHelper();

        setupSearchSubject();
        EventBus.getDefault().register(this);
    }

    private void setupSearchSubject() {
        searchSubject = PublishProcessor.create();
        // Only the last text of a burst reaches onQueryChanged, after 300 ms with no new input.
        // For example, typing "abc" quickly filters once, for "abc".
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryChanged,
                        ArtistListPresenter::handleError);
    }

    private void onQueryChanged(String q) throws Exception {
        // query is set before filtering starts so that deliverResults can drop results for older
        // queries.
        this.query = q;
        searchArtists(q);
    }

    private void onArtistsLoaded(List<Artist> artists) throws Exception {
        loading = false;

        setArtists(artists);
    }

    private void onLoadError(Throwable e) throws Exception {
        loading = false;
        DebugLog.loge(e.getMessage());
        if (getView() != null) {
            // A failed load shows an empty list instead of the previous rows.
            getView().showArtists(new ArrayList<>());
        }
    }

    /**
     * NAME compares with the default-locale Collator, and the count types compare numerically, so
     * 3 tracks sort before 7. Any other sort type gives 0, which leaves order as it was, because
     * Collections.sort is stable.
     */
    private static int compareArtists(SortType orderBy, Artist a1, Artist a2) {
        if (orderBy == SortType.NAME) {
            return Collator.getInstance().compare(a1.getArtistName(), a2.getArtistName());
        } else if (orderBy == SortType.NO_OF_TRACKS) {
            int result = 0;
            if (a1.getNoOfTracks() < a2.getNoOfTracks()) {
                result = -1;
            } else if (a1.getNoOfTracks() == a2.getNoOfTracks()) {
                result = 0;
            } else {
                result = 1;
            }

            return result;

        } else if (orderBy == SortType.NO_OF_ALBUMS) {
            int result = 0;
            if (a1.getNoOfAlbums() < a2.getNoOfAlbums()) {
                result = -1;
            } else if (a1.getNoOfAlbums() == a2.getNoOfAlbums()) {
                result = 0;
            } else {
                result = 1;
            }

            return result;

        }

        return 0;
    }

    private void filterArtists(String q, ObservableEmitter<List<Artist>> emitter) throws Exception {
        // With no loaded list, the stream emits nothing.
        if (artists != null) {
            ArrayList<Artist> serachList = new ArrayList<>();
            for (Artist a : artists) {
                // A name matches if the lowercased query occurs in it either with accents removed
                // or as written, so "cafe" finds "Café". An empty query matches every artist.
                if (UtilsLib.removeAccents(a.getArtistName()).toLowerCase().contains(q.toLowerCase()) ||
                        a.getArtistName().toLowerCase().contains(q.toLowerCase())) {
                    serachList.add(a);
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(serachList);
            }

            emitter.onComplete();
        }
    }

    private void deliverResults(String q, List<Artist> artists) throws Exception {
        // Results for a query that is no longer current are dropped.
        if (getView() != null && q.equals(query)) {
            getView().showArtists(artists);
        }
    }

    private void deliverFilterError(String q, Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null && q.equals(query)) {
                getView().showArtists(new ArrayList<>());
            }
        } catch (Exception err) {
            DebugLog.loge(err);
        }
    }

    private void searchArtists(final String q) {
        Observable.create((ObservableEmitter<List<Artist>> emitter) -> filterArtists(q, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artists -> deliverResults(q, artists),
                        e -> deliverFilterError(q, e));
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void search(String q) {
        // Search text that arrives before the first load finishes is discarded.
        if (artists != null) {
            searchSubject.onNext(q);
        }
    }

    private static void handleError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }

    public void loadArtists() {
        // Does nothing when no view is attached or a load is running. A reload asked for during a
        // load is not queued.
        if (getView() == null) return;
        if (loading) return;
        loading = true;
        MediaAggregator.loadArtists(dao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artists -> onArtistsLoaded(artists),
                        e -> onLoadError(e));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage messageEvent) {
        if (messageEvent.getType() == EventType.ARTIST_LIST_CHANGED
                || messageEvent.getType() == EventType.ARTIST_CHANGED
                || messageEvent.getType() == EventType.ARTIST_SORT
                || messageEvent.getType() == EventType.SONG_LIST_CHANGED
                || messageEvent.getType() == EventType.SONG_DELETED) {

            loadArtists();
            // A sort change also calls refreshView, after the re-sorting reload has been started.
            if (messageEvent.getType() == EventType.ARTIST_SORT) {
                getView().refreshView();
            }

        }
    }

    /**
     * Sorts the given list in place, reverses it when the order is descending, and keeps that same
     * list as the search base.
     */
    public synchronized void setArtists(final List<Artist> artists) {
        if (artists == null) return;

        SortType sortBy = AppSettings.getArtistSortBy(context);
        boolean ascending = AppSettings.getArtistSortAscending(context);

        Collections.sort(artists, (a1, a2) -> compareArtists(sortBy, a1, a2));

        if (!ascending) {
            Collections.reverse(artists);
        }

        this.artists = artists;
        if (getView() != null) {
            // While a search is active, the new list is filtered against the current query instead
            // of being shown in full.
            if (query.isEmpty()) {
                getView().showArtists(artists);
            } else {
                searchArtists(query);
            }
        }
    }
}
