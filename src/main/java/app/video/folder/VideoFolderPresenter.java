package app.video.folder;

import android.content.Context;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventType;
import app.holder.EventMessage;
import app.util.MediaUtils;
import ui.fragments.Presenter;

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
    private long playlistId;

    public VideoFolderPresenter(Context context, Folder folder, long playlistId) {
        this.context = context;
        this.folder = folder;
        this.playlistId = playlistId;
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // Registered here and only unregistered in detachView.
        EventBus.getDefault().register(this);
    }

    private void loadVideos(s4.e_2 e) throws Exception {
        try {
            List<Video> videos = new ArrayList<>();
            // ids of the videos (media type 2) already in the playlist
            HashSet<Long> paths = dao.getMediaByTypeInPlaylist(playlistId, 2);
            List<Video> allVideos = dao.getVideoListInFolder(folder.getId(),
                    AppSettings.getVideoInFolderSortBy(context),
                    AppSettings.getVideoInFolderSortAscending(context));
            if (allVideos == null) allVideos = new ArrayList<>();

            // With an empty playlist every folder video is shown; otherwise videos whose id is in
            // the set are left out. Example: folder ids 4, 5, 6 and playlist id 5 give 4 and 6, in
            // the DAO's sort order.
            if (paths == null || paths.isEmpty()) {
                videos.addAll(allVideos);
            } else {
                for (Video video : allVideos) {
                    if (!paths.contains(video.getId())) {
                        videos.add(video);
                    }
                }
            }
            e.a(videos);
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    private void onVideosLoaded(List videos) throws Exception {
        // The list is kept even when no view is attached.
        this.videos = videos;
        if (getView() != null)
            getView().showVideos(this.videos);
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

    private void addVideosToPlaylist(List<Video> videos, s4.e_2 e)
            throws Exception {

        // The DAO gets its own copy, not the caller's list.
        DatabaseManager.getInstance().getGreenDAOHelper().addMediaToPlaylist(
                new ArrayList(videos), playlistId);

        // Nothing is emitted if addMediaToPlaylist throws, so onAddedToPlaylist is not reached.
        e.a(Boolean.TRUE);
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
        // Does nothing while no view is attached.
        if (getView() != null)
            s4.d_2.m(e -> loadVideos(e))
                    .E(n5.a_2.b())
                    .z(u4.a_2.a())
                    .B(videos -> onVideosLoaded((List<Video>) videos), error -> onLoadError(error));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Runs on the main thread; other event types are ignored.
        if (event.getType() == EventType.VIDEO_SORT || event.getType() == EventType.VIDEO_LIST_CHANGED)
            refresh();
    }

    public void addToPlaylist(List<Video> paths) {

        // An empty selection only shows a message and starts no work; a null list throws here.
        if (paths.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_video);
            return;
        }

        // Starts without a view check, so onAddedToPlaylist checks for the view itself.
        s4.d_2.m(e -> addVideosToPlaylist(paths, e))
                .E(n5.a_2.b())
                .z(u4.a_2.a())
                .B(b -> onAddedToPlaylist((Boolean) b), error -> logError(error));
    }

    private static void logError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

}
