/*
 * Loads the songs of one artist on a background thread and passes them to the attached view. It
 * reloads whenever the event bus reports a change to artists, albums, songs or sort settings. The
 * constructor registers with the default EventBus and detachView unregisters, so each presenter
 * created must be detached. setArtist stores the artist that later event-driven reloads reuse, and
 * it starts a load only while a view is attached. Sort field and direction are read from
 * AppSettings at each load, so a changed setting takes effect on the next reload.
 */
package app.artist.songs;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import ui.fragments.Presenter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter(MVP) class that acts as an intermediary between {@link ArtistSongsView} and
 * the database for any song-related data operations and updates the UI
 *
 */

public class ArtistSongsPresenter extends Presenter<ArtistSongsView> {

    private GreenDAOHelper dao;
    private Context context;
    private Artist artist;

    public ArtistSongsPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the io scheduler and reports every exception through onError instead of throwing. A
     * null result from the DAO becomes an empty list, so the view never receives null.
     */
    private void loadSongs(Artist artist, ObservableEmitter e) throws Exception {
        try {
            List<Song> songs = dao.getSongListOfArtist(artist.getArtistName(),
                    AppSettings.getSongSortArtistDetailsBy(context),
                    AppSettings.getSongSortArtistDetailsAscending(context));
            if (songs == null) songs = new ArrayList<>();
            e.onNext(songs);
        } catch (Exception ex) {
            e.onError(ex);
        }
        // Also reached after onError; RxJava's create emitter ignores any signal after a terminal
        // one.
        e.onComplete();
    }

    private void onSongsLoaded(List songs) throws Exception {
        if (getView() != null)
            getView().showSongs(songs);
    }

    /**
     * On failure the view is shown an empty list rather than keeping the old songs on screen.
     */
    private void onLoadError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
        try {
            if (getView() != null)
                getView().showSongs(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void detachView() {
        super.detachView();

        EventBus.getDefault().unregister(this);
    }

    //sets the artist and then sends a request for the list of songs of this artist
    public void setArtist(Artist artist) {
        // Stored before the view check, so the event handlers below can reload this artist even if
        // no view was attached at this call.
        this.artist = artist;
        if (getView() != null)
            Observable.create(e ->
                    loadSongs(artist, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(songs -> onSongsLoaded((List<Song>) songs), error ->
                            onLoadError(error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.ARTIST_CHANGED ||
                event.getType() == EventType.ARTIST_DETAILS_SORT ||
                event.getType() == EventType.ALBUM_DELETED ||
                event.getType() == EventType.SONG_SORT) {
            setArtist(this.artist);
        } else if (event.getType() == EventType.ARTIST_DELETED) {
            // The list is cleared only when the deleted artist carried in the message equals the
            // one shown here.
            if ((event.getMessage()).equals(this.artist)) {
                if (getView() != null)
                    getView().showSongs(new ArrayList<>());
            }
        } else if (event.getType() == EventType.SONG_DELETED || event.getType() == EventType.SONG_LIST_CHANGED) {
            setArtist(this.artist);
        }

    }
}
