/*
 * Presenter for one playlist screen. loadPlaylist stores the id and either builds a Playlist in
 * memory for ids -1, -2 and -3 or reads a stored one, then passes it to the view. EventBus events
 * reload it when the matching list changes. createPlaylist adds a named playlist and, on an IO
 * thread, appends the loaded playlist's items to it. saveSongOrder writes a reordered list on a
 * shared single-thread executor. Call loadPlaylist first, because the copy and the save both read
 * the playlist field.
 */
package app.playlist;

import android.content.Context;
import android.util.Log;

import app.sort.MediaItem;
import app.sort.SortType;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;

import ui.fragments.Presenter;

import app.util.MediaUtils;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlaylistSongsPresenter extends Presenter<PlaylistView> {
    private Context context;
    private GreenDAOHelper database;
    private static ExecutorService executor;
    /**
     * Set by loadPlaylist even when no view is attached. It stays 0 until then.
     */
    private long playlistId;
    private Playlist playlist;

    public PlaylistSongsPresenter(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    public void loadPlaylist(long playlistId) {
        this.playlistId = playlistId;
        if (getView() != null) {
            // Ids -1, -3 and -2 get a Playlist built here, titled from the recently played,
            // recently added and most played string resources. Every other id, including any other
            // negative one, is read with database.getPlaylist.
            if (playlistId == -1L
                    || playlistId == -2L
                    || playlistId == -3L) {
                if (playlistId == -3L) {
                    playlist = new Playlist(-3L,
                            context.getString(R.string.s_recently_added),
                            false,
                            0,
                            0,
                            0,
                            1);
                }
                if (playlistId == -2L) {
                    playlist = new Playlist(-2L,
                            context.getString(R.string.s_most_played),
                            false,
                            0,
                            0,
                            0,
                            1);
                }
                if (playlistId == -1L) {
                    playlist = new Playlist(-1L,
                            context.getString(R.string.s_recently_played),
                            false,
                            0,
                            0,
                            0,
                            1);
                }
                getView().showPlaylistInfo(playlist);
            } else {
                playlist = database.getPlaylist(playlistId);
                getView().showPlaylistInfo(playlist);
            }
        }
    }

    public void createPlaylist(String input) {
        // fetchSongs copies the items of the loaded list, this.playlist, into the new one.
        Playlist playlist = database.addNewPlayList(input);
        loadSongs(playlist);
    }

    public boolean playlistExists(String input) {
        Playlist playlist = database.getPlaylistByName(input);
        return playlist != null;
    }

    public void saveSongOrder(List<MediaItem> list) {
        if (null != saveOrderTask)
            saveOrderTask.cancel();

        ArrayList<MediaItem> mediaSort = new ArrayList<>(list);
        // Direction comes from the loaded playlist's own flag, so playlist must already be set.
        // When the flag is not 1 the list is reversed before saving.
        if (playlist.getIsSortAsc() != 1)
            Collections.reverse(mediaSort);

        // The task captures playlistId now, so a later loadPlaylist with another id does not
        // change where this save goes.
        saveOrderTask = new SaveMediaOrderTask(mediaSort, playlistId, database);
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(saveOrderTask);
    }

    private SaveMediaOrderTask saveOrderTask;

    private void loadSongs(Playlist playlist) {
        // fetchSongs runs on the IO scheduler, and its result comes back on the main thread, where
        // onFetchSuccess touches the view.
        Observable.<Boolean>create(emitter -> fetchSongs(playlist, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onFetchSuccess(success),
                        error -> logError(error));
    }

    private void fetchSongs(Playlist playlist, ObservableEmitter subscriber) throws Exception {
        if (null != this.playlist) {
            List<MediaItem> playlistSongs;
            // Negative ids read their items through MediaUtils. Stored playlists are read in their
            // own sort type and direction, so the copied items are appended in that order.
            if (this.playlist.getId() < 0) {
                //get recent, most played song
                playlistSongs = MediaUtils.getMediaListById(context, this.playlist.getId());
            } else {
                SortType sortType = SortType.fromValue(this.playlist.getSortType());
                boolean isAsc = this.playlist.getIsSortAsc() == 1;
                playlistSongs = database.getSongListOfPlaylist(this.playlist.getId(), sortType, isAsc);
            }
            if (null != playlistSongs && !playlistSongs.isEmpty()) {
                long playlistId = playlist.getId();
                List<JoinSongWithPlayList> joins = new ArrayList<>();
                // Here playlistId is the new playlist's id. Positions continue after the target's
                // largest one: if that is 4, the first copied item gets 5 and the next gets 6.
                int index = 1 + DatabaseManager.getInstance().getGreenDAOHelper().getMaxPosOfPlaylist(playlistId);
                for (MediaItem data : playlistSongs) {
                    // Items the target already holds are skipped and use up no position, so the
                    // new positions stay consecutive.
                    if (!DatabaseManager.getInstance().getGreenDAOHelper().isExistMediaInPlayList(data, playlistId)) {
                        JoinSongWithPlayList join = new JoinSongWithPlayList();
                        join.setPlaylistId(playlistId);
                        join.setMediaId(data.getId());
                        join.setMediaType(data.getMediaType());
                        join.setPos(index);
                        joins.add(join);
                        index++;
                    }
                }

                // All joins are saved in one call. If every item already exists, an empty list is
                // passed.
                database.saveJoins(joins);
            }
        }
        // TRUE is emitted even when no playlist is loaded or nothing was copied.
        subscriber.onNext(Boolean.TRUE);
        subscriber.onComplete();
    }

    /**
     * The Boolean is ignored; an attached view is only told to show loading.
     */
    private void onFetchSuccess(Boolean list) throws Exception {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // -1 and -2 reload on their own change events, any negative id reloads on
        // PLAYLIST_LIST_CHANGED, and every playlist reloads when a song changes or is deleted.
        if (event.getType() == EventType.RECENT_PLAYED_LIST_CHANGED
                && playlistId == -1L) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.MOSTPLAYED_LIST_UPDATED
                && playlistId == -2L) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.PLAYLIST_LIST_CHANGED
                && playlistId < 0) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            // The event's timestamp is compared with playlistId, and a value equal to it or to 101
            // causes a reload.
            if (event.getTimestamp() == this.playlistId || event.getTimestamp() == 101L) {
                loadPlaylist(playlistId);
            }
        }
    }

    private static void logError(final Throwable e) throws Exception {
        // A failed copy is only logged, and onFetchSuccess is not called.
        DebugLog.loge(e.getMessage());
    }

    private class SaveMediaOrderTask implements Runnable {
        private volatile boolean cancelled = false;
        private ArrayList<MediaItem> items;
        private long playlistId;
        private GreenDAOHelper database;

        public SaveMediaOrderTask(ArrayList<MediaItem> songs, long playlistId, GreenDAOHelper database) {
            this.items = songs;
            this.playlistId = playlistId;
            this.database = database;
        }

        @Override
        public void run() {
            // Cancelling stops only a task that has not started; a running write is not
            // interrupted.
            if (cancelled)
                return;
            try {
                database.saveMediaOrderInPlaylist(items, playlistId);
            } catch (Exception e) {
                Log.e("music", "save order fail: " + e.getMessage(), e);
            }
        }

        public void cancel() {
            this.cancelled = true;
        }
    }
}
