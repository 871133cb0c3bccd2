/*
 * Keeps one MusicService instance in a static field and gives the rest of the app static calls
 * that forward to it when it is set and return a fixed fallback when it is not. startMusicService
 * starts the service, as a foreground service on Android O and above. bindMusicService or
 * recreateService then binds it through a ConnectionWrapper, which stores the bound instance,
 * notifies the caller's callback and unbinds at once. The queue helpers compare, append or insert
 * items through the service. The skipShuffleReset flag links playShuffledList to the next playList
 * call so that a shuffled start keeps shuffle mode 1. Rename and delete work on files directly
 * below Android R. On R and above they launch MediaStore write or delete requests from a
 * BaseActivity and park the pending data in static fields of BaseActivity.
 */
package com.elteren.player.music.pservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import audio.AudioEffects;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.database.DatabaseManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.library.AudioBookSongs;

import app.network.LocaleHelper;

import app.media.MediaScanner;
import app.media.StorageUtils;

import app.menu.MediaActionTask;

import app.player.TrackItem;

import app.sort.MediaItem;

import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Every member is static, so the service reference and the shuffle flag are shared by all callers
 * in the process.
 */
public class MusicPlayer
{
	/**
	 * Returned by bindMusicService only when bindService reports that the bind request was
	 * accepted, and it carries the wrapper that made that request.
	 */
	public static final class BindingHandle
	{
        public ContextWrapper wrapper;
		public BindingHandle (final ContextWrapper wrapper)
        {
            this.wrapper = wrapper;
		}
	}

    /**
     * recreateService calls onReady before it starts binding. ConnectionWrapper later forwards the
     * regular ServiceConnection callbacks to the same object.
     */
    public interface ServiceReadyListener extends android.content.ServiceConnection
    {
        void onReady ();
    }

    /**
     * Null until a ConnectionWrapper receives the binder. It is cleared again on disconnect, by
     * destroyPlayer, and by the bind paths when the held instance reports itself destroyed, so
     * every forwarding method checks it first.
     */
    @Nullable public static MusicService service = null;
    private static final WeakHashMap<Context, ConnectionWrapper> connectionMap = new WeakHashMap<>();
    /**
     * Starts true, which means new lists reset shuffle to mode 0. playShuffledList sets it false
     * for the next playList call, and playList sets it back to true only when it opens a new
     * queue. If the matched-queue path returns first, the flag stays false until a later
     * openQueue.
     */
    private static boolean skipShuffleReset = true;

    @Nullable
    public static AudioEffects getPlayer()
    {
        return service != null ? service.getAudioStreamInfo() : null;
    }

    public static int getPlayerStatus()
    {
        // Returns the service's getVideoHeight value, or 0 while no service is bound.
        return service != null ? service.getVideoHeight() : 0;
    }

    @Nullable
    public static AudioEffects getAudioEffects()
    {
        return service != null ? service.getVideoStreamInfo() : null;
    }

    public static void moveQueueItem (int from, int to)
    {
        if (service != null)
            service.moveQueueItem(from, to);
    }

    public static int getSessionId ()
    {
        // Falls back to -1 with no service, the same fallback as the other index getters here.
        return service != null ? service.getCurrentQueueIndex() : -1;
    }

    public static int getStreamType ()
    {
        return service != null ? service.getPosition() : -1;
    }

    public static void setRepeatEnabled (boolean repeatEnabled)
    {
        // The flag is passed to the service's setSleepTimerEnabled.
        if (service != null)
            service.setSleepTimerEnabled(repeatEnabled);
    }

    public static boolean attachHolder (SurfaceHolder holder)
    {
        boolean val = false;
        // A false result with no service lets the caller try to attach again once binding has
        // finished.
        if (service != null)
            val = service.attachSurfaceHolder(holder);

        return val;
    }

    public static boolean attachSurface (Surface surface)
    {
        boolean val = false;
        if (service != null)
            val = service.attachSurface(surface);

        return val;
    }

    /**
     * A null item is ignored. An item already found by isExistMediaInFavorites is not added a
     * second time, and only the toast differs. Both toasts use the static service as their
     * context, not a caller's context.
     */
    public static void addToFavorite (MediaItem mediaItem)
    {
        if (mediaItem == null)
            return;

        GreenDAOHelper helper = DatabaseManager.getInstance().getGreenDAOHelper();
        if (!helper.isExistMediaInFavorites(mediaItem))
        {
            helper.addToFavorite(mediaItem);
            MediaUtils.showToastResource(service, R.string.msg_added_to_favorite);
        }
        else
            MediaUtils.showToastResource(service, R.string.msg_media_exist_in_favorite);
    }

    public static boolean setVideoSurface (Surface surface)
    {
        boolean val = false;
        if (service != null)
            val = service.setVideoSurface(surface);

        return val;
    }

    public static boolean setVideoHolder (SurfaceHolder holder)
    {
        boolean val = false;
        if (service != null)
            val = service.setVideoHolder(holder);

        return val;
    }


    public static float getSpeed()
    {
        // 1.0f is the neutral speed reported before a service is bound.
        return service != null ? service.getPlaybackSpeed() : 1.0f;
    }

