/*
 * Loads videos on a background thread, either every video or those of one folder, and leaves out
 * any already in the given playlist. The list is shown through the view with an optional title
 * filter. Sort order comes from AppSettings, with separate settings for the all-videos and
 * in-folder lists. The last loaded list and the search query are kept, so search filters in memory
 * and each reload reapplies the query. addToPlaylist writes the chosen videos to the same playlist
 * off the main thread and then notifies the view.
 */
package app.video.folder;

import android.content.Context;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventType;
import app.event.EventMessage;
import app.util.MediaUtils;
import ui.fragments.Presenter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter(MVP) class that acts as an intermediary between {@link VideoFolderView} and
 * the database for any video-related data operations and updates the UI
 *
 */

public class VideoFolderPresenter extends Presenter<VideoFolderView> {

    private GreenDAOHelper dao;
    private Context context;
    private List<Video> videos;
    private Folder folder;
    /**
     * Both the playlist whose videos are left out of the list and the one that addToPlaylist
     * writes to; the folder-only constructor passes -1.
     */
    private long playlistId;
    /**
     * Starts empty so the first load shows the unfiltered list.
     */
    private String query = "";

    /**
     * For a folder shown on its own: with no playlist, every video of the folder is listed.
     */
    public VideoFolderPresenter(Context context, Folder folder) {
        this(context, folder, -1L);
    }

    /**
     * For picking from every video rather than from one folder.
     */
    public VideoFolderPresenter(Context context, long playlistId) {
        this(context, null, playlistId);
    }

    public VideoFolderPresenter(Context context, Folder folder, long playlistId) {
        this.context = context;
        this.folder = folder;
        this.playlistId = playlistId;
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    private void loadVideos(ObservableEmitter e) throws Exception {
        try {
            List<Video> videos = new ArrayList<>();
            // ids of the videos (media type 2) already in the playlist
            HashSet<Long> paths = dao.getMediaByTypeInPlaylist(playlistId, 2);
            // A null folder selects the all-videos list and its own sort settings instead of the
            // in-folder ones.
            List<Video> allVideos = folder == null
                    ? dao.getVideoList(AppSettings.getVideoSortBy(context), AppSettings.getVideoSortAscending(context))
                    : dao.getVideoListInFolder(folder.getId(),
                    AppSettings.getVideoInFolderSortBy(context),
                    AppSettings.getVideoInFolderSortAscending(context));
            if (allVideos == null) allVideos = new ArrayList<>();

            // With no playlist ids every loaded video is kept. Otherwise, loaded ids 1, 2 and 3
            // with playlist ids {2} leave videos 1 and 3.
            if (paths == null || paths.isEmpty()) {
                videos.addAll(allVideos);
            } else {
                for (Video video : allVideos) {
                    if (!paths.contains(video.getId())) {
                        videos.add(video);
                    }
                }
            }
            e.onNext(videos);
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    private void onVideosLoaded(List videos) throws Exception {
        // Stored unfiltered so a later search can filter again without reloading.
        this.videos = videos;
        if (getView() != null)
            getView().showVideos(query.isEmpty() ? this.videos : filterByTitle(this.videos));
    }

    private void onLoadError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
        try {
            if (getView() != null)
                getView().showVideos(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void addVideosToPlaylist(List<Video> videos, ObservableEmitter e)
            throws Exception {

        // Passes a new ArrayList holding the chosen videos. An exception thrown here reaches the
        // subscriber's error handler, which only logs it.
        DatabaseManager.getInstance().getGreenDAOHelper().addMediaToPlaylist(
                new ArrayList(videos), playlistId);

        e.onNext(Boolean.TRUE);
        e.onComplete();
    }

    private void onAddedToPlaylist(Boolean b) throws Exception {
        if (getView() != null)
            getView().onVideosAddedToPlaylist();
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public void refresh() {
        // Does nothing while no view is attached, so a refresh before attachView loads nothing.
        if (getView() != null)
            Observable.create(e -> loadVideos(e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videos -> onVideosLoaded((List<Video>) videos), error -> onLoadError(error));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Both sort events trigger a reload whether this instance shows one folder or all videos.
        if (event.getType() == EventType.VIDEO_SORT || event.getType() == EventType.VIDEO_LIST_CHANGED
                || event.getType() == EventType.VIDEO_IN_FOLDER_SORT)
            refresh();
    }

    /**
     * Filters the loaded videos in memory; the query is kept, so a reload shows the same filter.
     */
    public void search(String query) {
        this.query = query;
        // If the first load has not finished, only the query is stored, and onVideosLoaded applies
        // it once the list arrives.
        if (getView() != null && videos != null)
            getView().showVideos(filterByTitle(videos));
    }

    /**
     * Titles are compared lowercased, both as they are and without accents.
     */
    private List<Video> filterByTitle(List<Video> list) {
        List<Video> result = new ArrayList<>();
        String q = query.toLowerCase();
        for (Video video : list) {
            // A title matches if its accent-stripped or its raw lowercased form contains the
            // lowercased query. For example, query "Beach" becomes "beach" and matches the title
            // "Summer Beach Trip".
            if (UtilsLib.removeAccents(video.getTitle()).toLowerCase().contains(q)
                    || video.getTitle().toLowerCase().contains(q)) {
                result.add(video);
            }
        }
        return result;
    }

    public void addToPlaylist(List<Video> paths) {

        // An empty selection shows a toast and writes nothing to the playlist.
        if (paths.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_video);
            return;
        }

        Observable.create(e -> addVideosToPlaylist(paths, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onAddedToPlaylist((Boolean) b), error -> logError(error));
    }

    /**
     * Failures while adding to the playlist are only logged, so the view gets no callback for
     * them.
     */
    private static void logError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

}
