/*
 * Loads the songs of one album on an IO thread, sorted by the album-detail sort settings, and
 * hands them to the view on the main thread. loadAlbum stores the album so that event bus messages
 * can reload it: album changes, sort changes, song deletions and song list changes. An album
 * deletion whose title matches the stored album clears the list instead. The presenter registers
 * on the event bus in the constructor and unregisters in detachView, so it receives events from
 * creation until detach.
 */
package app.album3;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.fragments.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter that loads and refreshes songs of a specific album.
 */
public class AlbumSongsPresenter extends Presenter<AlbumSongsView> {

    private Context context;
    private GreenDAOHelper dao;
    private Album album;

    public AlbumSongsPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbum(final Album album) {
        this.album = album;
        // The album is stored before this check, so a later event can still reload it even if no
        // view was attached at this call.
        if (getView() == null) return;
        Observable.<List<Song>>create(e -> loadAlbumSongs(album, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> onSongsLoaded(songs), throwable -> onLoadError(throwable));
    }

    private void loadAlbumSongs(Album album, ObservableEmitter<List<Song>> e) throws Exception {
        try {
            // The DAO sorts by the saved album sort key and direction; a null result is passed on
            // as an empty list.
            List<Song> songs = dao.getSongListInAlbum(album.getAlbumName(), AppSettings.getSongSortInAlbumBy(context), AppSettings.getSongSortInAlbumAscending(context));
            if (songs == null) songs = new ArrayList<>();
            e.onNext(songs);
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    private void onSongsLoaded(List<Song> songs) throws Exception {
        if (getView() != null) {
            getView().showSongs(songs);
        }
    }

    /**
     * Failures are logged, and the view's current list is replaced with an empty one; an exception
     * thrown while doing so is logged as well.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
        try {
            if (getView() != null) {
                List<Song> songs = new ArrayList<>();
                getView().showSongs(songs);
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.getType() == EventType.ALBUM_CHANGED || message.getType() == EventType.ALBUM_DETAIL_SORT) {
            // Reloads the album stored by the last loadAlbum call and reads the sort settings
            // afresh.
            loadAlbum(album);
        } else if (message.getType() == EventType.ALBUM_DELETED) {
            // Clears the list only when the deleted album's title equals the stored album's name
            // and a view is attached.
            if (message.getTitle().equals(album.getAlbumName()) && getView() != null) {
                getView().showSongs(new ArrayList<>());
            }
        } else if (message.getType() == EventType.SONG_DELETED ||
                message.getType() == EventType.SONG_LIST_CHANGED) {
            loadAlbum(album);
        }
    }
}
