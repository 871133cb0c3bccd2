package app.recent;

import android.content.Context;

import androidx.annotation.NonNull;

import app.database.DatabaseManager;
import helpers.PlayerPreferences;
import app.sort.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides merged list of recently added songs and videos.
 * Interleaves songs and videos based on their dateAdded timestamps.
 */
public class RecentlyAddedProvider {

    /**
     * Returns songs and videos added within the configured number of days, merged by dateAdded.
     * The result is newest first only if both lists from the helper already are.
     */
    @NonNull
    public static List<MediaItem> getLastAddedSongsAndVideos(@NonNull Context context) {
        // Get days range from settings
        long days = PlayerPreferences.getInstance(context).getLastAddedDays();
        // dateAdded is in seconds, so the range becomes the earliest dateAdded that still counts.
        long minDateAdded = System.currentTimeMillis() / 1000 - days * 24 * 60 * 60;

        // Fetch songs and videos
        List<MediaItem> songs = DatabaseManager.getInstance()
                .getGreenDAOHelper()
                .getLastAddedSongList(minDateAdded);
        // A null list from the helper counts as empty, and so does the video list below.
        if (songs == null) {
            songs = new ArrayList<>();
        }

        List<MediaItem> videos = DatabaseManager.getInstance()
                .getGreenDAOHelper()
                .getLastAddedVideoList(minDateAdded);
        if (videos == null) {
            videos = new ArrayList<>();
        }

        // If either list is empty, just return the other
        if (songs.isEmpty()) {
            // The other list is returned as it is, not copied.
            return videos;
        }
        if (videos.isEmpty()) {
            return songs;
        }

        // Merge lists by interleaving based on dateAdded
        List<MediaItem> result = new ArrayList<>(songs.size() + videos.size());
        int totalCount = songs.size() + videos.size();

        int songIndex = 0;
        int videoIndex = 0;

        // Each pass adds at least one item, and once a list runs out the loop drains the other
        // list and stops, so it never runs past totalCount.
        for (int i = 0; i < totalCount; i++) {
            if (songIndex >= songs.size()) {
                // Only videos remaining
                while (videoIndex < videos.size()) {
                    result.add(videos.get(videoIndex++));
                }
                break;
            }

            if (videoIndex >= videos.size()) {
                // Only songs remaining
                while (songIndex < songs.size()) {
                    result.add(songs.get(songIndex++));
                }
                break;
            }

            MediaItem video = videos.get(videoIndex);
            MediaItem song= songs.get(songIndex);
            // Both have items - compare by dateAdded
            if (song.getDateAdded() > video.getDateAdded()) {
                // Song is more recent
                result.add(song);
                songIndex++;
            } else {
                // Ties go to the video because the test above is strict. For example, with both at
                // dateAdded 100 the video comes before the song.
                result.add(video);
                videoIndex++;
            }

        }

        return result;
    }
}
