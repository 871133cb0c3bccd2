/*
 * Stores and reads app preferences through static getter and setter pairs over SharedPreference.
 * These cover the first-run flag, visible tabs, sort field and direction for each screen, player
 * toggles and durations, subtitle look, and ad timing. Each pair shares one private string key,
 * and each getter passes a fixed default along with that key. Visible tabs are kept as the
 * Arrays.toString text of an Integer array and parsed back by hand, while setTabsShowed stores
 * indices run through mapTabIndicesInverse. Ad timing stores System.currentTimeMillis timestamps
 * and compares the elapsed milliseconds with a window chosen by FeatureFlags.DISABLED.
 */
package app.config2;

import android.content.Context;
import android.graphics.Color;

import app.config.FeatureFlags;
import app.sort.SortType;
import com.utility.SharedPreference;

import java.util.Arrays;

/**
 * Has no mutable fields, and every method is static, so all state lives in the preference store
 * reached through the Context argument.
 */
public class AppSettings {

    /**
     * The key text, not the constant name, is what gets stored, so changing any key string leaves
     * values saved under the old text unread.
     */
    private static final String FIRST_APP_OPENED = "FIRST_APP_OPENED";
    /**
     * Passes true as the default, so a read before any write reports a first opening; it stays
     * true until setFirstAppOpened stores false.
     */
    public static boolean getFirstAppOpened(Context context) {
        return SharedPreference.getBoolean(context, FIRST_APP_OPENED, true);
    }

    public static void setFirstAppOpened(Context context, boolean firstAppOpened) {
        SharedPreference.setBoolean(context, FIRST_APP_OPENED, firstAppOpened);
    }

    private static final String TAB_SHOWED = "TAB_SHOWED";
    /**
     * Default tab list in stored text form, "[0, 1, 2, 4, 3]", built once in the static block;
     * getTabsShowed passes it as the default when reading TAB_SHOWED.
     */
    public static final String defaultTabsText;
    /**
     * Swaps 3 and 4 and leaves 0, 1, 2 and 5 in place, so valid inputs are 0 to 5 and applying it
     * twice returns the input.
     */
    private static final int[] tabIndexMap = {0, 1, 2, 4, 3, 5};
    /**
     * Holds the same entries as tabIndexMap, so mapTabIndicesInverse undoes mapTabIndices: 3 maps
     * to 4 and back to 3.
     */
    private static final int[] tabIndexMapAlt = {0, 1, 2, 4, 3, 5};
    /**
     * Five entries, so index 5 of the maps is not among the default tabs.
     */
    private static final int[] defaultTabs =  { 0, 1, 2, 4, 3 };

    static {
        // Arrays.toString joins elements with ", " inside square brackets, which is the same text
        // setTabsShowed writes and getTabsShowed strips apart.
        defaultTabsText = Arrays.toString(defaultTabs);
    }

    /**
     * Always position 0, independent of stored tabs.
     */
    public static Integer getDefaultTabIndex() {
        return 0;
    }

    /**
     * Counts defaultTabs, so it returns 5 whatever the user has stored.
     */
    public static Integer getDefaultTabCount() {
        return defaultTabs.length;
    }

    /**
     * Builds a new array of the same length and replaces each element with its tabIndexMap entry,
     * so [0, 3, 4] becomes [0, 4, 3]. An element outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException on unboxing.
     */
    public static Integer[] mapTabIndices(Integer[] programTabs) {
        Integer[] userTabs = new Integer[programTabs.length];
        for (int i = 0; i < programTabs.length; i++) {
            userTabs[i] = tabIndexMap[programTabs[i]];
        }
        return userTabs;
    }

    /**
     * Mirrors mapTabIndices through tabIndexMapAlt, so [4, 1] becomes [3, 1]; the same bounds and
     * null rules apply.
     */
    public static Integer[] mapTabIndicesInverse(Integer[] userTabs) {
        Integer[] programTabs = new Integer[userTabs.length];
        for (int i = 0; i < userTabs.length; i++) {
            programTabs[i] = tabIndexMapAlt[userTabs[i]];
        }
        return programTabs;
    }

