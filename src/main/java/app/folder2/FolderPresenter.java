/*
 * Loads the audio files of a folder for a FolderView and adds songs to a new playlist. Both run
 * off the main thread with RxJava, and results are delivered back on the main thread. openFolder
 * records currentPath, then lists and sorts the folder on an io thread; onFolderLoaded keeps the
 * result only if currentPath still matches. refresh reopens currentPath whenever a folder-related
 * EventMessage arrives over EventBus. The constructor registers with EventBus and detachView
 * unregisters, so each presenter must be detached to stop receiving events.
 */
package app.folder2;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;

import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.media.StorageUtils;

import ui.fragments.Presenter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FolderPresenter extends Presenter<FolderView> {
    private GreenDAOHelper dbHelper;
    private Context context;
    /**
     * The last folder requested, set before its load finishes; onFolderLoaded compares against it
     * to decide which listing is accepted.
     */
    private String currentPath = null;
    /**
     * Last accepted listing; null until a load for the current path completes.
     */
    private List<FileInfo> folderFiles;

    public FolderPresenter(Context context) {
        super();
        this.context = context;
        dbHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs the insert on an io thread and reports success to the view on the main thread; errors
     * are only logged, so the view is not told of a failure.
     */
    private void saveSongsToPlaylist(Playlist playlist, List<Song> songs) {
        Observable<Boolean> insertSongsObservable = Observable
                .create(emitter -> insertSongsIntoPlaylist(songs, playlist, emitter));
        insertSongsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSongsSaved, FolderPresenter::logSaveError);
    }

    private void insertSongsIntoPlaylist(List<Song> songList, Playlist playlist, ObservableEmitter<Boolean> emitter) throws Exception {
        // A null or empty list writes nothing but still emits true, so the view is told the
        // playlist was added.
        if (songList != null && !songList.isEmpty()) {
            long id = playlist.getId();
            List<JoinSongWithPlayList> joins = new ArrayList<>();
            // New entries are appended after the playlist's current last position.
            int pos = DatabaseManager.getInstance().getGreenDAOHelper().getMaxPosOfPlaylist(id) + 1;
            for (Song song : songList) {
                // Songs already in the playlist are skipped without using up a position, so
                // positions stay consecutive. With a max position of 4 and songs A (new), B
                // (present), C (new), A gets 5 and C gets 6.
                boolean isExist = DatabaseManager.getInstance().getGreenDAOHelper()
                        .isExistSongInPlayList(song.getId(), id);
                if (!isExist) {
                    JoinSongWithPlayList joinSongWithPlayList = new JoinSongWithPlayList();
                    joinSongWithPlayList.setPlaylistId(id);
                    joinSongWithPlayList.setMediaId(song.getId());
                    joinSongWithPlayList.setMediaType(song.getMediaType());
                    joinSongWithPlayList.setPos(pos++);
                    joins.add(joinSongWithPlayList);
                }
            }
            // All collected joins are saved in one call after the loop.
            dbHelper.saveJoins(joins);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onSongsSaved(Boolean aBoolean) throws Exception {
        if (getView() != null) {
            getView().onPlaylistAdded();
        }
    }

    private void loadFolderFiles(String path, ObservableEmitter<List<FileInfo>> emitter) throws Exception {
        List<FileInfo> infoList = StorageUtils.listAudioFiles(context, path);
        // If the subscription was disposed during listing, nothing is emitted, but the stream
        // still completes.
        if (!emitter.isDisposed()) {
            // Sorts by name with the default-locale Collator, which orders by locale rules rather
            // than raw char codes; lists of 0 or 1 files skip sorting.
            if (infoList.size() >= 2) {
                Collections.sort(infoList, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo fileInfo, FileInfo other) {
                        return Collator.getInstance().compare(fileInfo.getName(), other.getName());
                    }
                });
            }
            emitter.onNext(infoList);
        }
        emitter.onComplete();
    }

    private void onFolderLoaded(String folder, List<FileInfo> folderFiles) throws Exception {
        // A listing that finishes after another folder was opened is dropped.
        if (!folder.equals(currentPath)) {
            return;
        }
        // The listing is stored even when no view is attached, so getFolderFiles can return it
        // later.
        this.folderFiles = folderFiles;
        if (getView() != null) {
            getView().showFolder(folder, folderFiles);
        }

    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing with no view attached, so events that arrive while detached start no loads.
     */
    public void refresh() {
        if (getView() != null) {
            openFolder(currentPath);
        }
    }

    /**
     * Because currentPath is updated before loading, an earlier load still running is dropped when
     * it finishes. A null folder clears currentPath and loads nothing.
     */
    public void openFolder(String folder) {
        currentPath = folder;
        if (folder != null) {
            Observable<List<FileInfo>> mediaObservable = Observable.create(emitter -> FolderPresenter.this.loadFolderFiles(folder, emitter));
            mediaObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> FolderPresenter.this.onFolderLoaded(folder, files), FolderPresenter::logLoadError);
        }
    }

    private static void logLoadError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * A non-null lookup result means the name is already taken.
     */
    public boolean hasPlaylistNamed(String name) {
        return dbHelper.getPlaylistByName(name) != null;
    }

    /**
     * addNewPlayList runs on the calling thread; only the song joins are written on an io thread.
     */
    public void createPlaylistWithSongs(String playlistName, List<Song> songs) {
        Playlist playlist = dbHelper.addNewPlayList(playlistName);
        saveSongsToPlaylist(playlist, songs);
    }

    private static void logSaveError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    public List<FileInfo> getFolderFiles() {
        // The root path "/" returns two fixed entries, the external storage path and the SD card
        // path, instead of a listing. Each FileInfo gets the same path for both arguments.
        if (currentPath.equals("/")) {
            return Arrays.asList(new FileInfo(StorageUtils.getExternalStoragePath(), StorageUtils.getExternalStoragePath()),
                    new FileInfo(StorageUtils.findSdCardPath(context), StorageUtils.findSdCardPath(context)));
        }
        // Before any listing has been accepted, an empty list is returned rather than null.
        if (folderFiles == null) {
            return new ArrayList<>();
        }
        return folderFiles;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so refresh reads currentPath and the view
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Five event types trigger a reload of the current folder; all other types are ignored.
        if (eventMessage.getType() == EventType.FOLDER_LIST_CHANGED ||
                eventMessage.getType() == EventType.SONG_DELETED ||
                eventMessage.getType() == EventType.FOLDER_SORT ||
                eventMessage.getType() == EventType.SONG_LIST_CHANGED ||
                eventMessage.getType() == EventType.FOLDER_CHANGED) {
            refresh();
        }
    }
}
