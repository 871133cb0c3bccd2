package com.elteren.player.music.pservices;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.library.AudioBookSongs;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.common.ui.player.PlayerFullActivity;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x2;
import com.elteren.player.music.pservices.appwidgets.AppWidget_4x5;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x1;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x2;
import com.elteren.player.music.pservices.appwidgets.AppWidget_5x5;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import app.database.DatabaseManager;
import app.playback.PlaybackEngine;
import app.graphics.DisplayUtils;
import helpers.PlayerPreferences;
import app.image.BlurTransformation;
import app.image.SongImages;
import app.network.LocaleHelper;
import app.sort.MediaItem;
import app.player.CrossfadingPlayer;
import app.player.TrackItem;
import com.bumptech.glide.request.animation.GlideAnimation;
import notification.ForegroundNotification;
import notification.PlaybackNotifier;
import notification.PlayingNotification;
import app.prefs.PlaybackPrefs;
import app.playback.queue.PlaybackQueueDbHelper;
import app.config2.AppSettings;
import shuffle.ShuffleUtils;
import timer.SleepTimer;
import audio.AudioEffects;
import app.util.MediaUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the engine listener so the engine can report track end, gapless advance, readiness
 * and messages; the end and advance callbacks only post handler messages, so the queue work they
 * cause runs on the playback thread.
 */
public class MusicService extends Service implements PlaybackEngine.PlaybackEngineListener {

    public static final String TAG = "MusicService";

    // Messages handled by the playback handler
    private static final int RELEASE_WAKELOCK = 0;
    /**
     * For PLAY_NEXT, arg1 of 1 marks a retry after a failed start: in the repeat-one cases it
     * stops the handler from seeking back to zero and replaying the same item.
     */
    private static final int PLAY_NEXT = 1;
    private static final int TRACK_WENT_TO_NEXT = 2;
    /**
     * PLAY_AT_INDEX carries the queue index in arg1 and a retry flag in arg2 (1 means send a
     * delayed PLAY_NEXT if the item fails to start).
     */
    private static final int PLAY_AT_INDEX = 3;
    private static final int PREPARE_NEXT_TRACK = 4;
    /**
     * PREPARE_AT_INDEX loads the item at arg1 without starting it, which is how a queue is opened
     * paused or the index is repaired after a removal.
     */
    private static final int PREPARE_AT_INDEX = 5;
    private static final int AUDIO_FOCUS_CHANGE = 6;
    /**
     * The two fade messages re-post themselves every 10 ms, moving the handler's volume down by
     * 0.05 to a floor of 0.2 or up by 0.03 to 1.0.
     */
    private static final int IS_FINISHING_FADE = 7;
    private static final int IS_STARTING_FADE = 8;
    private static final int RESTORE_QUEUE = 9;
    private static final int PLAY_REQUEST = 10;
    private static final int SEEK_TO = 11;
    private static final int CHANGE_AUDIOTRACK = 12;
    private static final int SELECT_SUBTITLE = 13;
    private static final int SEEK_BY = 14;

    // Message handled by the queue save handler
    private static final int SAVE_QUEUES = 0;

    /**
     * When this is non-null, restoreQueue copies the queues and index from it instead of the
     * database, and then sets it to null so the copy happens only once.
     */
    public static MusicService instance;
    private final IBinder binder = new LocalBinder();
    private QueueSaveHandler queueSaveHandler;
    private MediaSessionCompat mediaSession;
    private PlaybackHandler playbackHandler;
    private ForegroundNotification playbackController;
    /**
     * Each widget singleton receives every action passed to broadcastAction, and widgetReceiver
     * asks one of them to refresh.
     */
    private AppWidget_4x5 appWidget4x5 = AppWidget_4x5.getInstance();
    private AppWidget_4x1_Classic appWidget4x1Classic = AppWidget_4x1_Classic.getInstance();
    private AppWidget_4x2 appWidget4x2 = AppWidget_4x2.getInstance();
    private AppWidget_4x1_Card appWidget4x1Card = AppWidget_4x1_Card.getInstance();
    private AppWidget_5x5 appWidget5x5 = AppWidget_5x5.getInstance();
    private AppWidget_5x2 appWidget5x2 = AppWidget_5x2.getInstance();
    private AppWidget_5x1 appWidget5x1 = AppWidget_5x1.getInstance();
    /**
     * Recomputed by updateQueueType from playQueue after each queue change; together with
     * queueLocked it decides isAudioQueue, which turns off the notification and gates media
     * buttons.
     */
    private int queueMediaType;
    /**
     * The order items actually play in and what currentIndex points into; it equals a copy of
     * originalQueue unless shuffle mode 1 has reordered it.
     */
    private ArrayList<MediaItem> playQueue = new ArrayList<>();
    /**
     * Insertion-order list that is saved to the database and used to rebuild playQueue when
     * shuffle is turned off.
     */
    private ArrayList<MediaItem> originalQueue = new ArrayList<>();
    /**
     * Index into playQueue; -1 means nothing is selected, in which case getCurrentMedia returns
     * null.
     */
    private int currentIndex = -1;
    /**
     * Set by prepareNextItem to the index whose media was preloaded, and copied into currentIndex
     * when the engine reports it moved on to that media.
     */
    private int nextIndex = -1;
    private MediaItem cachedMedia = null;
    /**
     * The item most recently handed to the engine by prepareCurrentMedia; saveVideoPosition reads
     * it, so during playIndex it still refers to the outgoing item.
     */
    private MediaItem currentMedia = null;
    private HandlerThread playbackThread;
    private HandlerThread queueSaveThread;
    /**
     * Set after a queue restore so the first successful play runs the metadata handling once
     * without a broadcast; playIndex clears it because its own metachanged covers the same work.
     */
    private boolean notificationPending;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    /**
     * Persisted as the play-as-music preference; when true, isAudioQueue is false even for a
     * type-1 queue, so the notification and media-session controls stay active.
     */
    private boolean queueLocked = false;
    /**
     * Guards only the restore decision in restoreAndPlay, so two callers cannot both start a
     * restore.
     */
    private final Object queueLock = new Object();
    private PlaybackEngine player;
    private boolean initialized = false;
    private boolean destroyed = false;
    private Handler mainHandler;
    private ArrayList<StateListener> queueListeners = new ArrayList<>();
    private int shuffleMode;
    private int repeatMode;
    /**
     * True only after a transient focus loss paused audio that was playing; focus gain uses it to
     * resume, and each explicit pause clears it.
     */
    private boolean pausedByFocusLoss;
    private SleepTimer sleepTimer;
    private AudioManager audioManager;
    private PositionUpdater positionUpdater;
    /**
     * Main-thread handler for the timed pause; scheduleSleepTimer removes everything on it before
     * posting a new pause.
     */
    private Handler seekHandler;
    /**
     * Created lazily by startDurationTicker on the looper of the thread that first calls it, and
     * used only for DurationTicker.
     */
    private Handler durationHandler;
    private boolean noisyReceiverRegistered;
    /**
     * restoreAttempted is true while a restore runs, and queueRestored becomes true once one
     * finishes or a non-empty queue is found; restoreAndPlay reads both to decide whether to
     * restore, wait or run the command.
     */
    private boolean restoreAttempted;
    private boolean queueRestored;
    /**
     * Written on the thread that calls scheduleQueueSave and read on the save thread, hence
     * volatile; each save replaces the reference with a fresh copy instead of changing the list.
     */
    private volatile ArrayList<MediaItem> queueSnapshot;

