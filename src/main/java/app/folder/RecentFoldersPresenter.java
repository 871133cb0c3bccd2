/*
 * Presenter that feeds a FolderListView two lists: song folders filtered by the hide-short-songs
 * setting, and recently played folders that still appear among those song folders. It registers
 * with the default EventBus when constructed, unregisters in detachView, and reloads the lists on
 * folder, song and recent-play events. The song-folder list is queried on the calling thread. The
 * recent list is built on the io scheduler and delivered on the main thread.
 */
package app.folder;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class RecentFoldersPresenter extends Presenter<FolderListView> {

    private Context context;
    private GreenDAOHelper dao;
    
    public RecentFoldersPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // This registration must be paired with a call to detachView, which unregisters; a
        // presenter that is never detached keeps receiving events.
        EventBus.getDefault().register(this);
    }

    private List<Folder> getSongFolders()
    {
        // A minimum duration of 0 keeps every song; when hiding short songs is turned on, the
        // configured duration is passed instead.
        long minDuration = 0;
        if (AppSettings.getOnOffHideSong(context)) {
            minDuration = AppSettings.getDurationHideSong(context);
        }
        
        return dao.getSongFolderConditions(minDuration, 0);
    }

    private void queryRecentFolders(ObservableEmitter<List<Folder>> emitter)
            throws Exception {
        // Recent folders
        List<Folder> recentFolders =
                dao.getRecentlyFoldersList();
        // Song folders
        List<Folder> songFolders =
                getSongFolders();
        List<Folder> result =
                new ArrayList<>(recentFolders.size());
        // Match recent folders with song folders
        for (Folder recent : recentFolders) {
            for (Folder song : songFolders) {
                if (recent.getId().equals(song.getId())) {
                    result.add(recent);
                    break;
                }
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }


    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void refreshFolders() {
        if (getView() != null) {
            getView().showFolders(getSongFolders());
        }
    }

    public void refreshRecentFolders() {
        if (getView() != null) {
            loadRecentFolders();
        }
    }

    public void loadRecentFolders() {
        // Runs the query off the main thread and shows the result on the main thread; errors are
        // only logged by their message.
        Observable.create(
                this::queryRecentFolders
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onRecentFoldersLoaded,
                        RecentFoldersPresenter::logError
                );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // A recent-play change reloads only the recent list; each of the four folder and song
        // events reloads both lists.
        if (event.getType() == EventType.RECENT_PLAYED_LIST_CHANGED) {
            refreshRecentFolders();
        }
        else if (event.getType() == EventType.FOLDER_LIST_CHANGED ||
                event.getType() == EventType.FOLDER_SORT) {
            refreshFolders();
            refreshRecentFolders();
        }
        else if (event.getType() == EventType.FOLDER_CHANGED ||
                event.getType() == EventType.SONG_LIST_CHANGED) {
            refreshFolders();
            refreshRecentFolders();
        }
    }

    private void onRecentFoldersLoaded(List<Folder> folders)
            throws Exception {
        // The view is checked again on delivery because it may have detached while the query was
        // running.
        if (getView() != null) {
            getView().showRecentFolders(folders);
        }
    }

    private static void logError(Throwable throwable)
            throws Exception {
        DebugLog.loge(throwable.getMessage());
    }
}