    /**
     * Returns the stored numbers as written, without passing them through mapTabIndices; with
     * nothing stored the result is [0, 1, 2, 4, 3].
     */
    public static Integer[] getTabsShowed(Context context) {
        String input = SharedPreference.getString(context, TAB_SHOWED, defaultTabsText);
        // Removing both brackets from "[0, 1, 2, 4, 3]" leaves "0, 1, 2, 4, 3", and splitting on
        // commas then yields pieces with a leading space.
        input = input.replace("[", "");
        input = input.replace("]", "");
        String[] inputString = input.split(",");
        Integer[] result = new Integer[inputString.length];
        // Any piece that is not a plain integer makes parseInt throw NumberFormatException to the
        // caller. This includes the single empty piece left by "[]".
        for (int i = 0; i < result.length; i++) {
            // The trim is needed because Integer.parseInt rejects the space that Arrays.toString
            // puts after each comma.
            result[i] = Integer.parseInt(inputString[i].trim());
        }
        return result;
    }

    /**
     * Stores the indices after mapTabIndicesInverse, so passing [0, 4, 3] saves the text "[0, 3,
     * 4]".
     */
    public static void setTabsShowed(Context context, Integer[] tabsShowed) {
        // An empty array is skipped rather than stored as "[]", which getTabsShowed could not
        // parse, so the previous value stays in place.
        if (tabsShowed.length > 0)
            SharedPreference.setString(context, TAB_SHOWED, Arrays.toString(mapTabIndicesInverse(tabsShowed)));
    }

    private static final String HARDWARE_RENDER = "HARDWARE_RENDER";
    /**
     * Defaults to true, unlike the on/off player toggles further down, which default to false.
     */
    public static boolean getHardwareRender(Context context) {
        return SharedPreference.getBoolean(context, HARDWARE_RENDER, true);
    }
    public static void setHardwareRender(Context context, boolean hardwareRender) {
        SharedPreference.setBoolean(context, HARDWARE_RENDER, hardwareRender);
    }

    private static final String GRID_ALBUM = "GRID_ALBUM";
    public static void setGridAlbum(Context context, boolean gridAlbum) {
        SharedPreference.setBoolean(context, GRID_ALBUM, gridAlbum);
    }
    public static boolean getGridAlbum(Context context) {
        // Defaults to false until setGridAlbum stores true.
        return SharedPreference.getBoolean(context, GRID_ALBUM, false);
    }

    private static final String KEY_PREFER_ANDROID_PLAYER = "KEY_PREFER_ANDROID_PLAYER";
    public static boolean getPreferAndroidPlayer(Context context) {
        // Defaults to false.
        return SharedPreference.getBoolean(context, KEY_PREFER_ANDROID_PLAYER, false);
    }
    public static void setPreferAndroidPlayer(Context context, boolean preferAndroidPlayer) {
        SharedPreference.setBoolean(context, KEY_PREFER_ANDROID_PLAYER, preferAndroidPlayer);
    }

    private static final String RUN_IMPORT_GOOGLE_AUTO = "RUN_IMPORT_GOOGLE_AUTO";
    public static boolean getRunImportGoogleAuto(Context context) {
        // Reads false until enableImportGoogleAuto has stored true.
        return SharedPreference.getBoolean(context, RUN_IMPORT_GOOGLE_AUTO, false);
    }
    public static void enableImportGoogleAuto(Context context){
        // Writes true only, since the method takes no flag.
        SharedPreference.setBoolean(context, RUN_IMPORT_GOOGLE_AUTO, true);
    }
    // Playlist

    private static final String PLAYLIST_SORT_BY = "PLAYLIST_SORT_BY";
    /**
     * Parses with SortType.valueOf, as the album and artist getters do, while the other sort
     * getters use SortType.fromString. The default text is NAME.toString(), and the setter stores
     * toString() too, so both sides use the same form.
     */
    public static SortType getPlaylistSortBy(Context context) {
        return SortType.valueOf(SharedPreference.getString(context, PLAYLIST_SORT_BY,
                SortType.NAME.toString()));
    }
    public static void setPlaylistSortBy(Context context, SortType sortBy) {
        // Stores the sort type as its toString text, which is the form every sort getter here
        // reads back.
        SharedPreference.setString(context, PLAYLIST_SORT_BY, sortBy.toString());
    }

