package app.playback;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import app.player.TrackItem;
import audio.AudioEffects;

import java.util.ArrayList;

/**
 * What MusicService drives: one engine that plays the current source, keeps the next one ready and
 * reports back through {@link PlaybackEngineListener}.
 */
public interface PlaybackEngine {

    /**
     * Callbacks from the engine to the service.
     */
    interface PlaybackEngineListener {
        /** The track ended and no next source had been handed over. */
        void onTrackFinished();

        /** The current source failed; true when it should be prepared again on the other engine. */
        void onReadyToPlay(boolean isInitialized);

        /** The prepared next source took over when the current one ended. */
        void onTrackWentToNext();

        /** A subtitle line of the current source. */
        void onPlayerMessage(String message);
    }

    void setListener(PlaybackEngineListener listener);

    boolean prepare(@NonNull String source, boolean play);

    void prepareNext(String source);

    int start();

    boolean pause();

    void release();

    boolean isInitialized();

    boolean isPlaying();

    int position();

    int getDuration();

    int seekTo(int msec);

    void nudgeSeek();

    boolean setVolume(float volume);

    void startFadeOut();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    int getAudioSessionId();

    int getVideoWidth();

    int getVideoHeight();

    boolean setSurface(Surface surface);

    boolean clearSurface(Surface surface);

    boolean setDisplay(SurfaceHolder display);

    boolean clearDisplay(SurfaceHolder holder);

    boolean takeRefreshFlag();

    boolean hasIjkPlayer();

    ArrayList<TrackItem> getAudioTracks();

    ArrayList<TrackItem> getSubtitleTracks();

    int getAudioTrackIndex();

    int getSubtitleTrackIndex();

    boolean selectAudioTrack(int idx);

    boolean chooseAudioTrack(int index);

    boolean selectSubtitleTrack(int idx);

    boolean chooseSubtitleTrack(int idx);

    AudioEffects getAudioEffects();

    AudioEffects recreateEffects();

    void detachEffects();
}