    /**
     * Maps an intent action string to a playback call; a null or unmatched action does nothing.
     * The stop and quitorpause actions share stopOrPause, and only quitservice ends the service
     * outright.
     */
    private void dispatchCommand(String action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.elteren.music.video.player.togglepause":
                if (isPlaying()) {
                    pausePlayback();
                } else {
                    play();
                }
                break;
            case "com.elteren.music.video.player.pause":
                pausePlayback();
                break;
            case "com.elteren.music.video.player.stop":
                stopOrPause();
                break;
            case "com.elteren.music.video.player.skip":
                skipToNext(true, false);
                break;
            case "com.elteren.music.video.player.rewind":
                skipToPrevious(true);
                break;
            case "com.elteren.music.video.player.quitservice":
                stopAndQuit();
                break;
            case "com.elteren.music.video.player.quitorpause":
                stopOrPause();
                break;
            case "com.elteren.music.video.player.nextorquitorpause":
                nextOrStop();
                break;
            case "com.elteren.music.video.player.play":
                play();
                break;
            case "com.elteren.music.video.player.addremovefav":
                toggleFavorite();
                break;
            case "com.elteren.music.video.player.pre10s":
                rewind10Seconds();
                break;
            case "com.elteren.music.video.player.repeat":
                cycleRepeatMode();
                break;
            case "com.elteren.music.video.player.shuffle":
                toggleShuffle();
                break;
        }
    }

    /**
     * Publishes the session state: always the same seven transport actions, a state of playing or
     * paused only, the engine position (0 without a player) and the current speed; custom actions
     * are added on API 33 and above.
     */
    private void updatePlaybackState() {
        long position = player != null ? player.position() : 0L;
        long actions = PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        int state = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(actions);
        builder.setState(state, position, getPlaybackSpeed());
        addCustomActions(builder);
        mediaSession.setPlaybackState(builder.build());
    }

    /**
     * If the main activity has been destroyed the whole service quits. Otherwise a playing item is
     * paused after the notification is told not to show, and a paused one has its notification
     * controller stopped.
     */
    private void stopOrPause() {
        if (MainActivity.activityDestroyed) {
            stopAndQuit();
            return;
        }

        if (isPlaying()) {
            if (playbackController != null) {
                playbackController.setShouldShow(false);
            }

            pausePlayback();
        } else {
            pauseController();
        }
    }

    /**
     * Keeps currentIndex valid after removing playQueue[removedIndex]. Example: current 5 and
     * removed 2 give current 4. If the current item itself was removed, the item that slid into
     * that slot is prepared; if it was the last one, index 0 is prepared. Removals after the
     * current item change nothing.
     */
    private void adjustIndexAfterRemove(int removedIndex) {
        int currentIdx = getCurrentIndex();
        if (removedIndex < currentIdx) {
            currentIndex = currentIdx - 1;
        } else if (removedIndex == currentIdx) {
            if (getPlayQueue().size() > removedIndex) {
                requestPlayIndex(currentIndex);
            } else {
                requestPlayIndex(0);
            }
        }
    }

    /**
     * Polls every 30 ms for at most maxWaitMs, so 300 gives at most ten polls. With true it
     * returns as soon as the engine stops reporting playback (used after pause); with false as
     * soon as it reports playback (used after start).
     */
    private void waitForPlayState(int maxWaitMs, boolean playingState) {
        int waited = 0;
        while (waited < maxWaitMs) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }

            waited += 30;
            if (playingState && !isPlaying()) {
                break;
            }
            if (!playingState && isPlaying()) {
                break;
            }
        }
    }

    /**
     * The handlers are drained and their threads quit before the engine is released, and player is
     * set to null so that the null-checked getters fall back to 0, -1 or empty results.
     */
    private void releaseResources() {
        playbackHandler.removeCallbacksAndMessages(null);
        playbackThread.quit();
        queueSaveHandler.removeCallbacksAndMessages(null);
        queueSaveThread.quit();
        player.release();
        player = null;
        mediaSession.release();
    }

    /**
     * Stops the notification controller without touching playback.
     */
    private void pauseController() {
        if (playbackController != null) {
            playbackController.stop();
        }
    }

    /**
     * Local handling runs before the broadcast, so receivers that query the service see metadata,
     * state and saved preferences already updated.
     */
    private void dispatchStateChange(@NonNull String action) {
        handleStateChange(action);
        broadcastAction(action);
    }

    /**
     * Applies the side effects of one action inside the service; actions not listed here, such as
     * the shuffle or repeat changes, are only broadcast by dispatchStateChange.
     */
    private void handleStateChange(@NonNull String action) {
        switch (action) {
            case "com.elteren.music.video.player.queuechanged":
                // Audio queues have their notification stopped whenever the queue changes.
                if (isAudioQueue()) {
                    pauseController();
                }

                updateMediaMetadata();
                requestQueueSave();

                // A non-empty queue gets its following item preloaded; an empty one has its
                // notification cancelled.
                if (getPlayQueue().size() > 0) {
                    scheduleNextPrepare();
                } else {
                    playbackController.cancel();
                }
                break;
            case "com.elteren.music.video.player.metachanged":
            // The noupdate_noti variant is handled the same way here. The difference is that play
            // calls handleStateChange with it directly, so nothing is broadcast.
            case "com.elteren.music.video.player.metachanged_noupdate_noti":
                updateMediaMetadata();
                refreshNotification();

                // Stores id, type and position so a later restore can find and resume this item,
                // then records it in the history table.
                saveLastPlayedMedia();
                saveCurrentPosition();

                MediaItem media = getCurrentMedia();
                GreenDAOHelper helper = DatabaseManager.getInstance().getGreenDAOHelper();
                helper.addHistory(media);
                break;
            case "com.elteren.music.video.player.playstatechangedseektovideolive":
                updateMediaMetadata();
                break;
            case "com.elteren.music.video.player.playstatechanged":
                updatePlaybackState();
                refreshNotification();

                // Only a paused item with a positive position has its position stored.
                if (!isPlaying() && getPosition() > 0) {
                    saveCurrentPosition();
                }
                break;
            case "com.elteren.music.video.player.playstatechangedseekto":
                updatePlaybackState();
                // After a seek the notification is rebuilt only when it is already in the
                // foreground.
                if (isControllerActive()) {
                    refreshNotification();
                }
                break;
        }
    }

    /**
     * Chooses between starting a restore, deferring, or running the action now. The unlocked check
     * is a fast path and the locked one repeats it. A non-empty queue counts as restored. While a
     * restore is running, a non-null action is retried every 200 ms through restoreIfRunning until
     * queueRestored is set, and a null action is dropped.
     */
    @SuppressLint("CheckResult")
    private void restoreAndPlay(String action) {
        // Quyết định hành vi bên trong lock, thực thi bên ngoài
        int decision; // 0=restore, 1=wait, 2=plain
        if (queueRestored) {
            decision = 2;
        } else {
            synchronized (queueLock) {
                if (queueRestored) {
                    decision = 2;
                } else if (!playQueue.isEmpty()) {
                    queueRestored = true;
                    decision = 2;
                } else if (restoreAttempted) {
                    decision = 1;
                } else {
                    restoreAttempted = true;
                    decision = 0;
                }
            }
        }
        if (decision == 0) {
            Intent intent = new Intent("com.elteren.music.video.player.startrestorequeue");
            intent.setPackage("com.elteren.music.video.player");
            sendBroadcast(intent);

            // restoreQueue runs on an io thread; completion or error is delivered on the main
            // thread, and both paths dispatch the deferred action.
            Observable.create(emitter -> restoreQueue(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onRestoreComplete(action, o), throwable -> onRestoreError(action, throwable));
        } else if (decision == 1) {
            // Restore in progress, defer the command
            if (action != null) {
                // new Handler() binds to the calling thread's looper, so the retry runs on that
                // thread.
                new Handler().postDelayed(() -> restoreIfRunning(action), 200L);
            }
        } else {
            dispatchCommand(action);
        }
    }

    /**
     * Reads both modes from preferences and broadcasts them so listeners and widgets show the
     * stored values, then queues a restore with no action. The restore runs on the playback thread
     * because restoreAndPlay is reached through RESTORE_QUEUE.
     */
    private void loadPreferences() {
        shuffleMode = PlaybackPrefs.getShuffleMode(this);
        repeatMode = PlaybackPrefs.getRepeatMode(this);
        dispatchStateChange("com.elteren.music.video.player.shufflemodechanged");
        dispatchStateChange("com.elteren.music.video.player.repeatmodechanged");

        // Removing first keeps at most one RESTORE_QUEUE pending.
        playbackHandler.removeMessages(RESTORE_QUEUE);
        playbackHandler.sendEmptyMessage(RESTORE_QUEUE);
    }

    /**
     * Shared by the timed pause and the sleep timer; it does nothing once onDestroy has set
     * destroyed.
     */
    private void pauseOnTimeout() {
        if (destroyed) {
            return;
        }
        pausePlayback();
    }

    /**
     * Stores both id and type because restoreQueue finds the last item by matching both.
     */
    private void saveLastPlayedMedia() {
        MediaItem media = getCurrentMedia();
        if (media != null) {
            PlaybackPrefs.setCurrentMediaId(this, media.getId());
            PlaybackPrefs.setCurrentMediaType(this, media.getMediaType());
        }
    }

    /**
     * Adds the current item to favorites or removes it, then rebuilds the notification so its
     * favorite button matches.
     */
    private void toggleFavorite() {
        MediaItem media = getCurrentMedia();
        GreenDAOHelper helper = DatabaseManager.getInstance().getGreenDAOHelper();
        if (helper.isExistMediaInFavorites(media)) {
            helper.removeMediaOutFavorite(media);
        } else {
            helper.addToFavorite(media);
        }
        refreshNotification();
    }

    /**
     * Copies originalQueue first so the save thread never iterates a list that is being changed;
     * removing any pending SAVE_QUEUES keeps at most one of them waiting.
     */
    private void scheduleQueueSave() {
        queueSnapshot = new ArrayList<>(originalQueue);
        queueSaveHandler.removeMessages(SAVE_QUEUES);
        queueSaveHandler.sendEmptyMessage(SAVE_QUEUES);
    }

    /**
     * Rebuilds the queues either from the database and preferences or from the instance field,
     * validates them, restores the index, engine state and position, and always sends the
     * end-restore broadcast and marks the queue as restored.
     */
    private void restoreQueue(ObservableEmitter emitter) throws Exception {
        try {
            ArrayList<MediaItem> allMediaList;
            ArrayList<MediaItem> oldQueue;
            int lastPlayedIndex;

            if (instance == null) {
                //load original queue
                PlaybackQueueDbHelper queueDbHelper = PlaybackQueueDbHelper.getInstance(this);
                oldQueue = queueDbHelper.loadOriginalQueue();
                //get the last played id
                long mediaId = PlaybackPrefs.getCurrentMediaId(this);
                long type = PlaybackPrefs.getCurrentMediaType(this);

                //calculate the last played index in the original queue
                int index = 0;
                // Finds the first item whose type and id match the stored pair; when none matches,
                // index stays 0.
                for (int i = 0; i < oldQueue.size(); i++) {
                    if (oldQueue.get(i).getMediaType() == type && oldQueue.get(i).getId().longValue() == mediaId) {
                        index = i;
                        break;
                    }
                }
                allMediaList = new ArrayList<>(oldQueue);

                //check shuffle mode
                if (PlaybackPrefs.getShuffleMode(this) == 1) {
                    ShuffleUtils.shuffleKeepingFirst(allMediaList, index);
                    index = 0;
                }

                lastPlayedIndex = index;
            } else {
                Log.d("MusicPlayer", "restore playing queue from old instance");

                allMediaList = new ArrayList<>(instance.playQueue);

                oldQueue = new ArrayList<>(instance.originalQueue);

                lastPlayedIndex = instance.currentIndex;
                instance = null;
            }
            //the position in current track to resume playback
            int pos = PlaybackPrefs.getPositionInCurrentTrack(this);

            // The restored lists are used only when the play list is non-empty, both lists have
            // the same size and the index is not -1; otherwise the queues stay as they were,
            // though queuechanged is still broadcast below.
            if (allMediaList.size() > 0 && allMediaList.size() == oldQueue.size() && lastPlayedIndex != -1) {
                originalQueue = oldQueue;
                playQueue = allMediaList;
                updateQueueType();

                // Restores the lock from the play-as-music preference, so isAudioQueue gives the
                // same answer as before.
                queueLocked = PlaybackPrefs.isPlayAsMusic(this);

                currentIndex = lastPlayedIndex;
                prepareCurrentMedia();

                scheduleNextPrepare();

                MediaItem media = getCurrentMedia();
                // Type 2 items are videos, and their stored audio and subtitle choices are applied
                // to the newly prepared engine.
                if (media.getMediaType() == 2) {
                    Video video = (Video) media;

                    player.selectAudioTrack(video.getSelectedAudio());
                    player.selectSubtitleTrack(video.getSelectedSubtitle());
                }

                // Resumes at the stored position; 0 means start from the beginning.
                if (pos > 0) {
                    seekTo(pos);
                }

                // The first play after a restore runs the metadata handling once through
                // notificationPending.
                notificationPending = true;
                broadcastAction("com.elteren.music.video.player.metachanged");
            }

            broadcastAction("com.elteren.music.video.player.queuechanged");
            emitter.onNext(Boolean.TRUE);
        } catch (Exception e) {
            DebugLog.loge(e);
            emitter.onError(e);
        }

        // These lines run after both success and failure, so waiting commands in restoreAndPlay
        // stop retrying and run.
        Intent intent = new Intent("com.elteren.music.video.player.endrestorequeue");
        intent.setPackage("com.elteren.music.video.player");
        sendBroadcast(intent);

        queueRestored = true;
        restoreAttempted = false;
        emitter.onComplete();
    }

    /**
     * Runs the deferred action and then refreshes every app widget with the restored queue.
     */
    private void onRestoreComplete(String action, Object o) throws Exception {
        dispatchCommand(action);
        MediaUtils.updateAllAppWidgets(this);
    }

    private void selectAudioTrack(int index) {
        applyAudioTrack(index);
        broadcastAction("com.elteren.music.video.player.selecttrackdone");
    }

    /**
     * Clears restoreAttempted and still runs the deferred action, swallowing anything it throws.
     */
    private void onRestoreError(String action, Throwable throwable) throws Exception {
        restoreAttempted = false;
        DebugLog.loge(throwable.getMessage());
        try {
            dispatchCommand(action);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Clamps only below: a position of 4000 with -10000 gives 0. The upper bound is left to
     * seekTo.
     */
    private void seekRelative(int offsetMs) {
        int newPos = getPosition() + offsetMs;
        if (newPos < 0) {
            newPos = 0;
        }
        seekTo(newPos);
    }

    /**
     * Re-enters restoreAndPlay for a deferred action unless the service has been destroyed
     * meanwhile.
     */
    private void restoreIfRunning(String action) {
        if (!isDestroyed()) {
            restoreAndPlay(action);
        }
    }

    /**
     * Clamps to 0..duration: position 58000 plus 10000 with a duration of 60000 seeks to 60000. It
     * calls the engine directly because SEEK_BY already runs it on the playback thread; exceptions
     * are ignored.
     */
    private void seekBy(int offsetMs) {
        try {
            int newPos = getPosition() + offsetMs;
            if (newPos < 0) {
                newPos = 0;
            }
            if (newPos > getDuration()) {
                newPos = getDuration();
            }

            player.seekTo(newPos);
            if (!isPlaying()) {
                positionUpdater.schedule();
            }
            notifySeek();
        } catch (Exception e) {
        }
    }

    /**
     * Scales the bitmap to fit a square of 320 dp and reports whether both scaled sides stay at
     * least one pixel. At 3x density (960 px), a 4000x10 bitmap scales by 0.24 to 960x2 and
     * passes, while 10000x2 scales by 0.096 to a height of 0 and fails.
     */
    private boolean isArtworkBigEnough(Bitmap bitmap) {
        int artworkDimension = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()) + 0.5f);
        float scale = Math.min((float) artworkDimension / bitmap.getWidth(), (float) artworkDimension / bitmap.getHeight());
        int desiredWidth = (int) (bitmap.getWidth() * scale);
        int desiredHeight = (int) (bitmap.getHeight() * scale);
        return desiredWidth > 0 && desiredHeight > 0;
    }

    /**
     * Replaces, in each queue, the first entry with the same id and type by the updated object;
     * items not already queued are ignored. Emits true only for a non-empty list, and always
     * completes.
     */
    private void updateQueueItems(List updatedItems, ObservableEmitter emitter) throws Exception {
        if (updatedItems != null && !updatedItems.isEmpty()) {
            try {
                for (Object o : updatedItems) {
                    MediaItem updatedMedia = (MediaItem) o;
                    for (int i = 0; i < originalQueue.size(); i++) {
                        if (originalQueue.get(i).getId().equals(updatedMedia.getId()) && originalQueue.get(i).getMediaType() == updatedMedia.getMediaType()) {
                            originalQueue.set(i, updatedMedia);
                            break;
                        }
                    }

                    for (int i = 0; i < playQueue.size(); i++) {
                        if (playQueue.get(i).getId().equals(updatedMedia.getId()) && playQueue.get(i).getMediaType() == updatedMedia.getMediaType()) {
                            playQueue.set(i, updatedMedia);
                            break;
                        }
                    }
                }
                emitter.onNext(Boolean.TRUE);
            } catch (Exception e) {
                DebugLog.loge(e);
                emitter.onError(e);
            }
        }
        emitter.onComplete();
    }

    /**
     * Tells audio-effect apps to close the engine's audio session; nothing is sent when there is
     * no engine.
     */
    private void closeAudioEffects() {
        if (player == null) {
            return;
        }

        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);
    }

    /**
     * Drops any pending message of the same kind first, so only the latest request, for example
     * the last seek, runs.
     */
    private void sendPlaybackMessage(int what, int arg1, int arg2, Object obj) {
        playbackHandler.removeMessages(what);
        playbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Makes an immutable copy, using RGB_565 when the source reports no config; running out of
     * memory gives null, which leaves the metadata without artwork.
     */
    private static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        try {
            return bitmap.copy(config, false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
        Log.d(TAG, "attachBaseContext");
    }

    /**
     * Adds rewind and close buttons to the session state only on API 33 and above; their ids must
     * match those checked in onCustomAction.
     */
    private void addCustomActions(PlaybackStateCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.addCustomAction(
                    "custom_action_rewind10s",
                    getString(R.string.rewind), R.drawable.ic_rewind_30dp);

            builder.addCustomAction(
                    "custom_action_close_noti",
                    getString(R.string.text_close), R.drawable.ic_close_black_24dp);
        }
    }

    /**
     * Handles the two custom session buttons: rewind moves back ten seconds, and close behaves
     * like the stop command.
     */
    private void onCustomAction(String action, Bundle extras) {
        if ("custom_action_rewind10s".equals(action)) {
            rewind10Seconds();
            return;
        }

        if ("custom_action_close_noti".equals(action)) {
            stopOrPause();
        }
    }

    /**
     * Ignores a negative index or the track already selected. A playing item is paused, the track
     * is switched, and when the engine reports a switch it seeks to the current position; playback
     * then resumes only if it was playing before.
     */
    private void applyAudioTrack(int audioTrackIndex) {
        if (player != null && player.getAudioTrackIndex() != audioTrackIndex && audioTrackIndex >= 0) {
            boolean wasPlaying = isPlaying();
            if (wasPlaying) {
                pauseInternal();
            }

            if (player.chooseAudioTrack(audioTrackIndex)) {
                seekTo(getPosition());
            }

            if (wasPlaying) {
                play();
            }
        }
    }

    /**
     * Walks each list from the end so removals do not shift entries that have not been checked
     * yet. Matches on id alone, so items of either type with that id are removed, and each removal
     * from playQueue repairs currentIndex.
     */
    private void purgeFromQueues(MediaItem media) {
        for (int i = getPlayQueue().size() - 1; i >= 0; i--) {
            if (getPlayQueue().get(i).getId().equals(media.getId())) {
                getPlayQueue().remove(i);
                adjustIndexAfterRemove(i);
            }
        }

        for (int i = getOriginalQueue().size() - 1; i >= 0; i--) {
            if (getOriginalQueue().get(i).getId().equals(media.getId())) {
                getOriginalQueue().remove(i);
            }
        }
    }

    /**
     * Looks up the audio service once and caches it.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Synchronized with the other engine calls. Stops the duration ticker, points currentMedia at
     * the selected item and prepares the engine. Any exception, including a null current item from
     * a -1 index, gives false. On success, missing duration, width or height are filled from the
     * engine and written to the database.
     */
    private boolean prepareCurrentMedia() {
        boolean result;
        synchronized (this) {
            try {
                if (durationHandler != null)
                    durationHandler.removeCallbacksAndMessages(null);

                currentMedia = getCurrentMedia();

                boolean preferHwDecoder = currentMedia.isPreferHwDecoder(this);
                result = player.prepare(currentMedia.getData(), preferHwDecoder);
                if (result) {
                    boolean needUpdate = false;
                    // A stored duration of 9999999 or of zero or less is replaced by the engine's
                    // value whenever that value is positive.
                    if ((currentMedia.getDuration() == 9999999 || currentMedia.getDuration() <= 0)
                            && player.getDuration() > 0) {
                        currentMedia.setDuration(player.getDuration());
                        needUpdate = true;
                    }

                    if (currentMedia.getMediaType() == 2) {
                        Video video = (Video) currentMedia;

                        if (video.getWidth() <= 0 && player.getVideoWidth() > 0) {
                            video.setWidth(player.getVideoWidth());
                            needUpdate = true;
                        }

                        if (video.getHeight() <= 0 && player.getVideoHeight() > 0) {
                            video.setHeight(player.getVideoHeight());
                            needUpdate = true;
                        }
                    }

                    if (needUpdate) {
                        DatabaseManager.getInstance().getGreenDAOHelper().updateMediaDurationWH(currentMedia);
                    }
                }
            } catch (Exception e) {
                result = false;
            }
            return result;
        }
    }

    /**
     * Starts polling the position so the player is told when the track is about to end.
     */
    private void startDurationTicker() {
        // Starts or restarts the 100 ms polling loop that lets DurationTicker trigger the engine's
        // fade-out near the end of a track; reset gives the paused-tick counter a fresh start.
        if (durationHandler == null)
            durationHandler = new Handler();
        durationHandler.removeCallbacks(durationTicker);
        durationTicker.reset();
        durationHandler.postDelayed(durationTicker, 100);
    }

    /**
     * Builds the session with a pending intent to MediaButtonIntentReceiver and routes its
     * callbacks into the service. Pause, play, skip and button events are ignored when
     * canControlPlayback is false; stop, seek and custom actions always act.
     */
    private void setupMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(
                getApplicationContext(),
                MediaButtonIntentReceiver.class
        );

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                0,
                mediaButtonIntent,
                MediaUtils.withMutableFlag(0)
        );

        mediaSession = new MediaSessionCompat(
                this,
                "x-media-player",
                mediaButtonReceiver,
                mediaButtonPendingIntent);

        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // Returns true so the system treats the button as handled even though nothing
                // happens.
                if (!canControlPlayback()) {
                    return true;
                }

                // The handler receives the current playing state in the state extra.
                mediaButtonEvent.putExtra("state", isPlaying());
                return MediaButtonIntentReceiver.handleMediaButton(MusicService.this, mediaButtonEvent, true);
            }

            @Override
            public void onPause() {
                if (!canControlPlayback()) {
                    return;
                }

                pausePlayback();
            }

            @Override
            public void onPlay() {
                if (!canControlPlayback()) {
                    return;
                }

                play();
            }

            @Override
            public void onSkipToNext() {
                if (!canControlPlayback()) {
                    return;
                }

                skipToNext(true, false);
            }

            @Override
            public void onSkipToPrevious() {
                if (!canControlPlayback()) {
                    return;
                }

                skipToPrevious(true);
            }

            @Override
            public void onStop() {
                stopOrPause();
            }

            @Override
            public void onSeekTo(long pos) {
                seekTo((int) pos);
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                MusicService.this.onCustomAction(action, extras);
            }
        });

        // Marks the session as handling both media buttons and transport controls, then activates
        // it.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);
        mediaSession.setActive(true);
    }

    /**
     * Synchronized: saves the outgoing video's position while currentMedia still points at it,
     * moves currentIndex, prepares the new item and works out where to resume. metachanged is sent
     * whether or not preparation succeeded.
     */
    private boolean playIndex(int index) {
        final boolean isStarted;

        synchronized (this) {
            saveVideoPosition();

            currentIndex = index;

            isStarted = prepareCurrentMedia();
            if (isStarted) {
                MediaItem media = getCurrentMedia();
                if (media != null) {
                    int pos = 0;
                    if (media.getMediaType() == 2) {
                        Video video = (Video) media;

                        player.selectAudioTrack(video.getSelectedAudio());
                        player.selectSubtitleTrack(video.getSelectedSubtitle());

                        // Videos resume one second before the saved point. Example: seekPos 120000
                        // in a 600000 ms video starts at 119000. They start at 0 when the saved
                        // point is within the first second, within the last five seconds, or the
                        // video is shorter than 300000 ms.
                        if (video.getSeekPos() <= 1000) {
                            pos = 0;
                        } else if (video.getSeekPos() >= video.getDuration() - 5000 || video.getDuration() < 300000) {
                            pos = 0;
                        } else {
                            pos = (int) (video.getSeekPos() - 1000);
                        }

                        if (pos > 0) {
                            seekTo(pos);
                        }
                    } else {
                        Song song = (Song) media;
                        // Audiobook songs resume from the saved audiobook position less one
                        // second; within the first second, within two seconds of the end, or with
                        // no saved record, they start at 0.
                        if (AudioBookSongs.isAudioBookSong(song)) {
                            AudioBook audioBook = DatabaseManager.getInstance().getGreenDAOHelper().getAnAudioBook(song.getId());

                            if (audioBook != null) {
                                pos = (int) audioBook.getSeekPos();
                            } else {
                                pos = 0;
                            }

                            if (pos <= 1000) {
                                pos = 0;
                            } else if (pos >= song.getDuration() - 2000) {
                                pos = 0;
                            } else {
                                pos -= 1000;
                            }

                            if (pos > 0) {
                                seekTo(pos);
                            }
                        } else {
                            // Other songs resume only when the saved-played-song setting is on,
                            // using the same one-second offset and a five-second end window.
                            if (AppSettings.getSavePlayedSong(this)) {
                                pos = (int) DatabaseManager.getInstance().getGreenDAOHelper().getPlayedPosition(song.getId());
                                if (pos <= 1000) {
                                    pos = 0;
                                } else if (pos >= song.getDuration() - 5000) {
                                    pos = 0;
                                } else {
                                    pos -= 1000;
                                }

                                if (pos > 0) {
                                    seekTo(pos);
                                }
                            }
                        }
                    }
                }
            }

            notifyStateChange("com.elteren.music.video.player.metachanged");
            // Cleared because the metachanged above already did the metadata work that play would
            // otherwise repeat.
            notificationPending = false;
        }

        return isStarted;
    }

    /**
     * On API 31 and above, and only on the main thread, puts the notification into the foreground
     * before playback work is queued for non-audio queues.
     */
    private void ensureForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Looper.myLooper() == Looper.getMainLooper()) {
            if (playbackController != null && !playbackController.isForeground() && !isAudioQueue()) {
                playbackController.showNotification();
            }
        }
    }

    /**
     * Pauses without saving positions or clearing pausedByFocusLoss; used while switching tracks
     * so the switch is not treated as a user pause.
     */
    private void pauseInternal() {
        player.pause();
        waitForPlayState(300, true);
        notifyStateChange("com.elteren.music.video.player.playstatechanged");
    }

    /**
     * Clears autoPlayPending, then starts the prepared item. On failure it shows a toast and, when
     * asked, queues PLAY_NEXT with arg1 1 after 500 ms so the queue moves on rather than replaying
     * the item that failed.
     */
    private void playIndexOrRetry(int index, boolean retryOnFailure) {
        autoPlayPending = false;
        if (playIndex(index)) {
            play();
        } else {
            showToast(R.string.msg_play_media_file_fail);
            if (retryOnFailure) {
                playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(PLAY_NEXT, 1, 0), 500);
            }
        }
    }

    /**
     * Replaces any pending preload with a new one, so a mode or queue change preloads from the
     * current state.
     */
    private void scheduleNextPrepare() {
        playbackHandler.removeMessages(PREPARE_NEXT_TRACK);
        playbackHandler.obtainMessage(PREPARE_NEXT_TRACK).sendToTarget();
    }

    /**
     * Preloads the item getNextIndex(false) chooses and records it as nextIndex. An index of -1 or
     * any exception preloads nothing; in repeat mode 2 the chosen index is the current one, so the
     * same item is preloaded again.
     */
    private boolean prepareNextItem() {
        synchronized (this) {
            try {
                int next = getNextIndex(false);
                MediaItem media = getItemAt(next);
                if (media != null) {
                    player.prepareNext(media.getData());
                    nextIndex = next;
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            return false;
        }
    }

    /**
     * Publishes title, artist, album, duration, a one-based track number and cleared artwork. With
     * lockscreen art on, artwork sized to the screen is loaded: a song goes through SongImages,
     * other media load from their data path, and blur is optional. Failure publishes without art;
     * success adds a copy when isArtworkBigEnough allows it.
     */
    private void updateMediaMetadata() {
        final MediaItem mediaItem = getCurrentMedia();
        if (null == mediaItem) {
            return;
        }

        long duration = mediaItem.getDuration();

        MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem.getArtistName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, mediaItem.getArtistName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaItem.getAlbumName())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, getCurrentIndex() + 1)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null); // clear the previous bitmap

        // The track count key is set only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            metaData.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, getPlayQueue().size());
        }

        final PlayerPreferences preference = PlayerPreferences.getInstance(this);
        if (preference.isAlbumArtOnLockscreen()) {
            if (mediaItem.getMediaType() == 2) {
                // Videos get their text metadata published at once and again when the frame image
                // arrives.
                mediaSession.setMetadata(metaData.build());
            }

            Point screenSize = DisplayUtils.getScreenSize(this);

            final BitmapRequestBuilder request;
            if (mediaItem.getMediaType() == 1) {
                Song song = (Song) mediaItem;
                request = SongImages.Options.create(Glide.with(this), song)
                        .setSkipMemory(true)
                        .toRequest()
                        .buildRequest();
            } else {
                request = Glide
                        .with(this)
                        .load(mediaItem.getData())
                        .asBitmap();
            }

            if (preference.isBlurredAlbumArt()) {
                request.transform(new BlurTransformation.Builder(this).build());
            }

            // Posted to the main handler because Glide's into must be called on the main thread.
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    request.into(new SimpleTarget<Bitmap>(screenSize.x, screenSize.y) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            mediaSession.setMetadata(metaData.build());
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            if (isArtworkBigEnough(resource)) {
                                // A copy is stored because Glide may reuse the bitmap it delivered
                                // once the target is done with it.
                                metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, copyBitmap(resource));
                            }
                            mediaSession.setMetadata(metaData.build());
                        }
                    });
                }
            });
        } else {
            mediaSession.setMetadata(metaData.build());
        }
    }

    /**
     * Pauses, which also saves positions, cancels the notification, closes the effect session,
     * gives up audio focus and stops the service; onDestroy runs it as well.
     */
    public void stopAndQuit() {
        pausePlayback();
        playbackController.cancel();
        closeAudioEffects();
        getAudioManager().abandonAudioFocus(audioFocusListener);
        stopSelf();
    }

    /**
     * Save current position audiobook song.
     */
    public void saveAudioBookPosition() {
        // Only songs of type 1 are saved: audiobook songs always, other songs when the
        // saved-played-song setting is on. EMPTY_SONG is skipped, and database errors are ignored.
        Song currentSong;
        MediaItem media = getCurrentMedia();
        if (media != null && media.getMediaType() == 1) {
            currentSong = (Song) media;
        } else {
            return;
        }
        if (currentSong != Song.EMPTY_SONG && AudioBookSongs.isAudioBookSong(currentSong)) {
            try {
                DatabaseManager.getInstance().getGreenDAOHelper().updateSongInAudioBookPosition(currentSong.getId(), getPosition());
            } catch (Exception e) {
            }
        } else if (currentSong != Song.EMPTY_SONG && AppSettings.getSavePlayedSong(this)) {
            // playIndex reads this back to resume the song.
            try {
                DatabaseManager.getInstance().getGreenDAOHelper().addSongInPlayedPosition(currentSong.getId(), getPosition());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds the notification only for non-audio queues with a current item, and only while
     * playing or already in the foreground, so a paused item does not bring up a new notification.
     */
    public void refreshNotification() {
        if (isAudioQueue()) {
            return;
        }

        if (playbackController != null && getCurrentMedia() != null) {
            if (isPlaying() || playbackController.isForeground()) {
                playbackController.buildNotification();
            }
        }
    }

    /**
     * Seek player to a new position.
     *
     * @param millis Seek position
     * @return the new position.
     */
    public int seekTo(int millis) {
        // On the main thread the seek is queued and the requested value is returned as is.
        // Elsewhere it is synchronized with the engine, returns the engine's actual position, or
        // -1 on an exception; while paused, the position save is scheduled 500 ms later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendPlaybackMessage(SEEK_TO, millis, 0, null);
            return millis;
        }

        synchronized (this) {
            try {
                millis = player.seekTo(millis);
                if (!isPlaying()) {
                    positionUpdater.schedule();
                }
                notifySeek();
            } catch (Exception e) {
                return -1;
            }
            return millis;
        }
    }

    /**
     * Called when a song ends in order to continue the playback. It starts the
     * next song, if any available.
     */
    @Override
    public void onTrackFinished() {
        // A 30 s wake lock keeps the device awake until PLAY_NEXT finishes on the playback thread,
        // which then sends RELEASE_WAKELOCK.
        acquireWakeLock(30000L);
        playbackHandler.sendEmptyMessage(PLAY_NEXT);
    }

    @Override
    public void onReadyToPlay(boolean isInitialized) {
        // Records that the engine is ready even when the item is not started here; nextOrStop
        // treats that as playing.
        autoPlayPending = true;
        if (isInitialized) {
            play();
        }
    }

    @Override
    public void onTrackWentToNext() {
        // Moves the gapless-advance work onto the playback thread.
        playbackHandler.sendEmptyMessage(TRACK_WENT_TO_NEXT);
    }

    @Override
    public void onPlayerMessage(String message) {
        // Passes engine messages to each registered listener on the calling thread.
        for (StateListener listener : queueListeners) {
            listener.onStateChanged(message);
        }
    }

    /**
     * Sends the action as a broadcast limited to the app's own package, then hands it to all seven
     * widget singletons.
     */
    public void broadcastAction(String action) {
        Intent broadcast = new Intent(action);
        broadcast.setPackage("com.elteren.music.video.player");
        sendBroadcast(broadcast);

        appWidget4x1Classic.onPlayerAction(this, action);
        appWidget4x1Card.onPlayerAction(this, action);
        appWidget4x2.onPlayerAction(this, action);
        appWidget4x5.onPlayerAction(this, action);

        appWidget5x1.onPlayerAction(this, action);
        appWidget5x2.onPlayerAction(this, action);
        appWidget5x5.onPlayerAction(this, action);
    }

    /**
     * Switches the subtitle on the playback thread and then tells the UI the selection is done.
     */
    public void onSubtitleTrackSelected(int index) {
        applySubtitleTrack(index);
        broadcastAction("com.elteren.music.video.player.selectsubtitledone");
    }

    /**
     * Starts or continues playback in another thread.
     */
    public void play() {
        // On the main thread this only raises the notification and queues PLAY_REQUEST. Off it,
        // the duration ticker is started, audio focus is requested, and an engine that has nothing
        // loaded causes the current index to be prepared and played through PLAY_AT_INDEX instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ensureForeground();
            sendPlaybackMessage(PLAY_REQUEST, 0, 0, null);
            return;
        }

        startDurationTicker();
        synchronized (this) {
            if (requestAudioFocus()) {
                if (player != null && !player.isPlaying()) {
                    if (!player.isInitialized()) {
                        playAtIndexAsync(getCurrentIndex());
                    } else {
                        final int playerState = player.start();
                        // Waits up to 300 ms for the engine to report playback before the state is
                        // broadcast.
                        waitForPlayState(300, false);

                        // The headset-unplug receiver is registered on the first start and stays
                        // registered until onDestroy.
                        if (!noisyReceiverRegistered) {
                            registerReceiver(noisyReceiver, noisyFilter);
                            noisyReceiverRegistered = true;
                        }

                        if (notificationPending) {
                            handleStateChange("com.elteren.music.video.player.metachanged_noupdate_noti");
                            notificationPending = false;
                        }

                        notifyStateChange("com.elteren.music.video.player.playstatechanged");

                        // Volume fades in after a start unless the engine's start returned 2.
                        if (playerState != 2) {
                            playbackHandler.removeMessages(IS_FINISHING_FADE);
                            playbackHandler.sendEmptyMessage(IS_STARTING_FADE);
                        }
                    }
                }
            } else {
                showToast(R.string.audio_focus_denied);
            }
        }
    }

    /**
     * Pauses playback.
     */
    public void pausePlayback() {
        // Clears the focus flag first; the transient focus-loss handler sets it again after
        // calling this. Nothing happens unless something is playing; a pause saves audiobook and
        // video positions before broadcasting.
        pausedByFocusLoss = false;
        if (isPlaying()) {
            player.pause();
            waitForPlayState(300, true);

            saveAudioBookPosition();
            saveVideoPosition();

            notifyStateChange("com.elteren.music.video.player.playstatechanged");
        }
    }

    /**
     * Ignores -1, which getNextIndex and the callers use for nothing to play, and replaces any
     * pending play request.
     */
    public void playAtIndexAsync(int index) {
        if (index == -1) {
            return;
        }

        ensureForeground();
        playbackHandler.removeMessages(PLAY_AT_INDEX);
        playbackHandler.obtainMessage(PLAY_AT_INDEX, index, 0).sendToTarget();
    }

    /**
     * Same as playAtIndexAsync but passes the retry flag in arg2.
     */
    public void requestPlayIndexWithFlag(int index, boolean retryOnFailure) {
        if (index == -1) {
            return;
        }

        ensureForeground();
        playbackHandler.removeMessages(PLAY_AT_INDEX);
        playbackHandler.obtainMessage(PLAY_AT_INDEX, index, retryOnFailure ? 1 : 0).sendToTarget();
    }

    /**
     * Queues preparation without playback and with no -1 check; an invalid index makes preparation
     * fail and playIndex return false.
     */
    public void requestPlayIndex(int index) {
        playbackHandler.removeMessages(PREPARE_AT_INDEX);
        playbackHandler.obtainMessage(PREPARE_AT_INDEX, index, 0).sendToTarget();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    /**
     * Returns null for any index outside playQueue, including -1.
     */
    public MediaItem getItemAt(int index) {
        if (index >= 0 && index < getPlayQueue().size()) {
            return getPlayQueue().get(index);
        }

        return null;
    }

    public MediaItem getCurrentMedia() {
        return getItemAt(getCurrentIndex());
    }

    public MediaSessionCompat getMediaSession() {
        return this.mediaSession;
    }

    /**
     * These four surface methods return false when there is no engine and otherwise return the
     * engine's result.
     */
    public boolean attachSurface(Surface surface) {
        return player != null && player.clearSurface(surface);
    }

    public boolean attachSurfaceHolder(SurfaceHolder holder) {
        return player != null && player.clearDisplay(holder);
    }

    public boolean setVideoSurface(Surface surface) {
        return player != null && player.setSurface(surface);
    }

    public boolean setVideoHolder(SurfaceHolder surfaceHolder) {
        return player != null && player.setDisplay(surfaceHolder);
    }

    /**
     * Stores the pause position of the current video, or 0 for videos under 300000 ms, writing to
     * the database only when it changed and ignoring database errors.
     */
    public void saveVideoPosition() {
        if (currentMedia != null && currentMedia.getMediaType() == 2) {
            Video video = (Video) currentMedia;
            int pos = video.getDuration() < 300000 ? 0 : getPosition();
            if (video.getSeekPos() != pos) {
                video.setSeekPos(pos);
                try {
                    DatabaseManager.getInstance().getGreenDAOHelper().updateVideoPausePos(video);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shuffle with force is handled as repeat mode 1. Mode 1 wraps to 0 after the last item. Mode
     * 2 repeats the same item on automatic advance and wraps when forced. Mode 3 returns -1 on
     * automatic advance and -1 with a toast when forced at the end. Otherwise the end gives -1,
     * with a toast if forced. Example: five items, current 4, mode 0, forced gives -1.
     */
    public int getNextIndex(boolean force) {
        int position = getCurrentIndex() + 1;
        int repeatMode = getRepeatMode();
        if (getShuffleMode() == 1 && force) {
            repeatMode = 1;
        }
        switch (repeatMode) {
            case 1:
                if (isLastItem()) {
                    position = 0;
                }
                break;
            case 2:
                if (!force) {
                    position--;
                } else if (isLastItem()) {
                    position = 0;
                }
                break;
            case 3:
                if (!force) {
                    position = -1;
                } else if (isLastItem()) {
                    MediaUtils.showToastResource(this, R.string.msg_last_media_file);
                    position = -1;
                }
                break;
            default:
                if (isLastItem()) {
                    if (force) {
                        MediaUtils.showToastResource(this, R.string.msg_last_media_file);
                    }
                    position = -1;
                }
                break;
        }
        return position;
    }

    /**
     * Only stores mode 0; callers reorder the queue through applyShuffleMode.
     */
    public void clearShuffle() {
        setShuffleMode(0);
    }

    /**
     * Skips to the next track.
     *
     * @param force True to force the player to skip to next
     *              track, false otherwise.
     */
    public void skipToNext(boolean force, boolean isFromLiveStream) {
        // Saves the audiobook position before switching so the outgoing song can resume;
        // isFromLiveStream becomes the retry flag for a failed start.
        saveAudioBookPosition();
        requestPlayIndexWithFlag(getNextIndex(force), isFromLiveStream);
    }

    public void nextOrStop() {
        // When nothing is playing and the engine has not reported readiness, this acts as stop;
        // otherwise it skips with force.
        if (!isPlaying() && !autoPlayPending) {
            stopOrPause();
        } else {
            skipToNext(true, false);
        }
    }

    /**
     * Notify the change-receivers that something has changed.
     */
    public void notifyQueueChanged() {
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    public void notifySeek() {
        notifyStateChange("com.elteren.music.video.player.playstatechangedseekto");
    }

    /**
     * Skips to the previous track.
     *
     * @param force True to force the player to skip to previous
     */
    public void skipToPrevious(boolean force) {
        saveAudioBookPosition();
        playAtIndexAsync(getPreviousIndex(force));
    }

    /**
     * Shuffle with force is handled as mode 1, which wraps from 0 to the last item. Mode 2 stays
     * on the current item unless forced. Otherwise index 0 replays the first item, with a toast
     * when forced. Example: current 0, mode 0, forced gives 0.
     */
    public int getPreviousIndex(boolean force) {
        int position = getCurrentIndex() - 1;
        int repeatMode = getRepeatMode();
        if (getShuffleMode() == 1 && force) {
            repeatMode = 1;
        }
        switch (repeatMode) {
            case 1:
                if (position < 0) {
                    position = getPlayQueue().size() - 1;
                }
                break;
            case 2:
                if (!force) {
                    position = getCurrentIndex();
                } else if (position < 0) {
                    position = getPlayQueue().size() - 1;
                }
                break;
            default:
                if (position < 0) {
                    if (force) {
                        showToast(R.string.msg_first_media_file);
                    }
                    position = 0;
                }
                break;
        }
        return position;
    }

    /**
     * Returns the duration of the file in milliseconds.
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getPosition() {
        return player != null ? player.position() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    /**
     * Returns songs, videos and total milliseconds in that order; any type other than 1 counts as
     * a video, and durations of 9999999 are left out of the total.
     */
    public long[] getQueueStats() {
        int countVid = 0, countSong = 0;
        long totalDuration = 0L;

        for (MediaItem m : getPlayQueue()) {
            if (m.getDuration() != 9999999)
                totalDuration += m.getDuration();
            if (m.getMediaType() == 1) {
                countSong++;
            } else {
                countVid++;
            }
        }

        final long[] temp = new long[3];
        temp[0] = countSong;
        temp[1] = countVid;
        temp[2] = totalDuration;
        return temp;
    }

    /**
     * Acquires with a timeout; since the lock is not reference-counted, one release frees it
     * however often it was acquired.
     */
    public void acquireWakeLock(long milli) {
        wakeLock.acquire(milli);
    }

    /**
     * Runs updateQueueItems on an io thread, replacing queued entries that match by id and type;
     * the result is only logged.
     */
    public void enqueueSongsAsync(List<MediaItem> mediaItems) {
        Observable.create(emitter -> updateQueueItems(mediaItems, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> consumeResult((Boolean) o), throwable -> logError(throwable));
    }

    public void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Uses PlaybackNotifier on API 24 and above unless classic notifications are chosen, otherwise
     * PlayingNotification, and attaches it to the service.
     */
    public void initPlaybackController() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !PlayerPreferences.getInstance(this).isClassicNotification()) {
            playbackController = new PlaybackNotifier();
        } else {
            playbackController = new PlayingNotification();
        }

        playbackController.attach(this);
    }

    public void startForegroundIfNeeded() {
        if (playbackController != null) {
            playbackController.showNotification();
        }
    }

    /**
     * The order matters: the notification comes first so foreground can start at once; the
     * playback thread and handler exist before the engine, whose callbacks post to it;
     * positionUpdater and loadPreferences need the handler, and loadPreferences queues the queue
     * restore. A stored timer end time still in the future posts a pause for the remaining
     * milliseconds.
     */
    @Override
    public void onCreate() {
        DebugLog.loge(TAG + " onCreate");
        super.onCreate();

        // Initialize the notification stuff.
        initPlaybackController();
        initialized = true;

        try {
            startForegroundIfNeeded();
        } catch (Exception e) {
        }

        // Setup the wake lock.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Not reference-counted, so a single release frees it whatever the number of acquires.
        wakeLock.setReferenceCounted(false);

        // Prepare the handlers and the handler thread.
        playbackThread = new HandlerThread("PlaybackHandler");
        playbackThread.start();
        playbackHandler = new PlaybackHandler(this, playbackThread.getLooper());

        player = new CrossfadingPlayer(this);
        player.setListener(this);

        setupMediaSession();

        queueSaveThread = new HandlerThread("QueueSaveHandler", Process.THREAD_PRIORITY_BACKGROUND);
        queueSaveThread.start();
        queueSaveHandler = new QueueSaveHandler(this, queueSaveThread.getLooper());

        mainHandler = new Handler();

        registerReceiver(widgetReceiver, new IntentFilter("com.elteren.music.video.player.appwidgetupdate"));

        positionUpdater = new PositionUpdater(playbackHandler);

        loadPreferences();

        mediaSession.setActive(true);

        //Check time pause
        seekHandler = new Handler();
        long timeset = AppSettings.getTimerSong(this);
        long timeCurrent = System.currentTimeMillis();

        if (timeCurrent < timeset) {
            seekHandler.postDelayed(() -> onScheduledPause(), timeset - timeCurrent);
        }
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("");
        // Set first so timers and deferred restores that fire during teardown do nothing.
        destroyed = true;
        unregisterReceiver(widgetReceiver);

        if (noisyReceiverRegistered) {
            unregisterReceiver(noisyReceiver);
            noisyReceiverRegistered = false;
        }

        mediaSession.setActive(false);
        // stopAndQuit runs before releaseResources because it still uses the engine and the
        // notification.
        stopAndQuit();
        releaseResources();
        wakeLock.release();
        if (durationHandler != null)
            durationHandler.removeCallbacks(durationTicker);
        seekHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // The foreground-start extra defaults to true, so foreground starts unless the caller
        // passes false; a null intent starts it as well.
        if (intent == null || intent.getBooleanExtra("KEY_CALL_START_FORGROUNDSERVICE", true))
            startForegroundIfNeeded();

        // A non-empty action goes through restoreAndPlay so it runs after any pending queue
        // restore; without one, the controller may leave the foreground if idle. Both paths return
        // START_NOT_STICKY.
        if ((intent != null) && (intent.getAction() != null) && (!intent.getAction().isEmpty())) {
            final String action = intent.getAction();
            if (intent.getAction() != null) {
                restoreAndPlay(action);
            }
            return START_NOT_STICKY;
        }

        if (playbackController != null) {
            playbackController.stopForegroundIfIdle();
        }

        return START_NOT_STICKY;
    }

    /**
     * Runs saveQueue on the low-priority save thread; the weak reference keeps this handler from
     * holding the service alive.
     */
    private static final class QueueSaveHandler extends Handler {
        @NonNull
        private final WeakReference<MusicService> serviceRef;

        QueueSaveHandler(MusicService service, @NonNull final Looper looper) {
            super(looper);
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            final MusicService service = this.serviceRef.get();
            switch (msg.what) {
                case SAVE_QUEUES:
                    service.saveQueue();
                    break;
            }
        }
    }

    /**
     * Filter for the event sent when the headset is unplugged. This way
     * music can be stopped.
     */
    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Handler that runs playback commands on the playback thread and fades
     * the volume on audio focus changes.
     */
    private static final class PlaybackHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the service alive; handleMessage drops
         * messages once it is gone.
         */
        @NonNull
        private final WeakReference<MusicService> serviceRef;
        /**
         * Media volumes. Used to decrease duration sound or to bring back
         * volume progressively after a pause and when ducking and unducking
         * audio.
         */
        private float volume = 1.0f;

        public PlaybackHandler(MusicService service, @NonNull final Looper looper) {
            super(looper);

            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            final MusicService service = this.serviceRef.get();
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case PLAY_NEXT:
                    MusicPlayer.saveAudioBookPosition();
                    // At the end of the queue in mode 0, or always in mode 3, playback stays
                    // stopped at 0. Mode 2, or mode 1 with a single item, replays unless this is a
                    // retry. Otherwise it skips without force, retrying further when more than one
                    // item is queued.
                    if ((service.getRepeatMode() == 0 && service.isLastItem()) || service.getRepeatMode() == 3) {
                        service.notifyStateChange("com.elteren.music.video.player.playstatechanged");
                        service.saveVideoPosition();
                        service.seekTo(0);
                    } else if (service.getRepeatMode() == 2 || (service.getRepeatMode() == 1 && service.getQueueSize() == 1)) {
                        if (msg.arg1 == 0) {
                            service.seekTo(0);
                            service.play();
                        }
                    } else {
                        if (service.getQueueSize() > 1) {
                            service.skipToNext(false, true);
                        } else {
                            service.skipToNext(false, false);
                        }
                    }

                    // Releases the lock taken in onTrackFinished once the next step has been
                    // decided.
                    sendEmptyMessage(RELEASE_WAKELOCK);
                    break;

                case TRACK_WENT_TO_NEXT:
                    // The engine has already switched to the preloaded item, so the index moves to
                    // nextIndex and the item after it is preloaded. At an end stop it is paused
                    // and rewound instead.
                    if ((service.getRepeatMode() == 0 && service.isLastItem()) || service.getRepeatMode() == 3) {
                        service.pausePlayback();
                        service.seekTo(0);
                    } else {
                        service.currentIndex = service.nextIndex;
                        service.prepareNextItem();
                        service.notifyStateChange("com.elteren.music.video.player.metachanged");
                    }
                    break;

                case PREPARE_NEXT_TRACK:
                    service.prepareNextItem();
                    break;

                case PREPARE_AT_INDEX:
                    service.playIndex(msg.arg1);
                    service.notifyStateChange("com.elteren.music.video.player.playstatechanged");
                    break;

                case AUDIO_FOCUS_CHANGE:
                    switch (msg.arg1) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // Resumes only after a transient loss that paused playing audio, and
                            // only while the notification is in the foreground, then fades the
                            // volume back up.
                            if (!service.isPlaying() && service.pausedByFocusLoss && service.isControllerActive()) {
                                service.play();
                            }
                            service.pausedByFocusLoss = false;
                            removeMessages(IS_FINISHING_FADE);
                            removeMessages(IS_STARTING_FADE);
                            sendEmptyMessage(IS_STARTING_FADE);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            service.pausePlayback();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                            boolean wasPlaying = service.isPlaying();
                            service.pausePlayback();
                            // Set after pausePlayback because that call clears the flag.
                            service.pausedByFocusLoss = wasPlaying;
                            break;
                        }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Fades down instead of pausing; a later gain fades back up.
                            removeMessages(IS_STARTING_FADE);
                            removeMessages(IS_FINISHING_FADE);
                            sendEmptyMessage(IS_FINISHING_FADE);
                            break;
                    }
                    break;

                case SEEK_TO:
                    service.seekTo(msg.arg1);
                    break;

                case PLAY_AT_INDEX:
                    service.playIndexOrRetry(msg.arg1, msg.arg2 == 1);
                    break;

                case PLAY_REQUEST:
                    service.play();
                    break;

                case CHANGE_AUDIOTRACK:
                    service.selectAudioTrack(msg.arg1);
                    break;

                case SELECT_SUBTITLE:
                    service.onSubtitleTrackSelected(msg.arg1);
                    break;

                case SEEK_BY:
                    service.seekBy(msg.arg1);
                    break;

                case RESTORE_QUEUE:
                    service.restoreAndPlay(null);
                    break;

                case RELEASE_WAKELOCK:
                    service.releaseWakeLock();
                    break;

                case IS_FINISHING_FADE:
                    // Example: from 1.0, sixteen steps of 0.05 about 10 ms apart reach 0.2 and
                    // stop there. With ducking off in preferences the volume is set straight to
                    // 1.0, so no fade happens.
                    volume -= 0.05f;
                    if (amplify(service)) {
                        if (volume > 0.2f) {
                            sendEmptyMessageDelayed(IS_FINISHING_FADE, 10);
                        } else {
                            volume = 0.2f;
                        }
                    } else {
                        volume = 1.0f;
                    }
                    service.player.setVolume(volume);
                    break;

                case IS_STARTING_FADE:
                    // Example: from 0.2, about 27 steps of 0.03 reach 1.0; starting at 1.0 goes to
                    // 1.03, which is clamped back to 1.0 at once.
                    volume += 0.03f;
                    if (amplify(service)) {
                        if (volume < 1.0f) {
                            sendEmptyMessageDelayed(IS_STARTING_FADE, 10);
                        } else {
                            volume = 1.0f;
                        }
                    } else {
                        volume = 1.0f;
                    }

                    service.player.setVolume(volume);
                    break;
            }
        }

        /**
         * Whether the volume fades when the audio focus is ducked or regained.
         */
        private boolean amplify(final MusicService service) {
            // The fades run only when the audio-ducking preference is enabled.
            final PlayerPreferences preferences = PlayerPreferences.getInstance(service);
            return preferences.isAudioDucking();
        }
    }

    /**
     * Set when the engine reports readiness and cleared when a play-at-index request runs;
     * nextOrStop uses it to tell a pending start from a real stop.
     */
    private boolean autoPlayPending = false;

    private DurationTicker durationTicker = new DurationTicker();
    /**
     * Refreshes the widget named in the intent extra, if any instance of it exists, using the
     * widget ids carried in the intent; unknown names are ignored.
     */
    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            String cmdName = intent.getStringExtra("com.elteren.music.video.playerapp_widget_name");
            DebugLog.loge("command: " + cmdName);
            if ("app_widget_4x1_classic".equals(cmdName)) {
                if (appWidget4x1Classic.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget4x1Classic.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_small_4x2".equals(cmdName)) {
                if (appWidget4x2.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget4x2.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_big_4x5".equals(cmdName)) {
                if (appWidget4x5.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget4x5.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_4x1_card".equals(cmdName)) {
                if (appWidget4x1Card.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget4x1Card.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_5x5".equals(cmdName)) {
                if (appWidget5x5.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget5x5.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_5x2".equals(cmdName)) {
                if (appWidget5x2.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget5x2.refreshWidgets(MusicService.this, appWidgetIds);
                }
            } else if ("app_widget_5x1_classic".equals(cmdName)) {
                if (appWidget5x1.hasWidgets(context)) {
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    appWidget5x1.refreshWidgets(MusicService.this, appWidgetIds);
                }
            }
        }
    };

    private void notifyStateChange(@NonNull final String what) {
        dispatchStateChange(what);
    }

    private void showToast(final int idStr) {
        MediaUtils.sendToastBroadcast(this, idStr);
    }

    /**
     * Without shuffle this is currentIndex; with it, the current item's position in originalQueue
     * by equals, -1 if absent, or 0 when there is no current item.
     */
    public int getCurrentQueueIndex() {
        if (getShuffleMode() == 0) {
            return currentIndex;
        } else {
            MediaItem currentMedia = getCurrentMedia();
            return (currentMedia != null && originalQueue != null) ? originalQueue.indexOf(currentMedia) : 0;
        }
    }

    /**
     * Copies the songs into a media list and passes it to enqueueSongsAsync; null is ignored.
     */
    @SuppressLint("CheckResult")
    public void addSongs(List<Song> songs) {
        if (songs != null) {
            ArrayList<MediaItem> media = new ArrayList<>(songs);
            enqueueSongsAsync(media);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public int getQueueMediaType() {
        return queueMediaType;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * A listener added twice is still called only once.
     */
    public void addListener(StateListener listener) {
        if (!queueListeners.contains(listener)) {
            queueListeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        queueListeners.remove(listener);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Compares with the last index, so an empty queue with index -1 also counts as the last item,
     * because -1 equals 0 - 1.
     */
    public boolean isLastItem() {
        return getCurrentIndex() == getPlayQueue().size() - 1;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * True for an unlocked type-1 queue; such queues get no notification and ignore media-session
     * controls unless a player screen is resumed.
     */
    public boolean isAudioQueue() {
        return !queueLocked && queueMediaType == 1;
    }

    public boolean isControllerActive() {
        if (playbackController == null) {
            return false;
        }
        return playbackController.isForeground();
    }

    public boolean isPlayerPrepared() {
        if (player != null) {
            return player.hasIjkPlayer();
        }
        return false;
    }

    /**
     * Removes every pending callback on seekHandler, including the one from onCreate, then posts a
     * pause at the given wall-clock time; a time already past only cancels.
     */
    public void scheduleSleepTimer(long timeset) {
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
            long timeCurrent = System.currentTimeMillis();
            if (timeCurrent < timeset)
                seekHandler.postDelayed(() -> onSleepTimeout(), timeset - timeCurrent);
        }
    }

    private void resetSavedPosition() {
        PlaybackPrefs.setPositionInCurrentTrack(this, 0);
    }

    /**
     * Runs on the save thread and writes the most recent snapshot.
     */
    private void saveQueue() {
        PlaybackQueueDbHelper queueDbHelper = PlaybackQueueDbHelper.getInstance(this);
        queueDbHelper.saveOriginalQueue(queueSnapshot);
    }

    public void requestQueueSave() {
        scheduleQueueSave();
    }

    public boolean isQueueLocked() {
        return queueLocked;
    }

    /**
     * Stores the new lock. Locking a type-1 queue shows the notification again; unlocking one
     * stops it and, when shuffled, turns shuffle off and restores the original order. Only a
     * broadcast follows, so no metadata update or queue save happens.
     */
    public void setQueueLocked(boolean locked) {
        if (queueLocked != locked) {
            queueLocked = locked;
            PlaybackPrefs.setPlayAsMusic(this, locked);
            if (locked) {
                if (queueMediaType == 1) {
                    refreshNotification();
                }
            } else if (isAudioQueue()) {
                if (playbackController != null) {
                    playbackController.stop();
                }
                if (getShuffleMode() == 1) {
                    clearShuffle();
                    applyShuffleMode(getShuffleMode());
                }
            }
            broadcastAction("com.elteren.music.video.player.queuechanged");
        }
    }

    public boolean isEngineSeekable() {
        return player.takeRefreshFlag();
    }

    private void saveCurrentPosition() {
        PlaybackPrefs.setPositionInCurrentTrack(MusicService.this, getPosition());
    }

    private void onScheduledPause() {
        pauseOnTimeout();
    }

    private void onSleepTimeout() {
        pauseOnTimeout();
    }

    private void rewind10Seconds() {
        seekRelative(-10000);
    }

    private void updateQueueType() {
        queueMediaType = MediaUtils.getListMediaType(playQueue, 0);
    }

    /**
     * Media-session controls act for non-audio queues, or for audio queues while either player
     * screen is resumed.
     */
    private boolean canControlPlayback() {
        return !isAudioQueue() || PlayerFullActivity.isScreenResumed() || PlayerActivity.isScreenResumed();
    }

    public void postToHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Cycles 0 to 3 to 1 to 2 and back to 0.
     */
    public void cycleRepeatMode() {
        int mode = getRepeatMode();
        if (mode == 0) {
            setRepeatMode(3);
        } else if (mode == 1) {
            setRepeatMode(2);
        } else if (mode == 2) {
            setRepeatMode(0);
        } else if (mode == 3) {
            setRepeatMode(1);
        }
    }

    /**
     * Values outside 0..3 are ignored. A valid mode is stored and the next item is preloaded
     * again, because the chosen next index depends on it.
     */
    public void setRepeatMode(int mode) {
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
            this.repeatMode = mode;
            PlaybackPrefs.setRepeatMode(this, mode);
            scheduleNextPrepare();
            dispatchStateChange("com.elteren.music.video.player.repeatmodechanged");
        }
    }

    /**
     * Drops modes 2 and 3 back to 0 without a broadcast or a new preload, returning whether
     * anything changed.
     */
    public boolean resetRepeatMode() {
        if (repeatMode != 2 && repeatMode != 3) {
            return false;
        }
        repeatMode = 0;
        PlaybackPrefs.setRepeatMode(this, 0);
        return true;
    }

    /**
     * Stores the mode only; the queue is reordered by applyShuffleMode.
     */
    public void setShuffleMode(int mode) {
        PlaybackPrefs.setShuffleMode(this, mode);
        this.shuffleMode = mode;
    }

    public void toggleShuffle() {
        int mode;
        if (getShuffleMode() == 0) {
            mode = 1;
        } else {
            mode = 0;
        }
        setShuffleMode(mode);
        updateShuffleMode(mode);
    }

    /**
     * Reorders the queue, then broadcasts the mode change and a queue change, which also saves the
     * queue and preloads again.
     */
    public void updateShuffleMode(int mode) {
        applyShuffleMode(mode);
        dispatchStateChange("com.elteren.music.video.player.shufflemodechanged");
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    /**
     * Mode 1 shuffles playQueue in place around the current item, which becomes index 0. Mode 0
     * rebuilds playQueue from originalQueue and finds the current item by its first id match,
     * falling back to 0. Other values do nothing.
     */
    public void applyShuffleMode(int mode) {
        int index = 0;
        if (mode != 0) {
            if (mode == 1) {
                ShuffleUtils.shuffleKeepingFirst(getPlayQueue(), getCurrentIndex());
                currentIndex = 0;
            }
        } else {
            MediaItem media = getCurrentMedia();
            playQueue = new ArrayList<>(originalQueue);
            if (media != null) {
                long mediaId = media.getId();
                for (int i = 0; i < playQueue.size(); i++) {
                    if (playQueue.get(i).getId().equals(mediaId)) {
                        index = i;
                        break;
                    }
                }
            }
            currentIndex = index;
        }
    }

    /**
     * Ignores an empty list or an index out of range. Resets the lock, applies shuffle, and clears
     * the stored id and position so a later restore does not resume the previous item; it then
     * plays or only prepares.
     */
    public void openQueue(List<MediaItem> list, int index, boolean startPlaying) {
        if (list != null && !list.isEmpty() && index >= 0 && index < list.size()) {
            originalQueue = new ArrayList<>(list);
            playQueue = new ArrayList<>(originalQueue);
            updateQueueType();
            queueLocked = false;
            PlaybackPrefs.setPlayAsMusic(this, false);
            if (shuffleMode == 1) {
                ShuffleUtils.shuffleKeepingFirst(playQueue, index);
                index = 0;
            }
            clearLastPlayedId();
            resetSavedPosition();
            if (startPlaying) {
                playAtIndexAsync(index);
            } else {
                requestPlayIndex(index);
            }
            notifyStateChange("com.elteren.music.video.player.queuechanged");
        }
    }

    /**
     * With shuffle off both lists get the items at index; with it on, originalQueue appends them
     * and playQueue inserts a shuffled copy. Example: current 3 with two items inserted at 3 makes
     * current 5.
     */
    public void insertIntoQueue(int index, List<MediaItem> list) {
        if (shuffleMode == 0) {
            playQueue.addAll(index, list);
            originalQueue.addAll(index, list);
        } else {
            originalQueue.addAll(list);
            playQueue.addAll(index, ShuffleUtils.shuffledCopy(list));
        }
        if (currentIndex >= 0 && index <= currentIndex) {
            currentIndex += list.size();
        }
        updateQueueType();
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    /**
     * originalQueue always gets the items in order, while playQueue gets a shuffled copy when
     * shuffle is on; currentIndex is unchanged.
     */
    public void appendToQueue(List<MediaItem> list) {
        originalQueue.addAll(list);
        if (shuffleMode == 0) {
            playQueue.addAll(list);
        } else {
            playQueue.addAll(ShuffleUtils.shuffledCopy(list));
        }
        updateQueueType();
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    /**
     * Removes every entry with the item's id from both lists, then recomputes the type and
     * broadcasts the queue change.
     */
    public void removeFromQueue(MediaItem media) {
        purgeFromQueues(media);
        updateQueueType();
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    public void removeAllFromQueue(@NonNull List<MediaItem> list) {
        for (MediaItem media : list) {
            purgeFromQueues(media);
        }
        updateQueueType();
        notifyStateChange("com.elteren.music.video.player.queuechanged");
    }

    /**
     * Moves an item in originalQueue; with shuffle off, playQueue is rebuilt and the index
     * shifted. Example: in five items with current 2, moving 0 to 4 gives 1, and moving 4 to 0
     * gives 3. The queue is saved, but queuechanged is not broadcast.
     */
    public void moveQueueItem(int from, int to) {
        ArrayList<MediaItem> queue = originalQueue;
        if (queue != null && from < queue.size() && to < originalQueue.size()) {
            if (from == to) {
                return;
            }
            MediaItem media = originalQueue.remove(from);
            originalQueue.add(to, media);
            if (shuffleMode == 0) {
                playQueue = new ArrayList<>(originalQueue);
                int current = currentIndex;
                if (current == from) {
                    currentIndex = to;
                } else {
                    if (from < current) {
                        currentIndex = current - 1;
                    }
                    if (to <= currentIndex) {
                        currentIndex = currentIndex + 1;
                    }
                }
            }
            scheduleQueueSave();
        }
    }

    /**
     * Checks the request now and switches on the playback thread; a negative index or the current
     * track returns false.
     */
    public boolean changeAudioTrack(int index) {
        if (player != null && player.getAudioTrackIndex() != index && index >= 0) {
            sendPlaybackMessage(CHANGE_AUDIOTRACK, index, 0, null);
            return true;
        }
        return false;
    }

    /**
     * Unlike audio tracks, negative indexes are passed on; only the index already selected returns
     * false.
     */
    public boolean changeSubtitle(int index) {
        if (player != null) {
            if (player.getSubtitleTrackIndex() == index) {
                return false;
            }
            sendPlaybackMessage(SELECT_SUBTITLE, index, 0, null);
            return true;
        }
        return false;
    }

    /**
     * Pauses around the switch like applyAudioTrack, but seeks to the current position only when
     * the index is zero or more.
     */
    public void applySubtitleTrack(int index) {
        if (player != null) {
            if (player.getSubtitleTrackIndex() == index) {
                return;
            }
            boolean wasPlaying = isPlaying();
            if (wasPlaying) {
                pauseInternal();
            }
            if (player.chooseSubtitleTrack(index) && index >= 0) {
                seekTo(getPosition());
            }
            if (wasPlaying) {
                play();
            }
        }
    }

    public void seekByAsync(int offsetMs) {
        sendPlaybackMessage(SEEK_BY, offsetMs, 0, null);
    }

    public int getAudioTrackIndex() {
        if (player != null) {
            return player.getAudioTrackIndex();
        }
        return -1;
    }

    public int getSubtitleTrackIndex() {
        if (player != null) {
            return player.getSubtitleTrackIndex();
        }
        return -1;
    }

    public ArrayList<TrackItem> getAudioTracks() {
        if (player != null) {
            return player.getAudioTracks();
        }
        return new ArrayList<>();
    }

    public ArrayList<TrackItem> getSubtitleTracks() {
        if (player != null) {
            return player.getSubtitleTracks();
        }
        return new ArrayList<>();
    }

    public AudioEffects getAudioStreamInfo() {
        if (player != null) {
            return player.getAudioEffects();
        }
        return null;
    }

    public AudioEffects getVideoStreamInfo() {
        if (player != null) {
            return player.recreateEffects();
        }
        return null;
    }

    public float getPlaybackSpeed() {
        if (player != null) {
            return player.getPlaybackSpeed();
        }
        return 1.0f;
    }

    /**
     * The session state is published again only while playing.
     */
    public void setPlaybackSpeed(float speed) {
        if (player != null) {
            player.setPlaybackSpeed(speed);
            if (player.isPlaying()) {
                updatePlaybackState();
            }
        }
    }

    public void refreshPlayer() {
        if (player != null) {
            player.nudgeSeek();
        }
    }

    public void clearVideoSurface() {
        if (player != null) {
            player.detachEffects();
        }
    }

    /**
     * Starting reuses the timer after a reset; when it triggers, a playing non-audio queue skips
     * forward with force and with the retry flag on.
     */
    public void setSleepTimerEnabled(boolean enabled) {
        if (enabled) {
            if (sleepTimer == null) {
                sleepTimer = new SleepTimer(getApplicationContext());
            } else {
                sleepTimer.reset();
            }
            sleepTimer.start(new SleepTimer.Listener() {
                @Override
                public void onTriggered() {
                    if (isPlaying() && !isAudioQueue()) {
                        skipToNext(true, true);
                    }
                }

                @Override
                public void onStopped() {
                }
            });
        } else if (sleepTimer != null) {
            sleepTimer.stop();
        }
    }

    public ArrayList<MediaItem> getOriginalQueue() {
        return originalQueue;
    }

    public ArrayList<MediaItem> getPlayQueue() {
        return playQueue;
    }

    /**
     * Receives engine messages from onPlayerMessage.
     */
    public interface StateListener {
        void onStateChanged(String action);
    }

    /**
     * Returned by onBind so clients in the same process can call the service directly.
     */
    public class LocalBinder extends Binder {
        @NonNull
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Posted on the playback handler; each schedule call cancels the last one, so the position is
     * saved once, 500 ms after the latest seek while paused.
     */
    private class PositionUpdater implements Runnable {
        private Handler handler;

        PositionUpdater(Handler handler) {
            this.handler = handler;
        }

        void schedule() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 500);
        }

        @Override
        public void run() {
            saveCurrentPosition();
        }
    }

    /**
     * Polls the position and tells the player when fewer than five seconds remain.
     */
    public class DurationTicker implements Runnable {
        /**
         * Counts paused ticks since the last reset and is not cleared on resume; 20 ticks of 100
         * ms end the loop after about two seconds of pause.
         */
        private int pauseCount = 0;

        @Override
        public void run() {
            if (!isPlaying() && ++pauseCount >= 20) {
                Log.d("MusicPlayer", "currentDurationRunnable quit because player is pause");
                return;
            }
            // Example: with duration 200000 and position 195500 the remaining 4500 is within 5000,
            // so the engine fades out and polling stops until startDurationTicker runs again.
            if (getDuration() - getPosition() <= 5000) {
                if (player != null) {
                    player.startFadeOut();
                }
                if (durationHandler != null) {
                    durationHandler.removeCallbacksAndMessages(null);
                }
            } else if (durationHandler != null) {
                durationHandler.postDelayed(this, 100);
            }
        }

        public void reset() {
            pauseCount = 0;
        }
    }

    /**
     * Receives the result of enqueueSongsAsync and does nothing with it.
     */
    private static void consumeResult(Boolean aBoolean) throws Exception {
        aBoolean.booleanValue();
    }

    private static void logError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Pauses when the system reports that audio output is about to become noisy, such as a headset
     * being unplugged.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, @NonNull final Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                pausePlayback();
            }
        }
    };

    public int getQueueSize() {
        if (playQueue == null)
            return 0;
        return playQueue.size();
    }

    /**
     * Asks for full focus on the music stream; only a granted result counts, and play shows a
     * toast otherwise.
     */
    private boolean requestAudioFocus() {
        final int result = getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Stores -1 so restoreQueue's lookup finds no match, unless an item has that id, and falls
     * back to index 0.
     */
    private void clearLastPlayedId() {
        PlaybackPrefs.setCurrentMediaId(this, -1);
    }

    /**
     * Audio focus listener to handle audio focus gained and lost events.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Forwards each focus change to the playback thread, where AUDIO_FOCUS_CHANGE handles it.
        @Override
        public void onAudioFocusChange(int focusChange) {
            playbackHandler.obtainMessage(AUDIO_FOCUS_CHANGE, focusChange, 0).sendToTarget();
        }
    };

}
