/*
 * Keeps the song list read from the database and filters it by a typed title search for the view.
 * Typed text goes through searchSubject with a 300 ms debounce, then search stores it in query and
 * loadSongsAsync filters songs on the io scheduler. A result is shown only if its query still
 * equals query. EventBus events trigger a reload, a single removal, or a media rescan. When the
 * scan finishes, onLoadFinished posts SONG_LIST_CHANGED, which this presenter receives itself, so
 * reloadSongs reads the database again. detachView completes the processor and unregisters from
 * EventBus.
 */
package app.songs;

import android.content.Context;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.MediaItem;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import media.library.MediaLibraryScanner;

import ui.fragments.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public class SongListPresenter extends Presenter<SongListView> implements MediaLibraryScanner.LoadListener {
    private Context context;
    /**
     * Unfiltered list from the last reloadSongs or removal; null before the first reload, and
     * filtering or removal emit nothing while it is null.
     */
    private List<Song> songs;

    private MediaLibraryScanner mediaScanner;
    private PublishProcessor<String> searchSubject;

    /**
     * Set on A_SONG_ADDED_AFTER_CUT and cleared when a scan finishes.
     */
    private boolean needsReload = false;
    private GreenDAOHelper dao;
    /**
     * An empty string means no filter, and the full list is shown directly.
     */
    private String query = "";

    public SongListPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getGreenDAOHelper();
        mediaScanner = new MediaLibraryScanner(context, this);
        initTypingDebounce();
        EventBus.getDefault().register(this);
    }

    private void initTypingDebounce() {
        searchSubject = PublishProcessor.create();
        // Only a value followed by 300 ms without new input is searched. For example, "a", "ab"
        // and "abc" typed less than 300 ms apart lead to one search for "abc".
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::search, SongListPresenter::logError);

    }

    private void search(String q) throws Exception {
        query = q;
        loadSongsAsync(query);
    }

    /**
     * Works on a copy, so the list already given to the view is not changed in place. Only the
     * first song whose data equals the path is removed, and the break right after removal stops
     * the for-each from continuing over a changed list.
     */
    private void _removeSong(String data, ObservableEmitter<List<Song>> emitter) throws Exception {
        if (songs != null && !songs.isEmpty()) {
            List<Song> updated = new ArrayList<>(songs);
            for (Song song : updated) {
                if (song.getData().equals(data)) {
                    updated.remove(song);
                    break;
                }
            }
            songs = updated;

            if (!emitter.isDisposed()) emitter.onNext(updated);
        }
    }

    /**
     * With an active query, re-filters the updated list instead of showing every song.
     */
    private void _onSuccess(List<Song> ll) throws Exception {
        if (query != null && !query.isEmpty()) {
            loadSongsAsync(query);
        } else {
            getView().showSongs(ll);
        }
    }

    private void _onError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null) {
                getView().showSongs(new ArrayList<>());
            }
        } catch (Exception ne) {
            DebugLog.loge(ne);
        }
    }

    /**
     * A song matches when the lower-cased query appears in its lower-cased title, either after
     * UtilsLib.removeAccents or unchanged. Nothing reaches the emitter when songs is null, so the
     * view keeps its previous list.
     */
    private void _loadSongs(String q, ObservableEmitter<List<Song>> emitter) throws Exception {
        if (songs != null) {
            List<Song> filteredSongs = new ArrayList<>();
            for (Song song : songs) {
                if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(q.toLowerCase())
                        || song.getTitle().toLowerCase().contains(q.toLowerCase())) {
                    filteredSongs.add(song);
                }
            }

            if (!emitter.isDisposed()) emitter.onNext(filteredSongs);
        }
    }

    private void _showLoadedSongs(String q, List<Song> p) throws Exception {
        // The equality check discards a result from an older search that finishes after a newer
        // one started. For example, the results for "ab" arriving after query became "abc" are
        // never shown.
        if (getView() != null && q.equals(query)) {
            getView().showSongs(p);
        }
    }

    private void _showLoadedSongsError(String q, Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null && q.equals(query)) {
                getView().showSongs(new ArrayList<>());
            }
        } catch (Exception ne) {
            DebugLog.loge(ne);
        }
    }


    private void loadSongsAsync(String q) {
        Observable.<List<Song>>create(emitter -> {
                    _loadSongs(q, emitter);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    _showLoadedSongs(q, p);
                }, er -> {
                    _showLoadedSongsError(q, er);
                });
    }

    @Override
    public void onLoadFinished(List<MediaItem> list) {
        // The posted event also reaches this presenter's onMessageEvent, which calls reloadSongs.
        if (getView() != null) getView().onSongsUpdated();
        needsReload = false;
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onFileFound(String string) {

    }

    @Override
    public void detachView() {
        super.detachView();
        // Completing and nulling the processor makes any later submitSearch a no-op.
        if (searchSubject != null) {
            searchSubject.onComplete();
            searchSubject = null;
        }

        EventBus.getDefault().unregister(this);
    }


    public void submitSearch(String query) {
        if (searchSubject != null) {
            searchSubject.onNext(query);
        }
    }

    public void reloadSongs() {
        if (getView() == null) return;

        //load on disk
        songs = dao.getSongList(AppSettings.getSongSortBy(context), AppSettings.getSongSortAscending(context));
        // The database read above runs synchronously on the calling thread; only filtering is
        // moved to a background thread.
        if (query.isEmpty()) {
            getView().showSongs(songs);
        } else {
            loadSongsAsync(query);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT) {
            reloadSongs();
            // Sorting also needs refreshView on top of the reloaded list.
            if (event.getType() == EventType.SONG_SORT) {
                getView().refreshView();
            }
        } else if (event.getType() == EventType.SONG_DELETED) {
            removeSongAsync(event.getExtra());
        } else if (event.getType() == EventType.A_SONG_ADDED_AFTER_CUT) {
            // refreshScan returns early while a scan is running, so repeated events don't start
            // overlapping scans.
            refreshScan();
            needsReload = true;
        }
    }

    private void removeSongAsync(String data) {
        Observable.<List<Song>>create(emitter -> {
                    _removeSong(data, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::_onSuccess, this::_onError);
    }

    public void refreshScan() {
        if (mediaScanner.isScanning()) return;
        mediaScanner.startScan();
    }

    private static void logError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }
}
