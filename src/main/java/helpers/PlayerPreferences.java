package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player options read by the service, the notification and the recently-added list. No screen
 * changes them, so each returns the default stored with it until the file "player_pref" holds a
 * value.
 */
public class PlayerPreferences {

    private static PlayerPreferences instance;

    private final SharedPreferences prefs;

    private PlayerPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("player_pref", Context.MODE_PRIVATE);
    }

    public static synchronized PlayerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerPreferences(context);
        }
        return instance;
    }

    /**
     * Whether the playing cover is published to the media session for the lock screen.
     */
    public boolean isAlbumArtOnLockscreen() {
        return prefs.getBoolean("ALBUM_ART_ON_LOCKSCREEN", true);
    }

    public boolean isBlurredAlbumArt() {
        return prefs.getBoolean("BLURRED_ALBUM_ART", false);
    }

    /**
     * Whether the volume is lowered, rather than playback paused, when another app ducks the
     * audio.
     */
    public boolean isAudioDucking() {
        return prefs.getBoolean("AUDIO_DUCKING", true);
    }

    public boolean isClassicNotification() {
        return prefs.getBoolean("CLASSIC_NOTIFICATION", false);
    }

    /**
     * Whether the notification takes its background from the cover instead of white.
     */
    public boolean isColoredNotification() {
        return prefs.getBoolean("COLORED_NOTIFICATION", true);
    }

    /**
     * How many days back a song or video counts as recently added.
     */
    public long getLastAddedDays() {
        return prefs.getLong("LAST_ADDED_DAYS", 30);
    }
}
