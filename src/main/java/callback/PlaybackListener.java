package callback;

/**
 * Playback events as PlaybackActivity hands them on from the service broadcasts to the screens and
 * views registered with it.
 */
public interface PlaybackListener {
    void onPlayerConnected();

    void onPlayerDisconnected();

    /** The current item changed. */
    void onMetaChanged();

    void onQueueChanged();

    /** Playback started or paused. */
    void onPlaybackStarted();

    void onRepeatModeChanged();

    void onShuffleModeChanged();
}
