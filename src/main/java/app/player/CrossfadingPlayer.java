/*
 * Plays media through two DualMediaPlayer instances: every call goes to currentPlayer, while
 * nextPlayer is prepared with the following source and chained to it. When currentPlayer completes
 * with a next player set, the two references swap and the incoming player fades in. Errors on
 * either player reset that player and report through the optional listener. Fades run on a daemon
 * Timer that steps volume by 1/50 every 100 ms, and a newer fade cancels the older timer. The
 * initialized flag makes position, duration and playing queries fail until prepare succeeds.
 */
package app.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;

import audio.AudioEffects;
import app.config2.AppSettings;
import app.playback.PlaybackEngine;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Playback engine that wraps two {@link DualMediaPlayer}s. Calls are forwarded to the current player; on completion
 * the prepared next player takes over (receiving calls through {@link DualMediaPlayer.PlayerListener}). Volume
 * fade-in and fade-out are driven by timers here.
 */
public class CrossfadingPlayer implements PlaybackEngine, DualMediaPlayer.PlayerListener {
    private Context context;
    /**
     * Receives track changes, errors and timed text; every call site checks it for null.
     */
    @Nullable
    private PlaybackEngine.PlaybackEngineListener listener;
    /**
     * Receives every forwarded call; it is swapped with nextPlayer on a chained completion, so
     * either instance may fill this role.
     */
    private DualMediaPlayer currentPlayer;
    /**
     * Spare player filled by prepareNext; after a swap it holds the finished player, which the
     * next prepareNext reuses.
     */
    private DualMediaPlayer nextPlayer;
    /**
     * Effects bound to currentPlayer's session; null when the device reports no support or
     * construction throws.
     */
    private AudioEffects audioEffects;
    /**
     * Session last attached in prepareOn; -1 until then, and only ids above zero are released.
     */
    private int audioSessionId = -1;
    /**
     * Timer of the latest fade; a running fade task stops itself once this field refers to a
     * different timer.
     */
    private Timer fadeTimer;
    private TimerTask fadeTask;

    /** Volume level of player subject to fade-in initialization. */
    private float fadeInVolume = 0;
    /** Volume level of player subject to fade-out initialization. */
    private float fadeOutVolume = 0;

    /**
     * True only after a successful prepare; cleared when prepare starts, on a currentPlayer error
     * and on release.
     */
    private boolean initialized = false;
    /**
     * Time of the last swap in onPlaybackCompleted; an error within 1000 ms of it counts as
     * unsupported.
     */
    private long lastPreparedAt = 0;

    public CrossfadingPlayer(Context context) {
        this.context = context;

        currentPlayer = new DualMediaPlayer(context);

        // Effects are created before nextPlayer exists, bound to currentPlayer's session through
        // getAudioSessionId.
        createEffects();

        nextPlayer = new DualMediaPlayer(context);
        // Both players start on one session, so getAudioSessionId keeps returning that id
        // whichever instance is current, unless a prepare changes it.
        nextPlayer.setAudioSessionId(currentPlayer.getAudioSessionId());
    }

    /**
     * Assumes any previous effects were released first, as recreateEffects does; otherwise the old
     * reference is overwritten.
     */
    private void createEffects() {
        if (!AudioEffects.isSupported(context)) {
            audioEffects = null;
        } else {
            try {
                audioEffects = new AudioEffects(context, getAudioSessionId());
                audioEffects.setEnabled(true);
            } catch (Exception e) {
                /*
                 * If audio effects can't be instantiated, act as if there are no effects.
                 */
                audioEffects = null;
            }
        }
    }

    /**
     * Raise the current player's volume for fade-in initialization.
     *
     * @param delta The change in volume (negative accepted, too).
     * @return True on success, false on fail.
     */
    private boolean raiseVolume(float delta) {
        // Clamped to 1; from 0 with delta 1/50 about 50 calls reach full volume, and setVolume is
        // applied even when the clamp leaves the value unchanged.
        fadeInVolume += delta;

        if (fadeInVolume > 1)
            fadeInVolume = 1;

        return setVolume(fadeInVolume);
    }

