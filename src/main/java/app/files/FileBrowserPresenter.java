/*
 * Lists a folder's video files off the main thread, sorts them by name using the locale's
 * collation, and hands them to the view. It also creates a playlist from selected videos.
 * openFolder stores the path in currentPath before loading, and _doneLoading drops any result
 * whose path no longer matches, so a slow earlier load cannot replace a newer folder. The
 * presenter registers with EventBus on construction and unregisters in detachView. In between,
 * delete and list-change events reopen the current folder. getFiles answers "/" with two storage
 * roots and any other path with the cached list.
 */
package app.files;

import android.content.Context;

import app.database.DatabaseManager;
import app.event.EventType;
import app.event.EventMessage;
import app.media.StorageUtils;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;

import ui.fragments.Presenter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FileBrowserPresenter extends Presenter<FileBrowserView> {
    private Context context;
    private GreenDAOHelper dao;

    /**
     * Set by openFolder before its load starts and compared in _doneLoading to spot results that
     * belong to an older request.
     */
    private String currentPath = null;
    /**
     * Replaced only by a load whose path still matches currentPath; stays null until then, and
     * getFiles turns that into an empty list.
     */
    private List<FileInfo> files;

    public FileBrowserPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // Paired with the unregister in detachView; onMessageEvent receives events only between
        // the two.
        EventBus.getDefault().register(this);
    }

    /**
     * The save runs on the io scheduler; success reaches _playlistCreated on the main thread,
     * while a failure is only logged and the view is not told.
     */
    private void addVideosToPlaylist(Playlist playlist, List<Video> videoList) {
        Observable.<Boolean>create(emitter -> {
                    saveVideosToPlaylist(videoList, playlist, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::_playlistCreated, FileBrowserPresenter::_errorCreatePlaylist);
    }


    /**
     * Appends only videos not already in the playlist, numbering them after the current highest
     * position. For example, with a max position of 4 and three videos where the second is already
     * present, the new joins get positions 5 and 6.
     */
    private void saveVideosToPlaylist(List<Video> videoList, Playlist playlist, ObservableEmitter<Boolean> emitter) throws Exception {
        if (videoList != null && !videoList.isEmpty()) {
            long playListId = playlist.getId();
            List<JoinSongWithPlayList> joinSongWithPlayLists = new ArrayList<>();
            int pos = DatabaseManager.getInstance().getGreenDAOHelper().getMaxPosOfPlaylist(playListId) + 1;

            for (Video video : videoList) {
                boolean isAdded = DatabaseManager.getInstance()
                        .getGreenDAOHelper()
                        .isExistMediaInPlayList(video, playListId);

                if (!isAdded) {
                    JoinSongWithPlayList joinSongWithPlayList = new JoinSongWithPlayList();
                    joinSongWithPlayList.setPlaylistId(playListId);
                    joinSongWithPlayList.setMediaId(video.getId());
                    joinSongWithPlayList.setMediaType(video.getMediaType());
                    joinSongWithPlayList.setPos(pos);
                    joinSongWithPlayLists.add(joinSongWithPlayList);
                    // Advanced only for added entries, so skipped duplicates leave no gaps in the
                    // numbering.
                    pos++;
                }
            }


            // All new joins are written in one call after the loop.
            dao.saveJoins(joinSongWithPlayLists);
        }

        // Emitted even for a null or empty list, so the view still gets onPlaylistCreated.
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void _playlistCreated(Boolean done) throws Exception {
        if (getView() != null) {
            getView().onPlaylistCreated();
        }
    }

    private static void _errorCreatePlaylist(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }

    /**
     * Sorting is skipped for fewer than two items. onComplete runs even when emitter.isDisposed() is true
     * and the list is not passed on.
     */
    private void loadFolder(String path, ObservableEmitter<List<FileInfo>> emitter) throws Exception {
        List<FileInfo> files = StorageUtils.listVideoFiles(context, path);

        if (!emitter.isDisposed()) {
            if (files.size() >= 2) {
                Collections.sort(files, FileBrowserPresenter::compareByName);
            }

            emitter.onNext(files);
        }
        emitter.onComplete();
    }

    /**
     * Collator.getInstance follows the default locale's rules rather than raw character codes, so
     * case and accents don't split names apart as plain String comparison would.
     */
    private static int compareByName(FileInfo obj1, FileInfo obj2) {
        return Collator.getInstance().compare(obj1.getName(), obj2.getName());
    }

    private void _doneLoading(String path, List<FileInfo> files) throws Exception {
        // Drops a result for a folder the user has already left.
        if (!path.equals(currentPath)) {
            return;
        }
        this.files = files;
        if (getView() != null) {
            getView().showFiles(path, files);
        }
    }

    private static void logLoadError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing without a view; a null currentPath is also a no-op because openFolder skips
     * loading for null.
     */
    public void reload() {
        if (getView() != null) {
            openFolder(currentPath);
        }
    }

    public void openFolder(String path) {
        // Set even when path is null, so any load still running for the previous folder is
        // discarded on arrival.
        currentPath = path;
        if (path != null) {
            Observable.<List<FileInfo>>create(emitter -> {
                        loadFolder(path, emitter);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> _doneLoading(path, files), FileBrowserPresenter::logLoadError);
        }
    }

    public List<FileInfo> getFiles() {
        // The root shows two entries, the external storage path and the SD card path, each passed
        // as both constructor arguments. They are built on every call and bypass the cached list.
        if (currentPath.equals("/")) {
            return Arrays.asList(
                    new FileInfo(StorageUtils.getExternalStoragePath(), StorageUtils.getExternalStoragePath()),
                    new FileInfo(StorageUtils.findSdCardPath(context), StorageUtils.findSdCardPath(context))
            );
        }
        return files == null ? new ArrayList<>() : files;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.VIDEO_DELETED || event.getType() == EventType.VIDEO_LIST_CHANGED) {
            reload();
        }
    }

    public void createPlaylistWithVideos(String name, List<Video> selectedItems) {
        // The playlist row is written synchronously here; the videos are added afterwards on a
        // background thread.
        Playlist playlist = dao.addNewPlayList(name);
        addVideosToPlaylist(playlist, selectedItems);
    }

    public boolean playlistExists(String name) {
        return dao.getPlaylistByName(name) != null;
    }
}
