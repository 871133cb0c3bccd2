/*
 * Fetches top played media items with one GreenDAO helper call, passing the fixed
 * NUM_TOP_PLAYED_ITEMS as the requested number of entries.
 */
package app.recent;

import android.content.Context;

import androidx.annotation.NonNull;

import app.database.DatabaseManager;
import app.sort.MediaItem;

import java.util.List;

public class TopPlayedProvider {

    private static final int NUM_TOP_PLAYED_ITEMS = 30;

    @NonNull
    public static List<MediaItem> getTopPlayed(@NonNull Context context) {

        return DatabaseManager.getInstance().getGreenDAOHelper().getTopPlayed(NUM_TOP_PLAYED_ITEMS);
    }
}
