/*
 * Stores a playlist named Road holding one song through the DAO, then reads both back through the
 * content resolver as another app would. The provider's base URI lists playlists by PLAYLIST_NAME,
 * and the base URI with the playlist's id appended lists that playlist's songs by MEDIA_ID.
 */
package com.elteren.player.music.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.database.DatabaseManager;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistProviderTest {

    @Test
    public void anotherAppReadsThePlaylistsAndTheirSongs() {
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        Playlist road = dao.addNewPlayList("Road");
        // Id 7 is what the playlist's song row must report. The song is added to the playlist by
        // name, so the name must match the one given to addNewPlayList.
        Song song = new Song(7, "Tune", 1, 2020, 1000, "/sdcard/Music/Tune.mp3", 0, 1, "Album", 1, "Artist");
        dao.saveSong(song);
        dao.addMediaToPlaylist(song, "Road");

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor playlists = resolver.query(PlaylistProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(playlists.moveToFirst());
            assertEquals("Road", playlists.getString(playlists.getColumnIndexOrThrow("PLAYLIST_NAME")));
        }
        // The appended segment is the playlist's database id as decimal text.
        Uri roadUri = Uri.withAppendedPath(PlaylistProvider.CONTENT_URI, String.valueOf(road.getId()));
        try (Cursor songs = resolver.query(roadUri, null, null, null, null)) {
            assertEquals(1, songs.getCount());
            assertTrue(songs.moveToFirst());
            assertEquals((long) song.getId(), songs.getLong(songs.getColumnIndexOrThrow("MEDIA_ID")));
        }
    }
}
