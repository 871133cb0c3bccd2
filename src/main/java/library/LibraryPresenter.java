/*
 * Runs permission requests and a media scan that can have two stages, then posts list-change
 * events on EventBus. The loadStep field records the stage: at 1, a finished load posts
 * SONG_LIST_CHANGED and moves on to the video load; otherwise it posts VIDEO_LIST_CHANGED. Below
 * Android 13 it asks for both storage permissions. On 13 and later it asks for video access and
 * then, if needed, audio access. Refusing audio still loads videos, while refusing storage or
 * video access shows the view's denied message.
 */
package library;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.sort.MediaItem;

import app.event.EventMessage;
import app.event.EventType;

import app.util.MediaUtils;

import media.library.MediaLibraryScanner;

import com.utility.DebugLog;

import ui.fragments.Presenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.tbruyelle.rxpermissions2.RxPermissions;


public class LibraryPresenter extends Presenter<LibraryView> implements MediaLibraryScanner.LoadListener {

    /**
     * 0 before any load, 1 while songs load, 2 while videos load.
     */
    private int loadStep = 0;
    private MediaLibraryScanner mediaScanner;
    private Context context;

    public LibraryPresenter(Context context) {
        this.context = context;
        // The presenter is the scanner's listener, so onLoadFinished below receives each scan's
        // results.
        mediaScanner = new MediaLibraryScanner(context, this);
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onFileFound(String name) {
    }

    @Override
    public void onLoadFinished(List<MediaItem> list) {
        // With no view attached the result is dropped: no event is posted and the video stage is
        // not started.
        if (getView() != null) {
            if (loadStep == 1) {
                EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                // Set to 2 before the video load starts, so its completion takes the else branch.
                loadStep = 2;
                scanVideos();
            } else {
                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
            }
        }
    }

    public void loadSongs() {
        loadStep = 1;
        scanSongs();
    }

    public void loadVideos() {
        loadStep = 2;
        scanVideos();
    }

    private void scanSongs() {
        // A scan already running is left alone and no new scan starts.
        if (mediaScanner.isScanning()) {
            return;
        }
        mediaScanner.startScan();
    }

    private void scanVideos() {
        if (mediaScanner.isScanning()) {
            return;
        }
        mediaScanner.startVideoLoad();
    }

    public void requestAudioPermission() {
        // The context must be an Activity for RxPermissions.
        new RxPermissions((Activity) context)
                .request("android.permission.READ_MEDIA_AUDIO")
                .subscribe(granted -> handleAudioPermission(granted), error -> logAudioError(error));
    }

    private void handleAudioPermission(Boolean aBoolean) throws Exception {
        // Granted loads songs, which then chains into videos; refused loads videos alone.
        if (aBoolean) {
            loadSongs();
        } else {
            loadVideos();
        }
    }

    private static void logAudioError(Throwable throwable) throws Exception {
        // Errors from the permission request are only logged.
        DebugLog.loge(throwable.getMessage());
    }

    public void requestVideoPermission() {
        // Null guard before casting the context to an Activity.
        if (context == null) {
            return;
        }
        RxPermissions permissions = new RxPermissions((Activity) context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // RxPermissions emits a single true only when both permissions are granted.
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(granted -> handleVideoPermission(granted), error -> logStorageError(error));
        } else {
            permissions.request("android.permission.READ_MEDIA_VIDEO")
                    .subscribe(granted -> handleMediaAccess(granted), error -> logVideoError(error));
        }
    }

    private void handleVideoPermission(Boolean granted) throws Exception {
        if (granted) {
            loadSongs();
        } else {
            if (getView() != null) {
                getView().showPermissionDenied();
            }
        }
    }

    private void handleMediaAccess(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // With video granted, audio already held loads at once; otherwise the audio request
            // decides between songs-then-videos and videos only.
            if (MediaUtils.hasAudioPermission(context)) {
                loadSongs();
            } else {
                requestAudioPermission();
            }
        } else {
            if (getView() != null) {
                getView().showPermissionDenied();
            }
        }
    }

    /**
     * Logs only the message of a failed storage request.
     */
    private static void logStorageError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Logs only the message of a failed video request.
     */
    private static void logVideoError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

}
