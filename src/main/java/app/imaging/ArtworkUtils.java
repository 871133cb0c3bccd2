package app.imaging;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Album covers in the media store, and the temporary file a new cover is written to before it is
 * embedded in the audio files.
 */
public class ArtworkUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * A new empty file in the temporary directory for a cover image.
     */
    public static File createArtworkFile() throws IOException {
        return File.createTempFile("artwork", ".png");
    }

    /**
     * Points the album's cover at the image file, replacing any earlier one.
     */
    public static void insertAlbumArt(Context context, long albumId, String path) {
        deleteAlbumArt(context, albumId);
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("_data", path);
        context.getContentResolver().insert(ALBUM_ART_URI, values);
    }

    public static void deleteAlbumArt(Context context, long albumId) {
        context.getContentResolver().delete(getAlbumArtUri(albumId), null, null);
    }
}