    /**
     * Lower the current player's volume for fade-out initialization.
     *
     * @param delta The change in volume (negative accepted, too).
     * @return True on success, false on fail.
     */
    private boolean lowerVolume(float delta) {
        // Subtracts, so a positive delta lowers the level; from 1 with delta 1/50 about 50 calls
        // reach 0, after which the value is clamped.
        fadeOutVolume -= delta;

        if (fadeOutVolume < 0)
            fadeOutVolume = 0;

        return setVolume(fadeOutVolume);
    }

    private void releaseEffects() {
        if (audioEffects != null) {
            audioEffects.release();
            audioEffects = null;
        }
    }

    /**
     * Returns false with no context or when prepareSource fails. apply is true only for
     * currentPlayer through prepare; then effects are recreated when preparing changed the
     * player's session.
     */
    private boolean prepareOn(DualMediaPlayer player, String source, boolean apply, boolean play) {
        if (context == null)
            return false;

        // Read before preparing so a session change made by prepareSource can be detected.
        int sessionId = player.getAudioSessionId();

        if (!player.prepareSource(source, play)) {
            return false;
        } else {
            if (apply && sessionId != player.getAudioSessionId()) {
                recreateEffects();
            }
        }

        // Registered after a successful prepare so completion, error and timed-text events reach
        // this object.
        player.setListener(this);

        // Without effects support, the new session is attached and the previous one released, but
        // only when the id changed.
        if (apply && !AudioEffects.isSupported(context)) {
            int newSessionId = getAudioSessionId();

            if (audioSessionId != newSessionId) {
                if (audioSessionId > 0) {
                    AudioEffects.releaseSession(context, audioSessionId);
                }

                AudioEffects.attachSession(context, newSessionId);
                audioSessionId = newSessionId;
            }
        }

        return true;
    }

    /** Helper method to fade-in volume initialization; returns true if a fade-in was started. */
    public boolean startFadeIn() {
        // No fade when the setting is off or the track lasts 10 s or less; a duration of exactly
        // 10000 ms gets none.
        if (!AppSettings.getOnOffFadeVolume(context) || currentPlayer.getDuration() <= 10000)
            return false;

        // Starts from silence, so the player drops to 0 before ramping up.
        fadeInVolume = 0;
        setVolume(fadeInVolume);

        // Cancelling the old timer stops a fade-out or fade-in still stepping, so the new ramp is
        // not fought.
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer.purge();
        }

        final Timer timer = new Timer(true);

        // One step of 1/50 per 100 ms tick makes a ramp of about 5 seconds from 0 to 1.
        final float delta = (float) 1 / 50;

        if (fadeTask != null) {
            fadeTask.cancel();
        }

        fadeTask = new TimerTask() {
            @Override
            public void run() {
                boolean result = raiseVolume(delta);

                // Stops at full volume, when setVolume fails, or once fadeTimer refers to another
                // timer.
                if (fadeInVolume >= 1 || !result || timer != fadeTimer) {
                    timer.cancel();
                    timer.purge();
                    this.cancel();
                }
            }
        };

        // First step after 100 ms, then one every 100 ms.
        timer.schedule(fadeTask, 100, 100);
        this.fadeTimer = timer;

