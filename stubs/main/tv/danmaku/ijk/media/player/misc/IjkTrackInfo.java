package tv.danmaku.ijk.media.player.misc;

import android.media.MediaPlayer;

/**
 * Stand-in for ijkplayer's track description, read from the Android player's track that
 * IjkMediaPlayer plays. Track types keep the Android values (2 audio, 3 timed text).
 */
public class IjkTrackInfo {
    private final MediaPlayer.TrackInfo trackInfo;

    public IjkTrackInfo(MediaPlayer.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public int getTrackType() {
        return trackInfo.getTrackType();
    }

    public String getLanguage() {
        return trackInfo.getLanguage();
    }
}
