/*
 * Decides whether a song is an audiobook track. Null is never one, and a song flagged as from an
 * audiobook always is. Otherwise the answer comes from the database lookup by song id.
 */
package app.library;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;

import app.database.DatabaseManager;

public class AudioBookSongs {
    public static boolean isAudioBookSong(final Song songData) {
        if (songData == null) {
            return false;
        }
        if (songData.isFromAudioBook()) {
            return true;
        }
        GreenDAOHelper database = DatabaseManager.getInstance().getGreenDAOHelper();
        return database.getAnAudioBook(songData.getId()) != null;
    }
}
