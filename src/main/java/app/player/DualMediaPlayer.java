/*
 * Wraps an Android MediaPlayer and an optional IjkMediaPlayer behind one API, routing each
 * playback call to whichever engine activeEngine names (1 Android, 2 ijk). Loading is blocking:
 * prepareSource or prepareUri reset both engines, then try Android first or ijk first depending on
 * forceFirst and whether PlayerChoiceStore remembers the key, and fall back to the other engine on
 * failure. ijk prepares asynchronously, so the calling thread waits on prepareLock until the ijk
 * onPrepared or onError callback, or a 10 s timeout, decides the outcome. Keys that needed ijk are
 * remembered so later loads start with it, and forgotten when ijk fails. Track lists, cached video
 * size, speed and display ownership are per-load state that resetPlayer clears.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class DualMediaPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnTimedTextListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Receives events from either engine with this wrapper as source; the value onPlaybackError
     * returns is handed back to the engine as its error-handled result, and shouldFallback is true
     * only for an Android error shortly after preparation.
     */
    public interface PlayerListener {
        void onPlaybackCompleted(DualMediaPlayer mediaPlayer);

        boolean onPlaybackError(DualMediaPlayer mediaPlayer, boolean shouldFallback);

        void onTimedTextChanged(DualMediaPlayer mediaPlayer, String text);
    }

    /**
     * 1 routes calls to androidPlayer, 2 to ijkPlayer; nearly every public playback method
     * branches on it, so it must be set before a prepared engine is used.
     */
    private int activeEngine;
    /**
     * Entries store the position in the engine's full track array, not the position in this list.
     */
    private ArrayList<TrackItem> audioTracks;
    /**
     * Full track-array index of the current audio track, -1 when the source has none; set to the
     * first audio track on each load.
     */
    private int audioTrackIndex;
    private MediaPlayer androidPlayer;
    private Context context;
    /**
     * 1 means the display is held by the Android engine, 2 by ijk, 3 by neither.
     */
    private int displayState;
    private PlayerListener listener;
    private PlayerChoiceStore config;
    private IjkMediaPlayer ijkPlayer;
    /**
     * Raised when Android prepares while not holding the display; read and cleared by
     * takeRefreshFlag.
     */
    private boolean needsRefresh;
    private boolean nextMediaSet;
    private float playbackSpeed;
    /**
     * prepared and prepareSucceeded are written by the ijk callbacks and read by the waiting
     * prepare thread, always under prepareLock.
     */
    private boolean prepareSucceeded;
    private boolean prepared;
    private final Object prepareLock;
    /**
     * Set when prepareAndroid's direct Android path succeeds; the Android onError measures from it
     * and then zeroes it.
     */
    private long prepareStartTime;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    /**
     * Key of the source prepared by prepareAndroid's Android path, remembered by the Android
     * onError when an early error calls for fallback.
     */
    private String sourceUrl;
    /**
     * True when a speed was stored while the Android engine was not playing; start() applies it
     * and clears the flag.
     */
    private boolean speedPending;
    private ArrayList<TrackItem> subtitleTracks;
    /**
     * -1 none, -2 subtitles switched off by a select call, otherwise a full track-array index.
     */
    private int subtitleTrackIndex;
    private int videoHeight;
    private int videoWidth;
    /**
     * Records whether setDisplay or setSurface was called last, so attachDisplay hands the same
     * kind of target to ijk.
     */
    private boolean useSurfaceHolder;
    /**
     * True once ijk has been given a data source, so resetPlayer knows ijk needs its own reset.
     */
    private boolean usingIjk;

    public DualMediaPlayer(Context context) {
        this.useSurfaceHolder = true;
        this.prepareLock = new Object();
        this.prepareStartTime = 0;
        this.sourceUrl = "";
        this.playbackSpeed = 1.0f;
        this.speedPending = false;
        this.nextMediaSet = false;
        this.audioTracks = new ArrayList<>();
        this.subtitleTracks = new ArrayList<>();
        this.context = context;
        // The Android engine always exists and starts as the active one, with no display attached
        // (state 3).
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.androidPlayer = mediaPlayer;
        mediaPlayer.setWakeMode(context, 1);
        this.activeEngine = 1;
        this.displayState = 3;
        this.surfaceHolder = null;
        this.surface = null;
        // Any Throwable while constructing ijk leaves ijkPlayer null, and the prepare methods then
        // use Android only.
        try {
            IjkMediaPlayer ijk = new IjkMediaPlayer();
            this.ijkPlayer = ijk;
            ijk.setWakeMode(context, 1);
            // Set before any data source; resetPlayer sets the same three options again after each
            // ijk reset.
            this.ijkPlayer.setOption(4, "start-on-prepared", 0L);
            this.ijkPlayer.setOption(4, "subtitle", 1L);
            this.ijkPlayer.setOption(4, "soundtouch", 1L);
            this.usingIjk = false;
        } catch (Throwable unused) {
            this.ijkPlayer = null;
        }
        this.config = new PlayerChoiceStore(context);
        resetSpeedState();
    }

    private void resetSpeedState() {
        this.playbackSpeed = 1.0f;
        this.speedPending = false;
    }

    private boolean applyPlaybackSpeed(float speed) {
        // Playback params exist only from API 23; below that, and on any exception, nothing is
        // applied and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            // Reads the current params and changes only the speed, so the other fields keep their
            // values.
            this.androidPlayer.setPlaybackParams(this.androidPlayer.getPlaybackParams().setSpeed(speed));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private void setAndroidDataSource(Object source) throws IOException {
        if (source instanceof String) {
            String s = (String) source;
            if (s.startsWith("content://")) {
                this.androidPlayer.setDataSource(this.context, Uri.parse(s));
            } else {
                this.androidPlayer.setDataSource(s);
            }
        } else {
            this.androidPlayer.setDataSource(this.context, (Uri) source);
        }
    }

    /**
     * Same dispatch as setAndroidDataSource, aimed at the ijk engine.
     */
    private void setIjkDataSource(Object source) throws IOException {
        if (source instanceof String) {
            String s = (String) source;
            if (s.startsWith("content://")) {
                this.ijkPlayer.setDataSource(this.context, Uri.parse(s));
            } else {
                this.ijkPlayer.setDataSource(s);
            }
        } else {
            this.ijkPlayer.setDataSource(this.context, (Uri) source);
        }
    }

    /**
     * Called right after an Android prepare; if the Android engine is not the display holder
     * (state 1), the flag is raised so takeRefreshFlag reports the change once.
     */
    private void markNeedsRefresh() {
        if (this.displayState != 1) {
            this.needsRefresh = true;
        }
    }

    /**
     * Takes the display off the Android engine and gives the saved holder or surface to ijk,
     * matching the kind set last; does nothing when ijk already holds it (state 2).
     */
    private void attachDisplay() {
        if (this.displayState != 2) {
            if (this.useSurfaceHolder) {
                this.androidPlayer.setDisplay(null);
                this.ijkPlayer.setDisplay(this.surfaceHolder);
            } else {
                this.androidPlayer.setSurface(null);
                this.ijkPlayer.setSurface(this.surface);
            }
            this.displayState = 2;
        }
    }

    /**
     * Rebuilds both lists from Android's track info and resets both indexes to -1 first. The first
     * audio track only becomes audioTrackIndex, while the first timed-text track is also selected
     * so subtitles show by default.
     */
    private void loadAndroidTracks() {
        MediaPlayer.TrackInfo[] trackInfo = this.androidPlayer.getTrackInfo();
        this.audioTracks.clear();
        this.subtitleTracks.clear();
        this.audioTrackIndex = -1;
        this.subtitleTrackIndex = -1;
        if (trackInfo != null) {
            for (int i = 0; i < trackInfo.length; i++) {
                MediaPlayer.TrackInfo track = trackInfo[i];
                if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    TrackItem item = new TrackItem();
                    item.setTrackIndex(i);
                    item.setLanguage(track.getLanguage());
                    this.audioTracks.add(item);
                    if (this.audioTrackIndex < 0) {
                        this.audioTrackIndex = i;
                    }
                } else if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    TrackItem item2 = new TrackItem();
                    item2.setTrackIndex(i);
                    item2.setLanguage(track.getLanguage());
                    this.subtitleTracks.add(item2);
                    if (this.subtitleTrackIndex < 0) {
                        // Android delivers timed text to onTimedText only for a selected
                        // timed-text track.
                        this.androidPlayer.selectTrack(i);
                        this.subtitleTrackIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Same scan for ijk, listing type 2 entries as audio and type 3 as subtitles; unlike the
     * Android scan, no track is selected here, only the index is recorded.
     */
    private void loadIjkTracks() {
        IjkTrackInfo[] trackInfo = this.ijkPlayer.getTrackInfo();
        this.audioTracks.clear();
        this.subtitleTracks.clear();
        this.audioTrackIndex = -1;
        this.subtitleTrackIndex = -1;
        if (trackInfo != null) {
            for (int i = 0; i < trackInfo.length; i++) {
                IjkTrackInfo track = trackInfo[i];
                if (track.getTrackType() == 2) {
                    TrackItem item = new TrackItem();
                    item.setTrackIndex(i);
                    item.setLanguage(track.getLanguage());
                    this.audioTracks.add(item);
                    if (this.audioTrackIndex < 0) {
                        this.audioTrackIndex = i;
                    }
                } else if (track.getTrackType() == 3) {
                    TrackItem item2 = new TrackItem();
                    item2.setTrackIndex(i);
                    item2.setLanguage(track.getLanguage());
                    this.subtitleTracks.add(item2);
                    if (this.subtitleTrackIndex < 0) {
                        this.subtitleTrackIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Listeners are detached before reset so the old source sends no further events to the
     * listener.
     */
    public void resetPlayer() {
        this.androidPlayer.setOnErrorListener(null);
        this.androidPlayer.setOnCompletionListener(null);
        this.androidPlayer.setOnTimedTextListener(null);
        this.androidPlayer.setOnVideoSizeChangedListener(null);
        this.androidPlayer.reset();
        this.nextMediaSet = false;
        // ijk is reset only when the last load gave it a source.
        if (this.usingIjk && this.ijkPlayer != null) {
            this.ijkPlayer.reset();
            this.ijkPlayer.setOption(4, "start-on-prepared", 0L);
            this.ijkPlayer.setOption(4, "subtitle", 1L);
            this.ijkPlayer.setOption(4, "soundtouch", 1L);
            this.usingIjk = false;
            // Once ijk is reset its display counts as detached, so the next Android prepare raises
            // the refresh flag and the next ijk prepare attaches the display again.
            if (this.displayState == 2) {
                this.displayState = 3;
            }
        }
        // Speed and cached video size belong to the old source.
        resetSpeedState();
        resetVideoSize();
    }

    public void seekTo(int ms) {
        if (this.activeEngine == 1) {
            this.androidPlayer.seekTo(ms);
        } else {
            this.ijkPlayer.seekTo(ms);
        }
    }

    /**
     * index is a full track-array position as stored in TrackItem; e.g. with tracks [video, audio,
     * audio], 2 is selected while 0 is rejected as not audio. The current index, negatives and
     * out-of-range positions also return false and leave audioTrackIndex unchanged.
     */
    public boolean selectAudioTrack(int index) {
        if (index == this.audioTrackIndex || index < 0) {
            return false;
        }
        if (this.activeEngine == 2) {
            IjkTrackInfo[] tracks = this.ijkPlayer.getTrackInfo();
            if (index >= tracks.length || tracks[index].getTrackType() != 2) {
                return false;
            }
            this.ijkPlayer.selectTrack(index);
        } else {
            MediaPlayer.TrackInfo[] tracks2 = this.androidPlayer.getTrackInfo();
            if (index >= tracks2.length || tracks2[index].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                return false;
            }
            this.androidPlayer.selectTrack(index);
        }
        this.audioTrackIndex = index;
        return true;
    }

    /**
     * Android while playing: the speed is applied at once and stored only if that worked. Android
     * while not playing on API 23+: it is stored and flagged for start(); below API 23 nothing
     * changes. ijk applies it directly.
     */
    public void setSpeed(float speed) {
        if (this.activeEngine == 1) {
            boolean isPlaying = false;
            try {
                isPlaying = this.androidPlayer.isPlaying();
            } catch (Exception ignored) {}
            if (isPlaying) {
                if (applyPlaybackSpeed(speed)) {
                    this.playbackSpeed = speed;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.playbackSpeed = speed;
                this.speedPending = true;
            }
        } else {
            this.ijkPlayer.setSpeed(speed);
            this.playbackSpeed = speed;
        }
    }

    /**
     * -2 switches subtitles off and -1 is rejected; any other index must name a timed-text track
     * (Android) or a type 3 track (ijk). For -2 ijk deselects whatever type 3 track it reports as
     * selected, Android the remembered subtitleTrackIndex. After -2 the index holds -2, so a
     * repeated -2 returns false.
     */
    public boolean selectSubtitleTrack(int index) {
        if (index == this.subtitleTrackIndex || index == -1) {
            return false;
        }
        if (this.activeEngine == 2) {
            if (index == -2) {
                int selectedTrack = this.ijkPlayer.getSelectedTrack(3);
                if (selectedTrack >= 0) {
                    this.ijkPlayer.deselectTrack(selectedTrack);
                }
            } else {
                IjkTrackInfo[] tracks = this.ijkPlayer.getTrackInfo();
                if (index >= tracks.length || tracks[index].getTrackType() != 3) {
                    return false;
                }
                this.ijkPlayer.selectTrack(index);
            }
        } else if (index == -2) {
            int i = this.subtitleTrackIndex;
            if (i >= 0) {
                this.androidPlayer.deselectTrack(i);
            }
        } else {
            MediaPlayer.TrackInfo[] tracks2 = this.androidPlayer.getTrackInfo();
            if (index >= tracks2.length || tracks2[index].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                return false;
            }
            this.androidPlayer.selectTrack(index);
        }
        this.subtitleTrackIndex = index;
        return true;
    }

    /**
     * Surface mode is switched on even when the same surface comes again, which returns false.
     * Only the active engine receives it; attachDisplay moves it over if ijk takes over later.
     */
    public boolean setSurface(Surface surface) {
        this.useSurfaceHolder = false;
        if (this.surface == surface) {
            return false;
        }
        this.surface = surface;
        if (this.activeEngine == 1) {
            this.androidPlayer.setSurface(surface);
            this.displayState = 1;
        } else {
            this.ijkPlayer.setSurface(surface);
            this.displayState = 2;
        }
        return true;
    }

    /**
     * Holder counterpart of setSurface; switches to holder mode.
     */
    public boolean setDisplay(SurfaceHolder holder) {
        this.useSurfaceHolder = true;
        if (this.surfaceHolder == holder) {
            return false;
        }
        this.surfaceHolder = holder;
        if (this.activeEngine == 1) {
            this.androidPlayer.setDisplay(holder);
            this.displayState = 1;
        } else {
            this.ijkPlayer.setDisplay(holder);
            this.displayState = 2;
        }
        return true;
    }

    public void setVolume(float left, float right) {
        if (this.activeEngine == 1) {
            this.androidPlayer.setVolume(left, right);
        } else {
            this.ijkPlayer.setVolume(left, right);
        }
    }

    public void start() {
        if (this.activeEngine == 1) {
            this.androidPlayer.start();
            // This applies a speed deferred by setSpeed. It only runs after start(), so the call
            // cannot start playback by itself.
            if (this.speedPending) {
                this.speedPending = false;
                applyPlaybackSpeed(this.playbackSpeed);
                return;
            }
            return;
        }
        this.ijkPlayer.start();
    }

    /**
     * Clears only the surface currently held, detaching it from both engines because either may
     * hold it; ijk only when it exists.
     */
    public boolean clearSurface(Surface surface) {
        if (surface != this.surface) {
            return false;
        }
        this.surface = null;
        this.androidPlayer.setSurface(null);
        IjkMediaPlayer ijk = this.ijkPlayer;
        if(ijk != null) ijkPlayer.setSurface(null);
        this.displayState = 3;
        return true;
    }

    /**
     * Holder counterpart of clearSurface.
     */
    public boolean clearDisplay(SurfaceHolder holder) {
        if (holder != this.surfaceHolder) {
            return false;
        }
        this.surfaceHolder = null;
        this.androidPlayer.setDisplay(null);
        IjkMediaPlayer ijk = this.ijkPlayer;
        if(ijk != null) ijkPlayer.setDisplay(null);
        this.displayState = 3;
        return true;
    }

    /**
     * Same checks and effect as selectAudioTrack.
     */
    public boolean chooseAudioTrack(int index) {
        if (index == this.audioTrackIndex || index < 0) {
            return false;
        }
        if (this.activeEngine == 2) {
            IjkTrackInfo[] tracks = this.ijkPlayer.getTrackInfo();
            if (index >= tracks.length || tracks[index].getTrackType() != 2) {
                return false;
            }
            this.ijkPlayer.selectTrack(index);
        } else {
            MediaPlayer.TrackInfo[] tracks2 = this.androidPlayer.getTrackInfo();
            if (index >= tracks2.length || tracks2[index].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                return false;
            }
            this.androidPlayer.selectTrack(index);
        }
        this.audioTrackIndex = index;
        return true;
    }

    /**
     * Same rules as selectSubtitleTrack, including -2 for off and -1 rejected.
     */
    public boolean chooseSubtitleTrack(int index) {
        if (index == this.subtitleTrackIndex || index == -1) {
            return false;
        }
        if (this.activeEngine == 2) {
            if (index == -2) {
                int selectedTrack = this.ijkPlayer.getSelectedTrack(3);
                if (selectedTrack >= 0) {
                    this.ijkPlayer.deselectTrack(selectedTrack);
                }
            } else {
                IjkTrackInfo[] tracks = this.ijkPlayer.getTrackInfo();
                if (index >= tracks.length || tracks[index].getTrackType() != 3) {
                    return false;
                }
                this.ijkPlayer.selectTrack(index);
            }
        } else if (index == -2) {
            int i = this.subtitleTrackIndex;
            if (i >= 0) {
                this.androidPlayer.deselectTrack(i);
            }
        } else {
            MediaPlayer.TrackInfo[] tracks2 = this.androidPlayer.getTrackInfo();
            if (index >= tracks2.length || tracks2[index].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                return false;
            }
            this.androidPlayer.selectTrack(index);
        }
        this.subtitleTrackIndex = index;
        return true;
    }

    /**
     * Exceptions from the Android engine are ignored; the flag is cleared either way.
     */
    public void clearNextMediaPlayer() {
        try {
            this.androidPlayer.setNextMediaPlayer(null);
        } catch (Exception ignored) {}
        this.nextMediaSet = false;
    }

    /**
     * Only two Android players can be chained; the platform starts next when this one completes.
     * With ijk on either side nothing is chained, and completion goes to the listener as usual.
     */
    public void setNextMediaPlayer(DualMediaPlayer next) {
        if (this.activeEngine == 1 && next.activeEngine == 1) {
            try {
                this.androidPlayer.setNextMediaPlayer(next.androidPlayer);
                this.nextMediaSet = true;
            } catch (Exception ignored) {}
        }
    }

    public int getAudioSessionId() {
        if (this.activeEngine == 1) {
            return this.androidPlayer.getAudioSessionId();
        }
        return this.ijkPlayer.getAudioSessionId();
    }

    public int getCurrentPosition() {
        if (this.activeEngine == 1) {
            return this.androidPlayer.getCurrentPosition();
        }
        // ijk reports position as a long, cast to int to match MediaPlayer.
        return (int) this.ijkPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (this.activeEngine == 1) {
            return this.androidPlayer.getDuration();
        }
        return (int) this.ijkPlayer.getDuration();
    }

    /**
     * Cached; while 0 or below it is queried from the active engine, so a real size is kept once
     * known until onVideoSizeChanged or resetPlayer changes it.
     */
    public int getVideoHeight() {
        if (this.videoHeight <= 0) {
            if (this.activeEngine == 1) {
                this.videoHeight = this.androidPlayer.getVideoHeight();
            } else {
                this.videoHeight = this.ijkPlayer.getVideoHeight();
            }
        }
        return this.videoHeight;
    }

    public int getVideoWidth() {
        if (this.videoWidth <= 0) {
            if (this.activeEngine == 1) {
                this.videoWidth = this.androidPlayer.getVideoWidth();
            } else {
                this.videoWidth = this.ijkPlayer.getVideoWidth();
            }
        }
        return this.videoWidth;
    }

    @Override
    public void onCompletion(IMediaPlayer complete) {
        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackCompleted(this);
        }
    }

    /**
     * While a prepare is waiting (prepared false) the error is turned into a failed prepare: the
     * waiting thread is woken and the error is reported handled without reaching the listener.
     * Later errors go to the listener with shouldFallback false.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        synchronized (this.prepareLock) {
            if (!this.prepared) {
                this.prepareSucceeded = false;
                this.prepared = true;
                this.prepareLock.notify();
                return true;
            }
        }
        PlayerListener listener = this.listener;
        return listener != null ? listener.onPlaybackError(this, false) : false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Both flags are set before notify so the woken thread reads success.
        synchronized (this.prepareLock) {
            this.prepareSucceeded = true;
            this.prepared = true;
            this.prepareLock.notify();
        }
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        if (text != null) {
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onTimedTextChanged(this, text.getText());
            }
        }
    }

    /**
     * Events from an engine that is not active are ignored, so its size cannot overwrite the
     * cache.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp == this.androidPlayer && this.activeEngine == 1) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
    }

    /**
     * Returns the flag and clears it, so each raise is reported once.
     */
    public boolean takeRefreshFlag() {
        boolean temp = this.needsRefresh;
        this.needsRefresh = false;
        return temp;
    }

    public boolean isPlaying() {
        if (this.activeEngine == 1) {
            return this.androidPlayer.isPlaying();
        }
        return this.ijkPlayer.isPlaying();
    }

    public void pause() {
        if (this.activeEngine == 1) {
            this.androidPlayer.pause();
        } else {
            this.ijkPlayer.pause();
        }
    }

    /**
     * Runs on the calling thread and may block up to 10 s while ijk prepares. Android goes first
     * when ijk is missing, or when forceFirst is set and the URI string is not remembered;
     * otherwise ijk goes first. Any exception yields false.
     */
    public boolean prepareUri(Uri uri, boolean forceFirst) {
        try {
            this.activeEngine = 1;
            resetPlayer();
            String key = uri.toString();
            if (this.ijkPlayer == null || (forceFirst && !this.config.isRemembered(key))) {
                return prepareAndroid(uri, key);
            }
            return prepareWithFallback(uri, key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * String counterpart of prepareUri; the string itself serves as the remembered key.
     */
    public boolean prepareSource(String source, boolean forceFirst) {
        try {
            this.activeEngine = 1;
            resetPlayer();
            if (this.ijkPlayer == null || (forceFirst && !this.config.isRemembered(source))) {
                return prepareAndroid(source, source);
            }
            return prepareWithFallback(source, source);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Android-first path: prepare() blocks until the source is ready. On success the time and key
     * are stored for the early-error check in the Android onError. On failure ijk is tried, and if
     * it prepares within 10 s the key is remembered so the next load goes ijk first.
     */
    public boolean prepareAndroid(Object source, String key) {
        try {
            this.activeEngine = 1;
            // No prepared listener is needed because prepare() is synchronous.
            this.androidPlayer.setOnPreparedListener(null);
            this.androidPlayer.setOnErrorListener(this);
            this.androidPlayer.setOnCompletionListener(this);
            this.androidPlayer.setOnTimedTextListener(this);
            this.androidPlayer.setOnVideoSizeChangedListener(this);
            try {
                setAndroidDataSource(source);
                this.androidPlayer.setAudioStreamType(3);
                this.androidPlayer.prepare();
                this.prepareStartTime = System.currentTimeMillis();
                this.sourceUrl = key;
                markNeedsRefresh();
                loadAndroidTracks();
                return true;
            } catch (Exception e) {
                // The failed Android engine is detached so it sends no events while ijk plays.
                this.androidPlayer.setOnCompletionListener(null);
                this.androidPlayer.setOnErrorListener(null);
                this.androidPlayer.setOnTimedTextListener(null);
                this.androidPlayer.setOnVideoSizeChangedListener(null);
                if (this.ijkPlayer == null) {
                    return false;
                }
                this.activeEngine = 2;
                this.usingIjk = true;
                setIjkDataSource(source);
                this.ijkPlayer.setAudioStreamType(3);
                // Both flags are cleared before prepareAsync so a result from an earlier load
                // cannot be read as this one.
                this.prepared = false;
                this.prepareSucceeded = false;
                this.ijkPlayer.setOnPreparedListener(this);
                this.ijkPlayer.setOnErrorListener(this);
                this.ijkPlayer.setOnCompletionListener(this);
                this.ijkPlayer.setOnTimedTextListener(this);
                this.ijkPlayer.setOnVideoSizeChangedListener(this);
                this.ijkPlayer.prepareAsync();
                // Wait up to 10 s for onPrepared/onError to signal the outcome
                synchronized (this.prepareLock) {
                    // Checking prepared under the lock before waiting covers a callback that
                    // arrived before this thread took the lock; without it that notify would be
                    // missed and the wait would run the full 10 s.
                    if (!this.prepared) {
                        this.prepareLock.wait(10000);
                    }
                    if (this.prepareSucceeded) {
                        this.config.remember(key);
                        attachDisplay();
                        loadIjkTracks();
                    } else {
                        // On failure or timeout ijk's listeners are dropped, activeEngine returns
                        // to 1 and false is returned.
                        this.ijkPlayer.resetListeners();
                        this.activeEngine = 1;
                    }
                    return this.prepareSucceeded;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ijk-first path. Any Throwable, a reported failure or a 10 s timeout falls through to
     * Android, and the key is forgotten so a later call with forceFirst starts with Android.
     */
    public boolean prepareWithFallback(Object source, String key) {
        try {
            this.activeEngine = 2;
            this.usingIjk = true;
            setIjkDataSource(source);
            this.ijkPlayer.setAudioStreamType(3);
            this.prepared = false;
            this.prepareSucceeded = false;
            this.ijkPlayer.setOnPreparedListener(this);
            this.ijkPlayer.setOnErrorListener(this);
            this.ijkPlayer.setOnCompletionListener(this);
            this.ijkPlayer.setOnTimedTextListener(this);
            this.ijkPlayer.setOnVideoSizeChangedListener(this);
            this.ijkPlayer.prepareAsync();
            // Same check-then-wait as in prepareAndroid.
            synchronized (this.prepareLock) {
                if (!this.prepared) {
                    this.prepareLock.wait(10000);
                }
                if (this.prepareSucceeded) {
                    attachDisplay();
                    loadIjkTracks();
                    return true;
                }
            }
        } catch (Throwable ignored) {}
        // Reached only when ijk did not succeed; success returns above.
        this.ijkPlayer.resetListeners();
        this.config.forget(key);
        try {
            this.activeEngine = 1;
            this.androidPlayer.setOnPreparedListener(null);
            this.androidPlayer.setOnErrorListener(this);
            this.androidPlayer.setOnCompletionListener(this);
            this.androidPlayer.setOnTimedTextListener(this);
            this.androidPlayer.setOnVideoSizeChangedListener(this);
            setAndroidDataSource(source);
            this.androidPlayer.setAudioStreamType(3);
            this.androidPlayer.prepare();
            markNeedsRefresh();
            loadAndroidTracks();
            return true;
        } catch (Exception e) {
            this.androidPlayer.setOnCompletionListener(null);
            this.androidPlayer.setOnErrorListener(null);
            this.androidPlayer.setOnTimedTextListener(null);
            this.androidPlayer.setOnVideoSizeChangedListener(null);
            return false;
        }
    }

    /**
     * Only acts while paused, and exceptions are ignored. ijk seeks back 100 ms, sleeps 300 ms on
     * the calling thread, then seeks to the saved position; position 0 or below does nothing.
     * Android seeks to its own current position.
     */
    public void nudgeSeek() {
        try {
            if (this.activeEngine != 1) {
                if (this.ijkPlayer.isPlaying()) return;
                long base = this.ijkPlayer.getCurrentPosition();
                if (base <= 0) return;
                // E.g. 5000 goes to 4900 and back to 5000; 50 gives -50, clamped to 0, then back
                // to 50.
                long nudged = base - 100;
                if (nudged < 0) nudged = 0;
                this.ijkPlayer.seekTo(nudged);
                Thread.sleep(300);
                this.ijkPlayer.seekTo(base);
            } else if (!this.androidPlayer.isPlaying()) {
                this.androidPlayer.seekTo(this.androidPlayer.getCurrentPosition());
            }
        } catch (Exception ignored) {}
    }

    public void release() {
        this.androidPlayer.release();
        IjkMediaPlayer ijk = this.ijkPlayer;
        if(ijk != null) ijkPlayer.release();
        this.surfaceHolder = null;
        this.surface = null;
        this.displayState = 3;
    }

    @Override
    public void onCompletion(MediaPlayer complete) {
        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackCompleted(this);
        }
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        if (text != null) {
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onTimedTextChanged(this, text.getText());
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int videoSarNum, int videoSarDen) {
        if (mp == this.ijkPlayer && this.activeEngine == 2) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
    }

    /**
     * An error within 1000 ms of prepareAndroid's Android success, with ijk present, remembers the
     * source so the next load tries ijk first and asks the listener to fall back. E.g. prepared at
     * T and error at T+600: 600 < 1000, so shouldFallback is true; at T+1500 it is false.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean shouldFallback = false;
        if (System.currentTimeMillis() - this.prepareStartTime < 1000 && this.ijkPlayer != null) {
            this.config.remember(this.sourceUrl);
            shouldFallback = true;
        }
        // Time and key are cleared so only the first error after a prepare can qualify.
        this.prepareStartTime = 0;
        this.sourceUrl = "";
        PlayerListener listener = this.listener;
        return listener != null ? listener.onPlaybackError(this, shouldFallback) : false;
    }

    private void resetVideoSize() {
        this.videoHeight = 0;
        this.videoWidth = 0;
    }

    /**
     * Reaches the Android engine only.
     */
    public void setAudioSessionId(int sessionId) {
        this.androidPlayer.setAudioSessionId(sessionId);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getAudioTrackIndex() {
        return this.audioTrackIndex;
    }

    public int getSubtitleTrackIndex() {
        return this.subtitleTrackIndex;
    }

    public float getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    /**
     * Returns the live list, which the next load clears and refills.
     */
    public ArrayList<TrackItem> getAudioTracks() {
        return this.audioTracks;
    }

    public ArrayList<TrackItem> getSubtitleTracks() {
        return this.subtitleTracks;
    }

    public boolean getNextMediaSet() {
        return this.nextMediaSet;
    }

    public boolean hasIjkPlayer() { return this.ijkPlayer != null; }
}