    private static final String PLAYLIST_SORT_ASCENDING = "PLAYLIST_SORT_ASCENDING";
    /**
     * The direction is kept under its own key apart from the sort field, so changing one leaves
     * the other untouched; the default true means ascending.
     */
    public static boolean getPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, PLAYLIST_SORT_ASCENDING, true);
    }
    public static void setPlaylistSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, PLAYLIST_SORT_ASCENDING, ascending);
    }

    // Song

    private static final String SONG_SORT_BY = "SONG_SORT_BY";
    public static SortType getSongSortBy(Context context) {
        // Reads through SortType.fromString with NAME as the default text.
        return SortType.fromString(SharedPreference.getString(context, SONG_SORT_BY,
                SortType.NAME.toString()));
    }
    public static void setSongSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, SONG_SORT_BY, sortBy.toString());
    }

    private static final String SONG_SORT_ASCENDING = "SONG_SORT_ASCENDING";
    public static boolean getSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, SONG_SORT_ASCENDING, true);
    }
    public static void setSongSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, SONG_SORT_ASCENDING, ascending);
    }

    // Audiobook

    private static final String AUDIOBOOK_SORT_BY = "AUDIOBOOK_SORT_BY";
    public static SortType getAudiobookSortBy(Context context) {
        // Audiobooks default to MANUAL rather than NAME.
        return SortType.fromString(SharedPreference.getString(context, AUDIOBOOK_SORT_BY,
                SortType.MANUAL.toString()));
    }
    public static void setAudiobookSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, AUDIOBOOK_SORT_BY, sortBy.toString());
    }

    private static final String AUDIOBOOK_SORT_ASCENDING = "AUDIOBOOK_SORT_ASCENDING";
    public static boolean getAudiobookSortAscending(Context context) {
        return SharedPreference.getBoolean(context, AUDIOBOOK_SORT_ASCENDING, true);
    }
    public static void setAudiobookSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, AUDIOBOOK_SORT_ASCENDING, ascending);
    }

    // Album

    private static final String ALBUM_SORT_BY = "ALBUM_SORT_BY";
    public static SortType getAlbumSortBy(Context context) {
        // Uses valueOf like the playlist getter, with NAME as the default.
        return SortType.valueOf(SharedPreference.getString(context, ALBUM_SORT_BY,
                SortType.NAME.toString()));
    }
    public static void setAlbumSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, ALBUM_SORT_BY, sortBy.toString());
    }

    private static final String ALBUM_SORT_ASCENDING = "ALBUM_SORT_ASCENDING";
    public static boolean getAlbumSortAscending(Context context) {
        return SharedPreference.getBoolean(context, ALBUM_SORT_ASCENDING, true);
    }
    public static void setAlbumSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ALBUM_SORT_ASCENDING, ascending);
    }

    // Artist

    private static final String ARTIST_SORT_BY = "ARTIST_SORT_BY";
    public static SortType getArtistSortBy(Context context) {
        // Uses valueOf like the playlist and album getters, with NAME as the default.
        return SortType.valueOf(SharedPreference.getString(context, ARTIST_SORT_BY,
                SortType.NAME.toString()));
    }
    public static void setArtistSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, ARTIST_SORT_BY, sortBy.toString());
    }

    private static final String ARTIST_SORT_ASCENDING = "ARTIST_SORT_ASCENDING";
    public static boolean getArtistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, ARTIST_SORT_ASCENDING, true);
    }
    public static void setArtistSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ARTIST_SORT_ASCENDING, ascending);
    }

    // Song in Artist Details

    private static final String SONG_SORT_ARTIST_DETAILS_BY = "SONG_SORT_ARTIST_DETAILS_BY";
    public static SortType getSongSortArtistDetailsBy(Context context) {
        // Songs in artist details default to ALBUM.
        return SortType.fromString(SharedPreference.getString(context, SONG_SORT_ARTIST_DETAILS_BY,
                SortType.ALBUM.toString()));
    }
    public static void setSongSortArtistDetailsBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, SONG_SORT_ARTIST_DETAILS_BY, sortBy.toString());
    }

    private static final String SONG_SORT_ARTIST_DETAILS_ASCENDING = "SONG_SORT_ARTIST_DETAILS_ASCENDING";
    public static boolean getSongSortArtistDetailsAscending(Context context) {
        return SharedPreference.getBoolean(context, SONG_SORT_ARTIST_DETAILS_ASCENDING, true);
    }
    public static void setSongSortArtistDetailsAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, SONG_SORT_ARTIST_DETAILS_ASCENDING, ascending);
    }

    // Song in Folder Details

    private static final String SONG_SORT_FOLDER_DETAILS_BY = "SONG_SORT_FOLDER_DETAILS_BY";
    public static SortType getSongSortFolderDetailsBy(Context context) {
        // Songs in folder details default to NAME.
        return SortType.fromString(SharedPreference.getString(context, SONG_SORT_FOLDER_DETAILS_BY,
                SortType.NAME.toString()));
    }
    public static void setSongSortFolderDetailsBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, SONG_SORT_FOLDER_DETAILS_BY, sortBy.toString());
    }

    private static final String SONG_SORT_FOLDER_DETAILS_ASCENDING = "SONG_SORT_FOLDER_DETAILS_ASCENDING";
    public static boolean getSongSortFolderDetailsAscending(Context context) {
        return SharedPreference.getBoolean(context, SONG_SORT_FOLDER_DETAILS_ASCENDING, true);
    }
    public static void setSongSortFolderDetailsAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, SONG_SORT_FOLDER_DETAILS_ASCENDING, ascending);
    }

    // Song in Add Song Playlist

    private static final String ADDSONGPLAYLIST_SORT_BY = "ADDSONGPLAYLIST_SORT_BY";
    public static SortType getAddSongPlaylistSortBy(Context context) {
        // The sort-field key has no underscores between words, but the matching direction key
        // below does, so the two keys are not formed the same way.
        return SortType.fromString(SharedPreference.getString(context, ADDSONGPLAYLIST_SORT_BY,
                SortType.NAME.toString()));
    }
    public static void setAddSongPlaylistSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, ADDSONGPLAYLIST_SORT_BY, sortBy.toString());
    }

    private static final String ADD_SONG_PLAYLIST_SORT_ASCENDING = "ADD_SONG_PLAYLIST_SORT_ASCENDING";
    public static boolean getAddSongPlaylistAscending(Context context) {
        return SharedPreference.getBoolean(context, ADD_SONG_PLAYLIST_SORT_ASCENDING, true);
    }
    public static void setAddSongPlaylistAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ADD_SONG_PLAYLIST_SORT_ASCENDING, ascending);
    }

    // Song in Add Song Book

    private static final String ADDSONGBOOK_SORT_BY = "ADDSONGBOOK_SORT_BY";
    public static SortType getAddSongBookSortBy(Context context) {
        // The default DURATION combined with the default false from getAddSongBookAscending gives
        // duration order, not ascending, on first use.
        return SortType.fromString(SharedPreference.getString(context, ADDSONGBOOK_SORT_BY,
                SortType.DURATION.toString()));
    }
    public static void setAddSongBookSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, ADDSONGBOOK_SORT_BY, sortBy.toString());
    }

    private static final String ADD_SONG_BOOK_SORT_ASCENDING = "ADD_SONG_BOOK_SORT_ASCENDING";
    public static boolean getAddSongBookAscending(Context context) {
        // Defaults to false, unlike the other direction getters for song lists.
        return SharedPreference.getBoolean(context, ADD_SONG_BOOK_SORT_ASCENDING, false);
    }
    public static void setAddSongBookAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ADD_SONG_BOOK_SORT_ASCENDING, ascending);
    }

    // Song in Album

    private static final String SONG_SORT_IN_ALBUM_BY = "SONG_SORT_IN_ALBUM_BY";
    public static SortType getSongSortInAlbumBy(Context context) {
        // Songs within an album default to ORDER_IN_ALBUM.
        return SortType.fromString(SharedPreference.getString(context, SONG_SORT_IN_ALBUM_BY,
                SortType.ORDER_IN_ALBUM.toString()));
    }
    public static void setSongSortInAlbumBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, SONG_SORT_IN_ALBUM_BY, sortBy.toString());
    }

    private static final String SONG_SORT_IN_ALBUM_ASCENDING = "SONG_SORT_IN_ALBUM_ASCENDING";
    public static boolean getSongSortInAlbumAscending(Context context) {
        return SharedPreference.getBoolean(context, SONG_SORT_IN_ALBUM_ASCENDING, true);
    }
    public static void setSongSortInAlbumAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, SONG_SORT_IN_ALBUM_ASCENDING, ascending);
    }

    // Video
    private static final String VIDEO_SORT_BY = "VIDEO_SORT_BY";
    public static SortType getVideoSortBy(Context context) {
        // Videos default to DATE_ADDED, and getVideoSortAscending defaults to false, so the first
        // use is not in ascending order.
        return SortType.fromString(SharedPreference.getString(context, VIDEO_SORT_BY,
                SortType.DATE_ADDED.toString()));
    }
    public static void setVideoSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, VIDEO_SORT_BY, sortBy.toString());
    }

    private static final String VIDEO_SORT_ASCENDING = "VIDEO_SORT_ASCENDING";
    public static boolean getVideoSortAscending(Context context) {
        return SharedPreference.getBoolean(context, VIDEO_SORT_ASCENDING, false);
    }
    public static void setVideoSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, VIDEO_SORT_ASCENDING, ascending);
    }

    // Video In Folder
    private static final String VIDEO_IN_FOLDER_SORT_BY = "VIDEO_IN_FOLDER_SORT_BY";
    public static SortType getVideoInFolderSortBy(Context context) {
        // Matches the video defaults: DATE_ADDED with ascending false.
        return SortType.fromString(SharedPreference.getString(context, VIDEO_IN_FOLDER_SORT_BY,
                SortType.DATE_ADDED.toString()));
    }
    public static void setVideoInFolderSortBy(Context context, SortType sortBy) {
        SharedPreference.setString(context, VIDEO_IN_FOLDER_SORT_BY, sortBy.toString());
    }

    private static final String VIDEO_IN_FOLDER_SORT_ASCENDING = "VIDEO_IN_FOLDER_SORT_ASCENDING";
    public static boolean getVideoInFolderSortAscending(Context context) {
        return SharedPreference.getBoolean(context, VIDEO_IN_FOLDER_SORT_ASCENDING, false);
    }
    public static void setVideoInFolderSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, VIDEO_IN_FOLDER_SORT_ASCENDING, ascending);
    }

    // On/Off Player Utils
    private static final String ON_OFF_HIDE_SONG = "ON_OFF_HIDE_SONG";
    public static void setOnOffHideSong(Context context, boolean isOn) {
        SharedPreference.setBoolean(context, ON_OFF_HIDE_SONG, isOn);
    }
    public static boolean getOnOffHideSong(Context context) {
        // Defaults to false, as do the other ON_OFF toggles below.
        return SharedPreference.getBoolean(context, ON_OFF_HIDE_SONG, false);
    }

    private static final String ON_OFF_SHAKE_HAND = "ON_OFF_SHAKE_HAND";
    public static void setOnOffShakeHand(Context context, boolean isOn) {
        SharedPreference.setBoolean(context, ON_OFF_SHAKE_HAND, isOn);
    }
    public static boolean getOnOffShakeHand(Context context) {
        return SharedPreference.getBoolean(context, ON_OFF_SHAKE_HAND, false);
    }

    private static final String ON_OFF_FADE_VOLUME = "ON_OFF_FADE_VOLUME";
    public static void setOnOffFadeVolume(Context context, boolean isOn) {
        SharedPreference.setBoolean(context, ON_OFF_FADE_VOLUME, isOn);
    }
    public static boolean getOnOffFadeVolume(Context context) {
        return SharedPreference.getBoolean(context, ON_OFF_FADE_VOLUME, false);
    }

    private static final String ON_OFF_PLAY_LOCKSCREEN = "ON_OFF_PLAY_LOCKSCREEN";
    public static void setOnOffPlayLockscreen(Context context, boolean isOn) {
        SharedPreference.setBoolean(context, ON_OFF_PLAY_LOCKSCREEN, isOn);
    }
    public static boolean getOnOffPlayLockscreen(Context context) {
        return SharedPreference.getBoolean(context, ON_OFF_PLAY_LOCKSCREEN, false);
    }

    private static final String DURATION_HIDE_SONG = "DURATION_HIDE_SONG";
    public static void setDurationHideSong(Context context, long duration) {
        SharedPreference.setLong(context, DURATION_HIDE_SONG, duration);
    }
    public static long getDurationHideSong(Context context) {
        // Stored with setLong and read with getLong under the same key, with a default of 3000.
        return SharedPreference.getLong(context, DURATION_HIDE_SONG, 3000L);
    }

    private static final String ON_OFF_HIDE_VIDEO = "ON_OFF_HIDE_VIDEO";
    public static void setOnOffHideVideo(Context context, boolean isOn) {
        SharedPreference.setBoolean(context, ON_OFF_HIDE_VIDEO, isOn);
    }
    public static boolean getOnOffHideVideo(Context context) {
        return SharedPreference.getBoolean(context, ON_OFF_HIDE_VIDEO, false);
    }

    private static final String DURATION_HIDE_VIDEO = "DURATION_HIDE_VIDEO";
    public static void setDurationHideVideo(Context context, long duration) {
        SharedPreference.setLong(context, DURATION_HIDE_VIDEO, duration);
    }
    public static long getDurationHideVideo(Context context) {
        // Same default of 3000 as the song duration, kept under a separate key.
        return SharedPreference.getLong(context, DURATION_HIDE_VIDEO, 3000L);
    }

    private static final String TIMER_SONG = "TIMER_SONG";
    public static void setTimerSong(Context context, long duration) {
        SharedPreference.setLong(context, TIMER_SONG, duration);
    }
    public static long getTimerSong(Context context) {
        // Defaults to 0.
        return SharedPreference.getLong(context, TIMER_SONG, 0L);
    }

    // Subtitle on video
    private static final String SUBTITLE_COLOR = "SUBTITLE_COLOR";
    public static void setSubtitleColor(Context context, int color) {
        SharedPreference.setInt(context, SUBTITLE_COLOR, color);
    }
    public static int getSubtitleColor(Context context) {
        // Color.WHITE is an ARGB int, so it is stored and read with the int accessors.
        return SharedPreference.getInt(context, SUBTITLE_COLOR, Color.WHITE);
    }

    private static final String SUBTITLE_SIZE = "SUBTITLE_SIZE";
    public static void setSubtitleSize(Context context, int size) {
        SharedPreference.setInt(context, SUBTITLE_SIZE, size);
    }
    public static int getSubtitleSize(Context context) {
        // Defaults to 14.
        return SharedPreference.getInt(context, SUBTITLE_SIZE, 14);
    }

    private static final String SUBTITLE_DELAY = "SUBTITLE_DELAY";
    public static void setSubtitleDelay(Context context, int delay) {
        SharedPreference.setInt(context, SUBTITLE_DELAY, delay);
    }
    public static int getSubtitleDelay(Context context) {
        // Stored as a signed int with a default of 0, so negative values pass through unchanged.
        return SharedPreference.getInt(context, SUBTITLE_DELAY, 0);
    }

    private static final String PLAYER_BRIGHTNESS = "PLAYER_BRIGHTNESS";
    public static void setPlayerBrightness(Context context, int brightness) {
        SharedPreference.setInt(context, PLAYER_BRIGHTNESS, brightness);
    }
    public static int getPlayerBrightness(Context context) {
        // Defaults to -50, the only negative default in this class.
        return SharedPreference.getInt(context, PLAYER_BRIGHTNESS, -50);
    }

    private static final String Count_Touch_Drag_Guide = "Count_Touch_Drag_Guide";
    public static void setCountTouchDragGuide(Context context, int isGuide) {
        // The parameter is named isGuide but holds an int count, stored as written.
        SharedPreference.setInt(context, Count_Touch_Drag_Guide, isGuide);
    }
    public static int getCountTouchDragGuide(Context context) {
        return SharedPreference.getInt(context, Count_Touch_Drag_Guide, 0);
    }

    private static final String SMART_PLAYLIST_SHOW = "SMART_PLAYLIST_SHOW";
    public static boolean getSmartPlaylistShow(Context context) {
        // Defaults to true; this class has no setter for this key.
        return SharedPreference.getBoolean(context, SMART_PLAYLIST_SHOW, true);
    }

    private static final String SAVE_PLAYED_SONG = "SAVE_PLAYED_SONG";
    public static boolean getSavePlayedSong(Context context) {
        // Defaults to false; this class has no setter for this key.
        return SharedPreference.getBoolean(context, SAVE_PLAYED_SONG, false);
    }


    private static final String KEY_ADS_CLICKED_TIME = "KEY_ADS_CLICKED_TIME";
    /**
     * With no click stored, lastClickTime is 0 and the elapsed value is the whole current epoch
     * time, so the method returns true before any click. For example, a click at T checked at T +
     * 90,000 returns true with the flag set (90,000 > 60,000) and false without it (90,000 <=
     * 7,200,000).
     */
    public static boolean isAdsCooldownOver(Context context) {
        long lastClickTime = SharedPreference.getLong(context, KEY_ADS_CLICKED_TIME, 0L);
        // one minute when the flag is set, two hours otherwise
        if (FeatureFlags.DISABLED) {
            return (System.currentTimeMillis() - lastClickTime) > 60000L;
        }
        // 7,200,000 equals 2 × 60 × 60 × 1000. The test is strictly greater, so a check exactly at
        // the boundary returns false, and a clock set back before lastClickTime gives a negative
        // difference and also false.
        return (System.currentTimeMillis() - lastClickTime) > 7200000L;
    }

    public static void markAdsClicked(Context context) {
        // Records the current time, which restarts the window that isAdsCooldownOver measures.
        SharedPreference.setLong(context, KEY_ADS_CLICKED_TIME, System.currentTimeMillis());
    }

    private static final String TIME_FIRST_OPEN_APP = "TIME_FIRST_OPEN_APP";
    public static long getFirstOpenTime(Context context) {
        // Treats 0 or a negative value as unset. The first such call stores the current time and
        // returns it, and later calls return that stored value.
        long time = SharedPreference.getLong(context, TIME_FIRST_OPEN_APP, 0L);
        if (time <= 0) {
            time = System.currentTimeMillis();
            SharedPreference.setLong(context, TIME_FIRST_OPEN_APP, time);
        }
        return time;
    }

    private static final String FULL_ADS_OPEN_SHOW_TIME = "FULL_ADS_OPEN_SHOW_TIME";
    public static boolean isFullAdsShowDue(Context context) {
        // A missing timestamp is not treated as elapsed here, unlike in isAdsCooldownOver.
        long startTime = SharedPreference.getLong(context, FULL_ADS_OPEN_SHOW_TIME, 0L);
        if (startTime <= 0) {
            // Storing the current time on the first check means the earliest true comes one full
            // window later, for example after more than 60,000 ms when the flag is set.
            markFullAdsShown(context);
            return false;
        }

        // one minute when the flag is set, two hours otherwise
        if (FeatureFlags.DISABLED) {
            return (System.currentTimeMillis() - startTime) > 60000L;
        }
        // Uses the same strict comparison and two-hour window as isAdsCooldownOver, measured from
        // the last markFullAdsShown call.
        return (System.currentTimeMillis() - startTime) > 7200000L;
    }

    public static void markFullAdsShown(Context context) {
        // Resets the start time that isFullAdsShowDue measures from; isFullAdsShowDue also calls
        // it when no time is stored yet.
        SharedPreference.setLong(context, FULL_ADS_OPEN_SHOW_TIME, System.currentTimeMillis());
    }
}
