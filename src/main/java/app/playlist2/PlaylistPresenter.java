/*
 * Shows a folder's contents on a PlaylistView and creates playlists from songs. createPlaylist
 * adds the playlist row synchronously, then appends the songs as join rows on an io thread and
 * notifies the view on the main thread. loadFolder remembers the last path so that song, sort and
 * folder events reload the same folder. The database helper comes from DatabaseManager at
 * construction, so that manager must be initialized first.
 */
package app.playlist2;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;

import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import ui.fragments.Presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers with EventBus.getDefault() on construction and unregisters in detachView.
 */
public class PlaylistPresenter extends Presenter<PlaylistView> {

    private GreenDAOHelper helper;
    /**
     * The last path given to loadFolder; it stays null until then, and events then reload nothing.
     */
    private String lastFolderPath;
    private Context context;

    public PlaylistPresenter(Context context) {

        this.context = context;
        this.helper = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    private void addSongsInBackground(Playlist playlist, List<Song> songs) {
        Observable.<Boolean>create(e -> insertSongs(songs, playlist, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSongsInserted, PlaylistPresenter::logError);
    }

    /**
     * Positions continue after the highest existing one. If the max is 4, three new songs get 5, 6
     * and 7. Songs already in the playlist are skipped without using a position, so if the middle
     * one exists the others get 5 and 6. A null or empty list still emits true, so the view
     * refreshes.
     */
    private void insertSongs(List<Song> songs, Playlist playlist, ObservableEmitter e) throws Exception {
        if (songs != null && !songs.isEmpty()) {
            long selectedPlaylistId = playlist.getId();
            List<JoinSongWithPlayList> joins = new ArrayList<>();
            int startPos = DatabaseManager.getInstance().getGreenDAOHelper().getMaxPosOfPlaylist(selectedPlaylistId) + 1;

            for (Song song : songs) {
                // Each song costs one existence query on the io thread.
                if (!DatabaseManager.getInstance().getGreenDAOHelper().isExistSongInPlayList(song.getId(), selectedPlaylistId)) {
                    JoinSongWithPlayList itemJoin = new JoinSongWithPlayList();
                    itemJoin.setPlaylistId(selectedPlaylistId);
                    itemJoin.setMediaId(song.getId());
                    itemJoin.setPos(startPos);
                    joins.add(itemJoin);
                    startPos++;
                }
            }
            // All new joins are saved in one call after the loop.
            helper.saveJoins(joins);
        }
        e.onNext(Boolean.TRUE);
        e.onComplete();
    }

    private void onSongsInserted(Boolean inserted) throws Exception {
        if (getView() != null) {
            getView().onPlaylistUpdated();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolder(String folderPath) {
        if (folderPath != null) {
            this.lastFolderPath = folderPath;
            // Runs on the caller's thread. An unknown path or a detached view leaves the view
            // unchanged, but the path is still remembered for later events.
            Folder folder = helper.getFolderByPath(folderPath);
            if (folder != null && getView() != null) {
                folder.resetSongList();
                getView().showFolder(folder);
            }
        }
    }

    public void createPlaylist(String playlistName, List<Song> songs) {
        // The playlist row is created on the caller's thread. Only the song joins go through Observable.
        Playlist playlist = helper.addNewPlayList(playlistName);
        addSongsInBackground(playlist, songs);
    }

    /**
     * Delivered on the main thread, so loadFolder touches the view from the UI thread; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_DELETED
                || message.getType() == EventType.FOLDER_DETAILS_SORT
                || message.getType() == EventType.FOLDER_CHANGED
                || message.getType() == EventType.SONG_SORT
                || message.getType() == EventType.SONG_LIST_CHANGED) {

            loadFolder(lastFolderPath);
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Runs on the caller's thread and is true when getPlaylistByName returns a row for the title.
     */
    public boolean playlistExists(String title) {
        Playlist playlist = helper.getPlaylistByName(title);

        return playlist != null;
    }
}
