/*
 * Stores playback state in one private SharedPreferences file: the current media id and type, the
 * play-as-music flag, the position in the current track, the video ratio, and the repeat and
 * shuffle modes. Each getter returns a fixed default while its key has never been written. Each
 * setter saves with apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PlaybackPrefs {

    public static long getCurrentMediaId(Context context) {
        // 0 until a media id has been stored.
        return getPrefs(context).getLong("CUR_MEDIA_ID", 0);
    }

    public static int getCurrentMediaType(Context context) {
        // 1 is returned until a type is stored.
        return getPrefs(context).getInt("CUR_MEDIA_TYPE", 1);
    }

    public static boolean isPlayAsMusic(Context context) {
        return getPrefs(context).getBoolean("PLAY_AS_MUSIC", false);
    }

    public static int getPositionInCurrentTrack(Context context) {
        // -1 means no position was saved, which keeps it apart from a saved position of 0.
        return getPrefs(context).getInt("POSITION_IN_CUR_TRACK", -1);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Every accessor goes through here, so all keys share one file, and MODE_PRIVATE limits
        // access to this app.
        return context.getSharedPreferences("dynamic_pref", Context.MODE_PRIVATE);
    }

    public static int getVideoRatio(Context context) {
        return getPrefs(context).getInt("VIDEO_RATIO", 0);
    }

    public static int getRepeatMode(Context context) {
        // 3 until a repeat mode is stored; shuffle falls back to 0 instead.
        return getPrefs(context).getInt("REPEAT_MODE", 3);
    }

    public static int getShuffleMode(Context context) {
        return getPrefs(context).getInt("SHUFFLE_MODE", 0);
    }

    public static void setCurrentMediaId(Context context, long id) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putLong("CUR_MEDIA_ID", id);
        // apply reports no failure and does not block; commit would block and return a success
        // flag.
        prefs.apply();
    }

    public static void setCurrentMediaType(Context context, int type) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt("CUR_MEDIA_TYPE", type);
        prefs.apply();
    }

    public static void setPlayAsMusic(Context context, boolean value) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putBoolean("PLAY_AS_MUSIC", value);
        prefs.apply();
    }

    /**
     * The value passed as id is stored as the track position.
     */
    public static void setPositionInCurrentTrack(Context context, int id) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt("POSITION_IN_CUR_TRACK", id);
        prefs.apply();
    }

    public static void setVideoRatio(Context context, int id) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt("VIDEO_RATIO", id);
        prefs.apply();
    }

    public static void setRepeatMode(Context context, int mode) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt("REPEAT_MODE", mode);
        prefs.apply();
    }

    public static void setShuffleMode(Context context, int mode) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt("SHUFFLE_MODE", mode);
        prefs.apply();
    }
}