        return true;
    }

    //region PlayerListener

    @Override
    public void onPlaybackCompleted(DualMediaPlayer source) {
        // Completion events from the spare player are ignored; only currentPlayer finishing
        // advances or ends.
        if (source == currentPlayer) {
            // True when prepareNext chained a next player; otherwise the track simply finished.
            if (currentPlayer.getNextMediaSet()) {
                // Carries a non-default speed over, so 1.5 stays 1.5 after the swap.
                if (currentPlayer.getPlaybackSpeed() != 1) {
                    nextPlayer.setSpeed(currentPlayer.getPlaybackSpeed());
                }

                // The finished player becomes the spare for the next prepareNext instead of being
                // recreated.
                DualMediaPlayer swap = currentPlayer;
                currentPlayer = nextPlayer;
                nextPlayer = swap;

                // Marks the handover so an error right after it is reported as unsupported without
                // a toast.
                lastPreparedAt = System.currentTimeMillis();

                // The incoming player may still be at the volume its own last fade-out left, so
                // it fades in like a started track.
                startFadeIn();

                if (listener != null) {
                    listener.onTrackWentToNext();
                }
            } else if (listener != null) {
                listener.onTrackFinished();
            }
        }
    }

    @Override
    public void onTimedTextChanged(DualMediaPlayer source, String text) {
        if (listener != null) {
            listener.onPlayerMessage(text);
        }
    }

    @Override
    public boolean onPlaybackError(DualMediaPlayer source, boolean unsupported) {
        // An error on the playing track resets it, clears initialized, and passes the decision to
        // the listener through onReadyToPlay.
        if (source == currentPlayer) {
            initialized = false;
            currentPlayer.resetPlayer();

            // For example, an error 400 ms after a swap is forced to unsupported, so no
            // unplayable-file toast is shown.
            if (!unsupported && System.currentTimeMillis() - lastPreparedAt < 1000)
                unsupported = true;

            if (!unsupported && context != null) {
                MediaUtils.sendToastBroadcast(context, R.string.unplayable_media_file);
            }

            if (listener != null) {
                listener.onReadyToPlay(unsupported);
            }

            return true;
        } else if (source == nextPlayer) {
            nextPlayer.resetPlayer();
            currentPlayer.clearNextMediaPlayer();
            return true;
        } else {
            return false;
        }
    }

    //endregion

    //region PlaybackEngine

    @Override
    public void prepareNext(String source) {
        // The earlier chain is cleared first, so a null source or a failed prepare leaves
        // currentPlayer with no next player.
        currentPlayer.clearNextMediaPlayer();
        // The spare player takes the source and is chained to currentPlayer, which hands over to
        // it on completion. It shares currentPlayer's session, so it gets no effects of its own.
        if (source != null && prepareOn(nextPlayer, source, false, true)) {
            currentPlayer.setNextMediaPlayer(nextPlayer);
        }
    }

    @Override
    public boolean selectAudioTrack(int idx) {
        return currentPlayer.selectAudioTrack(idx);
    }

    @Override
    public void setListener(PlaybackEngineListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<TrackItem> getAudioTracks() {
        return currentPlayer.getAudioTracks();
    }

    @Override
    public void startFadeOut() {
        // Any exception while starting the fade, such as from reading the setting, skips the fade
        // silently.
        try {
            if (!AppSettings.getOnOffFadeVolume(context) || currentPlayer.getDuration() <= 10000)
                return;

            // Starts from full volume whatever the level was before.
            fadeOutVolume = 1;
            setVolume(fadeOutVolume);

            final float delta = (float) 1 / 50;

            if (fadeTimer != null) {
                fadeTimer.cancel();
                fadeTimer.purge();
            }

            final Timer timer = new Timer(true);

            if (fadeTask != null) {
                fadeTask.cancel();
            }

            fadeTask = new TimerTask() {
                @Override
                public void run() {
                    boolean result = lowerVolume(delta);

                    // Stops at silence, when setVolume fails, or once a newer fade has replaced
                    // fadeTimer.
                    if (fadeOutVolume <= 0 || !result || timer != fadeTimer) {
                        timer.cancel();
                        timer.purge();
                        this.cancel();
                    }
                }
            };

            timer.schedule(fadeTask, 100, 100);
            this.fadeTimer = timer;
        } catch (Exception e) {
            /* ignore */
        }
    }

    @Override
    public int getAudioSessionId() {
        return currentPlayer.getAudioSessionId();
    }

    @Override
    public boolean prepare(@NonNull String source, boolean play) {
        // Cleared first so queries return -1 while preparing; the result of prepareOn then becomes
        // the flag.
        initialized = false;
        return (initialized = prepareOn(currentPlayer, source, true, play));
    }

    @Override
    public void nudgeSeek() {
        currentPlayer.nudgeSeek();
    }

    @Override
    public float getPlaybackSpeed() {
        return currentPlayer.getPlaybackSpeed();
    }

    @Override
    public ArrayList<TrackItem> getSubtitleTracks() {
        return currentPlayer.getSubtitleTracks();
    }

    @Override
    public boolean chooseSubtitleTrack(int idx) {
        return currentPlayer.chooseSubtitleTrack(idx);
    }

    @Override
    public int getSubtitleTrackIndex() {
        return currentPlayer.getSubtitleTrackIndex();
    }

    @Override
    public boolean selectSubtitleTrack(int idx) {
        return currentPlayer.selectSubtitleTrack(idx);
    }

    @Override
    public int getVideoWidth() {
        return currentPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return currentPlayer.getVideoHeight();
    }

    @Override
    public int start() {
        // 2: started with fade-in, 1: started, 0: failed
        try {
            // The fade-in starts only if start succeeds; an IllegalStateException skips it and
            // yields 0.
            currentPlayer.start();
            return startFadeIn() ? 2 : 1;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        // Fades are cancelled before the players are released so their tasks stop stepping the
        // volume.
        initialized = false;
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer.purge();
        }
        if (fadeTask != null) {
            fadeTask.cancel();
        }
        // Effects are released before the players whose session they use.
        releaseEffects();
        currentPlayer.release();
        nextPlayer.release();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean chooseAudioTrack(int index) {
        return currentPlayer.chooseAudioTrack(index);
    }

    @Override
    public boolean isPlaying() {
        try {
            // An uninitialized engine short-circuits before querying the player; any exception
            // reads as not playing.
            return initialized && currentPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int position() {
        // -1 means no position: not prepared, or the player rejected the call.
        if (!initialized)
            return -1;

        try {
            return currentPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public int getDuration() {
        if (!initialized)
            return -1;

        try {
            return currentPlayer.getDuration();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public boolean setDisplay(SurfaceHolder display) {
        return currentPlayer.setDisplay(display);
    }

    @Override
    public boolean setSurface(Surface surface) {
        return currentPlayer.setSurface(surface);
    }

    @Override
    public boolean clearSurface(Surface surface) {
        return currentPlayer.clearSurface(surface);
    }

    @Override
    public boolean clearDisplay(SurfaceHolder holder) {
        return currentPlayer.clearDisplay(holder);
    }

    @Override
    public boolean pause() {
        try {
            currentPlayer.pause();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean hasIjkPlayer() {
        return currentPlayer.hasIjkPlayer();
    }

    @Override
    public AudioEffects recreateEffects() {
        releaseEffects();
        createEffects();
        return getAudioEffects();
    }

    @Override
    public void detachEffects() {
        releaseEffects();
    }

    @Override
    public AudioEffects getAudioEffects() {
        return audioEffects;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        currentPlayer.setSpeed(speed);
    }

    @Override
    public boolean takeRefreshFlag() {
        return currentPlayer.takeRefreshFlag();
    }

    /**
     * Sets left and right to the same level; every fade step calls it, and its false result ends
     * that fade.
     */
    @Override
    public boolean setVolume(float volume) {
        try {
            currentPlayer.setVolume(volume, volume);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getAudioTrackIndex() {
        return currentPlayer.getAudioTrackIndex();
    }

    /**
     * Returns the requested position, or -1 if the player threw IllegalStateException.
     */
    @Override
    public int seekTo(int msec) {
        try {
            currentPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            msec = -1;
        }

        return msec;
    }

    //endregion
}