    public static int getBufferState ()
    {
        return service != null ? service.getRepeatMode() : 0;
    }

    /**
     * Does nothing while a live service exists. Otherwise the old instance is handed to
     * MusicService.instance and the static reference is cleared before rebinding.
     */
    public static void recreateService (Context context, final ServiceReadyListener listener) {
        if (service == null || service.isDestroyed()) {
            Log.d("MusicPlayer", "recreate service");
            MusicService.instance = service;
            service = null;

            // onReady runs before the bind is even requested, so the listener still sees service
            // as null at this point.
            if (listener != null) {
                listener.onReady();
            }

            // On API 31 and above the bind happens inline, and any exception is logged, leaving
            // service null. Older versions post the bind instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                try {
                    ContextWrapper contextWrapper = startMusicService(context);
                    // The wrapper keeps the same ContextWrapper that performs the bind, so it can
                    // unbind through that wrapper after connecting.
                    final ConnectionWrapper connectionWrapper = new ConnectionWrapper(listener, contextWrapper);

                    contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class),
                            connectionWrapper, Context.BIND_AUTO_CREATE);
                }
                catch (Exception e) {
                    Log.e("MusicPlayer", "start or bind service failed", e);
                }
            }
            else
            {
                // new Handler() with no argument uses the calling thread's Looper, so this branch
                // must run on a thread that has one, such as the main thread.
                new Handler().post(() -> bindServiceThen(context, listener));
            }
        }
    }

    public static boolean isPlaying ()
    {
        return service != null && service.isPlaying();
    }

    public static void stopPlayback()
    {
        if (service != null)
        {
            // Delegates to the service's pausePlayback.
            service.pausePlayback();
        }
    }

    public static void pausePlayback()
    {
        if (service != null)
        {
            // Delegates to the service's play method.
            service.play();
        }
    }

    public static MediaItem getCurrentMedia ()
    {
        // Without a service the result is the EMPTY_SONG sentinel. With a service it is whatever
        // getCurrentMedia returns, which other methods here still check for null.
        MediaItem theMedia = Song.EMPTY_SONG;
        if (service != null)
            theMedia = service.getCurrentMedia();

        return theMedia;
    }

    public static Song getCurrentSongOrEmpty ()
    {
        Song currentSong = Song.EMPTY_SONG;
        if (service != null)
        {
            MediaItem mMedia = service.getCurrentMedia();
            // Media type 1 is the type cast to Song. Any other type, or null, leaves EMPTY_SONG.
            if (mMedia != null && mMedia.getMediaType() == 1)
                currentSong = (Song) mMedia;
        }

        return currentSong;
    }

    public static List<MediaItem> getPlayingQueue ()
    {
        // The fallback is a new empty list on each call, so a caller that changes it affects
        // nothing else.
        if (service != null)
            return service.getOriginalQueue();

        return new ArrayList<>();
    }

    public static int getIndexAt (int pos)
    {
        // Forwards pos to the service's seekTo and returns its int result, or -1 with no service.
        return service != null ? service.seekTo(pos) : -1;
    }

    /**
     * Acts only when the current item has media type 2, the type cast to Video here. With hardware
     * acceleration, it acts only when the video's decoder type is 0. It prepares the current index
     * again, playing it if playback is running and otherwise only preparing it.
     */
    public static void handleVideoPlayback (boolean isHardwareAccel)
    {
        if (service != null)
        {
            MediaItem item = getCurrentMedia();
            // getNextIndex returns the service's current index, so the branches below prepare the
            // same item again instead of moving forward.
            int queueIndex = getNextIndex();
            if (item != null && item.getMediaType() == 2)
            {
                if (isHardwareAccel)
                {
                    Video video = (Video) item;
                    // This cast holds because media type 2 was checked just above.
                    if (video.getDecoderType() != 0)
                        return;
                    else
                    {
                        // While playing, playAtIndex restarts the item. Otherwise seekToIndex only
                        // requests that index through requestPlayIndex.
                        if (isPlayingVideo())
                            playAtIndex(queueIndex);
                        else
                            seekToIndex(queueIndex);
                    }
                }
                else
                {
                    if (isPlayingVideo())
                        playAtIndex(queueIndex);
                    else
                        seekToIndex(queueIndex);
                }
            }
        }
    }

    public static boolean isPlayingVideo ()
    {
        return service != null && service.isPlaying();
    }

    public static boolean isReady () { return service != null && service.isPlayerPrepared(); }

    public static boolean resume()
    {
        boolean val = false;
        if (service != null)
        {
            // Calls the service's toggleShuffle. The result is true whenever a service exists,
            // whatever the toggle does.
            service.toggleShuffle();
            val = true;
        }

        return val;
    }

    public static void startPlaying()
    {
        if (service != null)
        {
            service.skipToPrevious(true);
        }
    }

    /**
     * True means the removal was handed to the service, not that the item was actually found in
     * the queue.
     */
    public static boolean notifyDeleted (final MediaItem mediaItem)
    {
        if (service != null)
        {
            service.removeFromQueue(mediaItem);
            return true;
        }
        return false;
    }

    public static void showRenameSongDialog(Context context, Song song)
    {
        String mediaTitle = song.getNameFile();
        String ext = "";

        // The split is at the last dot. "track.01.mp3" gives the title "track.01" and the
        // extension ".mp3", and a name with no dot keeps the whole name with an empty extension.
        int lastIndex = mediaTitle.lastIndexOf(".");
        if (lastIndex >= 0)
        {
            ext = mediaTitle.substring(lastIndex);
            mediaTitle = mediaTitle.substring(0, lastIndex);
        }

        // These final copies exist so the positive-button lambda can capture them.
        final String newExt = ext;
        final String origDisplayName = mediaTitle;

        // Because cancelable is false and autoDismiss is false, the dialog closes only through the
        // explicit dismiss calls in the cancel and confirm handlers. Input that is empty or too
        // long therefore leaves it open.
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.edit_file_name) + " " + song.getNameFile())
                .title(context.getString(R.string.s_song_name) + " " + song.getTitle())
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .input(context.getString(R.string.lbl_name), mediaTitle, (dialog, input) -> onRenameSongInput(dialog, input))
                .negativeText(R.string.msg_cancel)
                .autoDismiss(false)
                .onNegative((dialog, which) -> onRenameSongCancel(context, dialog, which))
                .positiveText(R.string.lbl_change)
                .onPositive((dialog, which) -> {
                    onRenameSongConfirm(context, origDisplayName, newExt, song, dialog, which);
                })
                .build()
                .show();
    }

    public static void showRenameVideoDialog(Context context, Video video)
    {
        String mediaTitle = video.getNameFile();
        String ext = "";

        int lastIndex = mediaTitle.lastIndexOf(".");
        if (lastIndex >= 0)
        {
            ext = mediaTitle.substring(lastIndex);
            mediaTitle = mediaTitle.substring(0, lastIndex);
        }

        final String newExt = ext;
        final String origDisplayName = mediaTitle;

        // Built the same way as the song dialog, except for the title. The confirm handler passes
        // the full new file name into the deferred task.
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.edit_file_name) + " " + video.getNameFile())
                .title(context.getString(R.string.mi_rename))
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .input(context.getString(R.string.lbl_name), mediaTitle,(dialog, input) -> onRenameVideoInput(dialog, input))
                .negativeText(R.string.msg_cancel)
                .autoDismiss(false)
                .onNegative((dialog, which) -> onRenameVideoCancel(context, dialog, which))
                .positiveText(R.string.lbl_change)
                .onPositive((dialog, which) -> {
                    onRenameVideoConfirm(context, origDisplayName, newExt, video, dialog, which);
                })
                .build()
                .show();
    }

    public static int getQueueIndex ()
    {
        // Returns the service's getSubtitleTrackIndex value, or -1 with no service.
        if (service != null)
            return service.getSubtitleTrackIndex();

        return -1;
    }

    public static List<MediaItem> getQueue ()
    {
        if (service != null)
            return service.getPlayQueue();

        return new ArrayList<>();
    }

    public static ArrayList<TrackItem> getPlaylist ()
    {
        if (service != null)
            return service.getAudioTracks();

        return new ArrayList<>();
    }

    public static ArrayList<TrackItem> getUpcomingItems ()
    {
        if (service != null)
            return service.getSubtitleTracks();

        return new ArrayList<>();
    }

    public static int getRepeatState ()
    {
        if (service != null)
            return service.getQueueMediaType();

        // With no service this reports 2, not the 0 or -1 fallback used by most other getters.
        return 2;
    }

    public static boolean hasNextItem ()
    {
        if (service != null)
            return service.isControllerActive();

        return false;
    }

    public static int getShuffleState ()
    {
        // Returns the service's getVideoWidth value, or 0 with no service.
        if (service != null)
            return service.getVideoWidth();

        return 0;
    }

    public static int getShuffleMode ()
    {
        if (service != null)
            return service.getShuffleMode();

        return 0;
    }

    public static boolean setShuffleMode(int mode)
    {
        // Logs through DebugLog even when no service is bound.
        DebugLog.loge("shuffleMode: " + mode);
        boolean isSet = false;
        if (service != null)
        {
            service.setShuffleMode(mode);
            isSet = true;
        }
        return isSet;
    }

    public static boolean isShuffle ()
    {
        return service != null && service.isEngineSeekable();
    }

    public static boolean addToPlayingQueue(List<MediaItem> files)
    {
        boolean result = false;

        // This changes the caller's list. One element equal to the current media is removed, so a
        // single-item list holding the playing item becomes empty and the method returns false.
        files.remove(getCurrentMedia());

        if (files.size() > 0 && service != null)
        {
            // Removing first and then appending moves items that are already queued to the end
            // instead of listing them twice. An empty queue is started instead at index 0 without
            // forcing playback.
            if (MusicPlayer.getQueue().size() > 0)
            {
                service.removeAllFromQueue(files);
                service.appendToQueue(files);
            }
            else
                MusicPlayer.playList(files, 0, false);
            result = true;

            // For three files the text is the "added" string, then "3", then the plural string.
            // The single-file case replaces it with one fixed string.
            String msg = LocaleHelper.getLocalizedContext(service).getString(R.string.added) + " " +
                    files.size() + " " +
                    LocaleHelper.getLocalizedContext(service).getString(R.string.added_x_titles_to_playing_queue);

            if (files.size() == 1)
                msg = LocaleHelper.getLocalizedContext(service).getString(R.string.added_title_to_playing_queue);

            MediaUtils.showToast(service, msg);
        }
        return result;
    }

    public static boolean addSongToPlayingQueue(Song song)
    {
        List<MediaItem> addAudios = new ArrayList<>();
        addAudios.add(song);
        return addToPlayingQueue(addAudios);
    }

    public static boolean addVideoToPlayingQueue(Video video)
    {
        List<MediaItem> videos = new ArrayList<>();
        videos.add(video);
        return addToPlayingQueue(videos);
    }

    public static boolean playIndex (int index)
    {
        if (service != null)
        {
            // Forwards the index to the service's seekByAsync and reports only whether a service
            // existed.
            service.seekByAsync(index);
            return true;
        }
        else
            return false;

    }

    public static void setPlaybackSpeed (float f)
    {
        if (service != null)
            service.setPlaybackSpeed(f);
    }

    public static void resumeSession()
    {
        if (service != null)
            service.clearVideoSurface();
    }


    public static boolean tryStart () {
        if (service != null) {
            // Calls cycleRepeatMode on the service and returns whether one was bound.
            service.cycleRepeatMode();
            return true;
        } else {
            return false;
        }
    }

    public static void stopPlayer()
    {
        if (service != null)
            service.skipToNext(true, false);
    }

    public static void destroyPlayer()
    {
        if (service != null)
        {
            // After stopAndQuit the reference is dropped, so later calls take their fallbacks
            // until a new bind sets it again.
            service.stopAndQuit();
            service = null;
        }
    }


    public static int getPlayMode()
    {
        if (service != null)
            return service.getAudioTrackIndex();

        return -1;
    }

    public static boolean isPrepared()
    {
        return service != null && service.isAudioQueue();
    }

    public static boolean isRepeating()
    {
        return service != null && service.isQueueLocked();
    }

    public static void setPlaybackLoop(boolean looping)
    {
        if (service != null)
            service.setQueueLocked(looping);
    }

    public static void playAtIndex (int index)
    {
        if (service != null)
            service.playAtIndexAsync(index);
    }

    public static void playNext()
    {
        if (service != null)
            service.pausePlayback();
    }

    public static void restartTrack()
    {
        if (service != null)
            service.refreshPlayer();
    }

    public static void seekTo (long position)
    {
        // The position is handed to the service's scheduleSleepTimer.
        if (service != null)
            service.scheduleSleepTimer(position);
    }

    public static void seekToIndex (int index)
    {
        // Forwards to requestPlayIndex. The play paths use this when playback should not be
        // forced.
        if (service != null)
            service.requestPlayIndex(index);
    }

    public static long[] getPositionAndDuration()
    {
        // The fallback array holds three zeros.
        if (service != null)
            return service.getQueueStats();
        else
            return new long[]{0, 0, 0};
    }

    public static int getNextIndex ()
    {
        if (service != null)
            return service.getCurrentIndex();

        return -1;
    }

    public static boolean enqueueVideoNext (Video video)
    {
        List<MediaItem> videos = new ArrayList<>();
        videos.add(video);
        return enqueueNext(videos);
    }

    public static boolean enqueueSongNext (Song song)
    {
        List<MediaItem> songs = new ArrayList<>();
        songs.add(song);
        return enqueueNext(songs);
    }

    public static boolean enqueueNext (List<MediaItem> items)
    {
        boolean res = false;
        if (service != null)
        {
            if (MusicPlayer.getQueue().size() > 0)
            {
                // Unlike addToPlayingQueue, this strips the current item only when the queue
                // already has entries.
                final MediaItem currentMedia = getCurrentMedia();
                if (currentMedia != null)
                    items.remove(currentMedia);

                service.removeAllFromQueue(items);
                // getNextIndex is read after removeAllFromQueue, so the insert goes right after
                // the current index as it stands then. For example, a current index of 4 means
                // insertion at 5.
                service.insertIntoQueue(getNextIndex() + 1, items);
            }
            else
                playList(items, 0, false);

            // The count in the toast is taken after the current item was removed. The result is
            // true whenever a service exists, even if the list ended up empty.
            String msg = LocaleHelper.getLocalizedContext(service).getString(R.string.added) + " " +
                    items.size() + " " +
                    LocaleHelper.getLocalizedContext(service).getString(R.string.added_x_titles_to_playing_queue);

            if (items.size() == 1)
                msg = LocaleHelper.getLocalizedContext(service).getString(R.string.added_title_to_playing_queue);

                MediaUtils.showToast(service, msg);
            res = true;
        }
        return res;
    }

    public static boolean removeQueueItem (int index)
    {
        boolean res = false;
        // Returns the service's changeAudioTrack result for this index, or false with no service.
        if (service != null)
            res = service.changeAudioTrack(index);

        return res;
    }

    public static boolean removeQueueItemAt (int index)
    {
        boolean res = false;
        // Returns the service's changeSubtitle result for this index, or false with no service.
        if (service != null)
            res = service.changeSubtitle(index);

        return res;
    }

    public static void addSongToFavorite(Song song)
    {
        addToFavorite(song);
    }

    public static void addVideoToFavorite(Video video)
    {
        addToFavorite(video);
    }

    public static void addListener (final MusicService.StateListener listener)
    {
        // A listener added before the service is bound is dropped, so registration has to wait for
        // the connection callback.
        if (service != null)
        {
            service.addListener(listener);
        }
    }

    public static void removeListener (final MusicService.StateListener listener)
    {
        if (service != null)
            service.removeListener(listener);
    }

    public static void playItem (MediaItem item)
    {
        if (service != null && service.getPlayQueue() != null)
        {
            // The audiobook position of the item being left is stored before any switch. It is
            // stored even when the item is not found.
            service.saveAudioBookPosition();
            // Linear search by equals. Only the first match is played, and with no match nothing
            // starts.
            for (int i = 0; i < service.getPlayQueue().size(); i++)
            {
                if (service.getPlayQueue().get(i).equals(item))
                {
                    MusicPlayer.playAtIndex(i);
                    break;
                }
            }
        }
    }

    public static void playList (List<MediaItem> items, final int startPosition, final boolean forceShuffleOverride)
    {
        // A null or empty list, or a missing service, returns at once without touching
        // skipShuffleReset.
        if (service != null && items != null && !items.isEmpty()) {
            service.saveAudioBookPosition();

            // if the items are already loaded, just start playing
            if (!playListIfChanged(items, startPosition, forceShuffleOverride))
            {
                // new items: reset the shuffle mode unless a shuffled play asked to keep it
                if (MusicPlayer.skipShuffleReset) {
                    MusicPlayer.setShuffleMode(0);
                } else {
                    MusicPlayer.skipShuffleReset = true;
                }
                // Only a list that differs from the loaded queue reaches openQueue, with its start
                // position and force flag unchanged.
                service.openQueue(items, startPosition, forceShuffleOverride);
            }
        }
    }

    /**
     * Returns true only when items matches the playing queue position by position, on both id and
     * media type. In that case it moves to startPosition without calling openQueue. startPosition
     * must be a valid index into items.
     */
    private static boolean playListIfChanged (List<MediaItem> items, final int startPosition, final boolean forceShuffleOverride)
    {
        final List<MediaItem> queue = getPlayingQueue();
        // Lists of different lengths never match, so any size change forces openQueue.
        if (queue.size() == items.size())
        {
            boolean queueMatched = true;

            for (int i = 0; i < queue.size(); i++)
            {
                // Matching uses the original queue from getOriginalQueue, compared by id equality
                // and media type at each position.
                boolean found = queue.get(i).getId().equals(items.get(i).getId()) &&
                        queue.get(i).getMediaType() == items.get(i).getMediaType();
                if (!found)
                {
                    queueMatched = false;
                    break;
                }
            }
            if (queueMatched)
            {
                // Note: openQueue is not called here because it is the same queue
                // So, no need to update again.
                if (getShuffleMode() == 1)
                {
                    // the playing order differs from the given list, so look the item up by id
                    final long currentId = items.get(startPosition).getId();
                    // Stays 0 when the id is not found in the playing order.
                    int startVideoPosition = 0;
                    // getQueue returns the play order from getPlayQueue, unlike the original order
                    // used for matching. For items [A,B,C] with start 1 and play order [C,A,B], B
                    // is found at index 2.
                    for (int i = 0; i < getQueue().size(); i++)
                    {
                        if (getQueue().get(i).getId().equals(currentId))
                        {
                            startVideoPosition = i;
                            break;
                        }
                    }

                    // A forced start plays at once through playAtIndex. Otherwise only
                    // requestPlayIndex is called for that index.
                    if (forceShuffleOverride)
                        playAtIndex(startVideoPosition);
                    else
                        seekToIndex(startVideoPosition);
                    return true;
                }
                else
                {
                    if (forceShuffleOverride)
                        playAtIndex(startPosition);
                    else
                        seekToIndex(startPosition);
                    return true;
                }
            }
        }
        return false;
    }

    public static void playShuffledSongs (List<Song> songs, boolean changeActivity)
    {
        // A null or empty list is ignored. The copy turns List<Song> into List<MediaItem>, because
        // Java generics are invariant.
        if (songs != null && songs.size() > 0)
        {
            List<MediaItem> songs1 = new ArrayList<>(songs);
            playShuffledList(songs1, changeActivity);
        }
    }

    public static void playShuffledList(List<MediaItem> list, boolean changeActivity)
    {
        int position = 0;
        if (!list.isEmpty())
        {
            // Seeded with the current time. For a five-item list the start position is from 0 to
            // 4, and an empty list keeps 0, which playList then ignores.
            Random random = new Random(System.currentTimeMillis());
            position = random.nextInt(list.size());
        }

        // Shuffle is set before playList, and the flag cleared below stops playList from resetting
        // it to 0 when it opens a new queue.
        setShuffleMode(1);

        skipShuffleReset = false;

        isPlaying();

        // changeActivity is passed on as forceShuffleOverride, so it decides between playAtIndex
        // and seekToIndex on a matched queue, and the value passed to openQueue.
        playList(list, position, changeActivity);
    }

    public static void playSongs (final List<Song> songItems, final int startPosition, final boolean forceShuffleOverride) {
        // The copy turns the Song list into the MediaItem list that playList takes.
        final List<MediaItem> items = new ArrayList<>(songItems);
        playList(items, startPosition, forceShuffleOverride);
    }

    public static void playVideos (final List<Video> videoItems, final int startPosition, final boolean forceShuffleOverride) {
        final List<MediaItem> items = new ArrayList<>(videoItems);
        playList(items, startPosition, forceShuffleOverride);
    }

    /**
     * Holds the caller's callback and the wrapper that performed the bind, and uses the connection
     * only to fetch the service instance.
     */
    public static final class ConnectionWrapper implements ServiceConnection {

        private final ServiceConnection callback;

        private Context context;

        public ConnectionWrapper (final ServiceConnection callback, Context context) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onServiceConnected (final ComponentName name, final IBinder service) {
            // The cast expects the in-process LocalBinder from MusicService. The static field is
            // set before the callback runs, so the callback can already use these static methods.
            MusicPlayer.service = ((MusicService.LocalBinder) service).getService();

            if (callback != null) {
                callback.onServiceConnected(name, service);
            }
            // Unbinding right away ends this binding. The service was started with startService or
            // startForegroundService, so it keeps running after the unbind.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected (final ComponentName name) {
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
            // Cleared after the callback, so the callback still sees the old reference while it
            // handles the disconnect.
            MusicPlayer.service = null;
        }
    }


    public static BindingHandle bindMusicService (@NonNull Context context, final ServiceConnection callback) {
        if (service == null || service.isDestroyed()) {
            Log.d("MusicPlayer", "service is not exist. create service");
            // Drops a destroyed instance so the forwarding methods fall back until the new bind
            // connects.
            service = null;

            ContextWrapper contextWrapper = startMusicService(context);
            final ConnectionWrapper connectionWrapper = new ConnectionWrapper(callback, contextWrapper);

            // A handle is returned only when bindService accepts the request. A failed bind, or a
            // service that is already alive, returns null.
            if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class),
                    connectionWrapper, Context.BIND_AUTO_CREATE))
            {
                Log.d("MusicPlayer", "call bindService return true");
                return new BindingHandle(contextWrapper);
            }

        } else if (callback != null) {
            // With a live service the callback is still called, on the next turn of the current
            // thread's Looper, with a null name and a null binder, so callbacks must accept both.
            new Handler().post(() -> {
                notifyConnected(callback);
            });
        }
        return null;
    }

    private static void notifyConnected (ServiceConnection callback) {
        callback.onServiceConnected(null, null);
    }

    private static void bindServiceThen (Context context, ServiceReadyListener readyListener) {

        // Same start and bind as the inline branch of recreateService, but without a try/catch and
        // without checking the bind result.
        ContextWrapper contextWrapper = startMusicService(context);
        final ConnectionWrapper connectionWrapper = new ConnectionWrapper(readyListener, contextWrapper);

        contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class),
                connectionWrapper, Context.BIND_AUTO_CREATE);
    }

    private static void onRenameSongInput(MaterialDialog dialog, CharSequence input)
    {

    }

    private static void onRenameVideoInput(MaterialDialog dialog, CharSequence input)
    {

    }

    private static void onRenameSongCancel(Context context, MaterialDialog dialog, DialogAction which)
    {
        EditText editTextRename;
        // Hides the keyboard before dismissing. Because autoDismiss is off, the dialog stays open
        // unless it is dismissed here.
        editTextRename = dialog.getInputEditText();
        UtilsLib.hideKeyboard(context, editTextRename);
        dialog.dismiss();
    }

    private static void onRenameVideoCancel(Context context, MaterialDialog dialog, DialogAction which)
    {
        EditText editTextRename;
        editTextRename = dialog.getInputEditText();
        UtilsLib.hideKeyboard(context, editTextRename);
        dialog.dismiss();
    }

    private static void onRenameSongConfirm(Context context, String origDisplayName, String newExt, Song song,  MaterialDialog dialog, DialogAction which)
    {
        // Empty input returns without a message and leaves the dialog open. More than 50
        // characters shows a toast and also keeps it open.
        String input = dialog.getInputEditText().getText().toString().trim();
        if (input.isEmpty())
            return;

        if (input.length() > 50)
        {
        	MediaUtils.showToast(context, context.getString(R.string.lbl_alert_name_too_long));
        	return;
        }

        // An unchanged name only closes the dialog, without touching the file.
        if (input.equals(origDisplayName))
        {
    		dialog.dismiss();
    		return;
        }
        String finalFileName = input + newExt;
        // The target is a sibling of the original file. Renaming /music/a.mp3 to "b" checks
        // /music/b.mp3.
        File newFile = new File (new File (song.data).getParent () + File.separator + finalFileName);
        if (newFile.exists ())
            MediaUtils.showToastResource(context, R.string.msg_song_name_exist);
        else
        {

            try
            {
                // When the file needs SD card access and the context is a BaseActivity, the rename
                // is stored as a pending task that holds the bare name and the extension
                // separately. The permission overlay is shown instead of renaming now.
                if (StorageUtils.needsSdCardAccess(context, song) &&
                        (context instanceof BaseActivity))
                {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.setPendingOperation(
                            new MediaActionTask(MediaActionTask.ActionType.RENAME, null,
                                    song, input, newExt));
                    StorageUtils.showPermissionOverlay(context);
                }
                else
                    renameSong(context, song, finalFileName);
            }
            catch (Exception ex)
            {
                // The catch covers both the deferral and a direct rename, including exceptions
                // from the MediaStore write request on Android R and above.
                MediaUtils.showToastResource(context, R.string.lbl_rename_file_failed);
            }
        }
        // Reached after success, a deferred rename, a name clash, or a failed rename alike.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    private static void onRenameVideoConfirm(Context context, String origDisplayName, String newExt, Video video,  MaterialDialog dialog, DialogAction which)
    {
        String input = dialog.getInputEditText().getText().toString().trim();
        if (input.isEmpty())
            return;

        if (input.length() > 50)
        {
            MediaUtils.showToast(context, context.getString(R.string.lbl_alert_name_too_long));
            return;
        }

        if (input.equals(origDisplayName))
        {
            dialog.dismiss();
            return;
        }

        String finalFileName = input + newExt;
        File newFile = new File (new File (video.getData()).getParent () + File.separator + finalFileName);
        if (newFile.exists ())
            MediaUtils.showToastResource(context, R.string.msg_file_name_exist);
        else
        {

            try
            {
                if (StorageUtils.needsSdCardAccess(context, video) &&
                        (context instanceof BaseActivity))
                {
                    BaseActivity baseActivity = (BaseActivity) context;
                    // Unlike the song path, the deferred video task receives the full file name
                    // with the extension already appended.
                    baseActivity.setPendingOperation(
                            new MediaActionTask(MediaActionTask.ActionType.RENAME, null,
                                    video, finalFileName));
                    StorageUtils.showPermissionOverlay(context);
                }
                else renameVideo(context, video, finalFileName);
            }
            catch (Exception ex)
            {
                MediaUtils.showToastResource(context, R.string.lbl_rename_file_failed);
            }
        }
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    private static ContextWrapper startMusicService (Context context) {
		ContextWrapper cw = null;
		if (context instanceof Activity) {
        	// A nested activity is replaced by its parent, so the wrapper is based on the
        	// top-level activity.
        	Activity activity = (Activity) context;
        	if (activity.getParent () != null)
        		activity = activity.getParent ();
        	cw = new ContextWrapper (activity);
        } else
        	cw = new ContextWrapper (context);

		// From Android O on, the service is started with startForegroundService. Older versions
		// use startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			cw.startForegroundService(new Intent(cw, MusicService.class));
		else
			cw.startService(new Intent(cw, MusicService.class));
		return cw;
	}

    public static void disconnect (@Nullable final BindingHandle handles) {

    }

    public static void deleteSong(Context context, Song song)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            ArrayList<MediaItem> files = new ArrayList<>();
            files.add(song);
            // On Android R and above, a failure toast appears only when the delete request cannot
            // be launched. No database or queue update happens in this method.
            if (!requestDelete(context, files))
                MediaUtils.showToastResource(context, R.string.msg_delete_fail);
        }
        else
        {
            // The database row and the queue entry are removed only after the file delete
            // succeeds.
            boolean rv = MediaScanner.deleteSongFile (context, song.getData());

            if (rv)
            {
                // Remove from database
                DatabaseManager.getInstance().getGreenDAOHelper().deleteSong(song);
                notifyDeleted(song);

                MediaUtils.showToastResource(context, R.string.msg_delete_song_ok);
            }
            else
                MediaUtils.showToastResource(context, R.string.msg_delete_song_failed);
        }
    }

    public static void deleteVideo(Context context, Video video)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            ArrayList<MediaItem> files = new ArrayList<>();
            files.add(video);
            if (!requestDelete(context, files))
                MediaUtils.showToastResource(context, R.string.msg_delete_fail);
        }
        else
        {
            boolean result = MediaScanner.deleteVideoFile(context, video.getData());

            if (result)
            {
                // Remove from database
                DatabaseManager.getInstance().getGreenDAOHelper().deleteVideo(video);
                notifyDeleted(video);

                MediaUtils.showToastResource(context, R.string.msg_delete_success);
            }
            else
                MediaUtils.showToastResource(context, R.string.msg_delete_fail);
        }
    }

    public static void renameVideo(Context context, Video video, String finalFileName)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            requestRename(context, video, finalFileName);
        }
        else
        {
            // Below Android R, a successful rename updates the stored video and hands it to
            // updatePlayingQueue, which calls the service's enqueueSongsAsync.
            boolean newFileCreated = MediaScanner.renameVideoFile(context, video, finalFileName);
            if (newFileCreated)
            {
                DatabaseManager.getInstance().getGreenDAOHelper().updateVideo(video);
                List<MediaItem> videos = new ArrayList<>();
                videos.add(video);
                MusicPlayer.updatePlayingQueue(videos);
                MediaUtils.showToastResource(context, R.string.rename_file_ok);

            }
            else
                MediaUtils.showToastResource(context, R.string.cnot_chg_fname);
        }
    }

    public static void renameSong(Context context, Song song, String newName)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            requestRename(context, song, newName);
        }
        else
        {
            // Same flow as renameVideo, but the renamed song goes to updatePlayingSongs and from
            // there to the service's addSongs.
            boolean newFileCreated = MediaScanner.renameSongFile(context, song, newName);
            if (newFileCreated)
            {
                DatabaseManager.getInstance().getGreenDAOHelper().updateSong(song);
                List<Song> songs = new ArrayList<>();
                songs.add(song);

                MusicPlayer.updatePlayingSongs(songs);
                MediaUtils.showToastResource(context, R.string.rename_file_ok);

            }
            else
                MediaUtils.showToastResource(context, R.string.cnot_chg_fname);
        }
    }

    @RequiresApi (api = Build.VERSION_CODES.R)
    public static boolean requestDelete(Context context, List<MediaItem> mediaItems)
    {
        // Works only from a BaseActivity. Any other context returns false without launching
        // anything.
        if (context instanceof BaseActivity)
        {
            BaseActivity baseActivity = (BaseActivity) context;
            List<Uri> files = new ArrayList<>();
            for (MediaItem m : mediaItems)
            {
                Uri u;
                long mediaId = m.getCursorId();
                // Type 1 goes under the audio collection and every other type under the video
                // collection. Cursor id 42 of type 1 becomes the audio external URI with /42
                // appended.
                if (m.getMediaType() == 1)
                    u = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId);
                else
                    u = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);

                files.add(u);
            }

            try
            {
                // The items are stored in a static field before the system dialog starts, and the
                // result comes back with request code 2255.
                BaseActivity.pendingMediaList = mediaItems;
                PendingIntent pi = MediaStore.createDeleteRequest(baseActivity.getContentResolver(), files);
                baseActivity.startIntentSenderForResult(pi.getIntentSender(), 2255, null, 0, 0, 0);
            }
            catch (Exception ex) { return false; }
        }
        else
            return false;
        // True means only that the request was launched, not that the files were deleted.
        return true;
    }

    @RequiresApi (api = Build.VERSION_CODES.R)
    private static void requestRename(Context context, MediaItem media, String newName)
    {
        if (context instanceof BaseActivity)
        {
            BaseActivity baseActivity = (BaseActivity) context;
            int requestCode = 2233;

            Uri u;
            if (media.getMediaType() == 1)
                u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            else
                u = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            List<Uri> files = new ArrayList<>();
            long mediaId = media.getCursorId();
            Uri targetUri = ContentUris.withAppendedId(u, mediaId);
            files.add(targetUri);
            // createWriteRequest runs outside the try, so an exception here reaches the caller.
            PendingIntent pi = MediaStore.createWriteRequest(baseActivity.getContentResolver(), files);
            try
            {
                // The media, target URI and new name go into static fields of BaseActivity for the
                // result of request code 2233.
                BaseActivity.pendingMedia = media;
                BaseActivity.pendingUri = targetUri;
                BaseActivity.pendingFileName = newName;

                baseActivity.startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0);
            }
            catch (Exception ex) {
                MediaUtils.showToastResource(context, R.string.lbl_rename_file_failed);
            }
        }
        else
            MediaUtils.showToastResource(context, R.string.lbl_rename_file_failed);
    }

    public static void updatePlayingQueue (List<MediaItem> mediaItems)
    {
        // Forwards the list to the service's enqueueSongsAsync.
        if (service != null)
            service.enqueueSongsAsync(mediaItems);
    }

    public static void updatePlayingSongs(List<Song> songs)
    {
        if (service != null)
            service.addSongs(songs);
    }

    /**
     * playItem and playList call the service-side version of this before switching items.
     */
    public static void saveAudioBookPosition()
    {
        if (service != null)
        {
            MediaItem mMedia = service.getCurrentMedia();
            if (mMedia != null && mMedia.getMediaType() == 1)
            {
                Song s = (Song) mMedia;
                // Only a real song that AudioBookSongs marks as an audiobook is saved. Its
                // getDuration value is written as the position under its id.
                if (s != Song.EMPTY_SONG && AudioBookSongs.isAudioBookSong(s))
                {
                    DatabaseManager.getInstance().getGreenDAOHelper().updateSongInAudioBookPosition(s.getId(), s.getDuration());
                }
            }
        }
    }
}
