/*
 * Persists the playback queue as rows of media id and media type in a local SQLite table, and
 * rebuilds it into media items on load. Saving wipes the table and reinserts the whole list in
 * chunked transactions. Loading resolves each row through the shared database manager and drops
 * rows whose item is missing, is the empty-song placeholder, or whose file no longer exists on
 * disk. One process-wide instance is handed out by getInstance.
 */
package app.playback.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.database.DatabaseManager;
import app.sort.MediaItem;

import com.elteren.player.music.data.models.Song;

import java.io.File;
import java.util.ArrayList;

public class PlaybackQueueDbHelper extends SQLiteOpenHelper {

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static @Nullable
    PlaybackQueueDbHelper instance;


    public PlaybackQueueDbHelper(Context context) {
        super(context, "music_playback_state.db", null, 1);
    }

    private void createTable(@NonNull final SQLiteDatabase db) {
        // The AUTOINCREMENT key grows with each insert; media_type 1 is read back as music and any
        // other value as video.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "original_playing_queue" +
                "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "media_id" + " LONG NOT NULL," +
                "media_type" + " INT NOT NULL);");
    }

    @NonNull
    public static synchronized PlaybackQueueDbHelper getInstance(@NonNull final Context context) {
        if (instance == null) {
            // Keeping only the application context means the helper does not hold on to whichever
            // activity first asked for it.
            instance = new PlaybackQueueDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(@NonNull SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @NonNull
    private ArrayList<MediaItem> querySongs(@NonNull final String tableName) {
        return cursorToSongs(
                getReadableDatabase().query(
                        tableName,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                )
        );
    }

    @Nullable
    private static MediaItem cursorToSong(@NonNull Cursor cursor) {
        // Column 1 is media_id and column 2 is media_type, matching the table's column order
        // because the query selects all columns.
        long id = cursor.getLong(1);
        MediaItem mediaItem;
        if (cursor.getInt(2) == 1) {
            //music
            mediaItem = DatabaseManager.getInstance().getGreenDAOHelper().getSong(id);

        } else {
            //video
            mediaItem = DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(id);
        }
        // A null lookup, the placeholder song, or a file deleted since saving all give null, which
        // cursorToSongs skips.
        if (mediaItem != null && mediaItem != Song.EMPTY_SONG) {
            File file = new File(mediaItem.getData());
            return file.exists() ? mediaItem : null;
        } else {
            return null;
        }


    }

    private ArrayList<MediaItem> cursorToSongs(@Nullable final Cursor cursor) {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // A null or empty cursor yields an empty list; a non-null cursor is closed in either case.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MediaItem mediaItem = cursorToSong(cursor);
                if (mediaItem != null) {
                    mediaItems.add(mediaItem);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaItems;
    }

    private synchronized void replaceSongs(final String tableName, @NonNull final ArrayList<MediaItem> list) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // Clearing commits in its own transaction before any insert begins.
            database.delete(tableName, null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        int rowAffected = 0;
        final int chunkSize = 20;
        while (rowAffected < list.size()) {
            database.beginTransaction();
            try {
                // Example: 45 items are written as rows 0–19, 20–39 and 40–44 in three
                // transactions; rowAffected then reaches 60 and the loop ends.
                for (int i = rowAffected; i < list.size() && i < rowAffected + chunkSize; i++) {
                    final MediaItem song = list.get(i);
                    final ContentValues values = new ContentValues(2);
                    values.put("media_id", song.getId());
                    values.put("media_type", song.getMediaType());
                    database.insert(tableName, null, values);
                }

                database.setTransactionSuccessful();
                // Adding the full chunk size may pass the list length on the last chunk, which the
                // while test allows.
                rowAffected += chunkSize;
            } finally {
                database.endTransaction();
            }
        }
    }

    @NonNull
    public ArrayList<MediaItem> loadOriginalQueue() {
        return querySongs("original_playing_queue");
    }

    public synchronized void saveOriginalQueue(@NonNull final ArrayList<MediaItem> mediaItems) {
        replaceSongs("original_playing_queue", mediaItems);
    }

}
