/*
 * Groups the library's songs into Album and Artist summaries. loadAlbums and loadArtists wrap the
 * builders in cold Observables, so the DAO query and grouping run on subscription, on whatever
 * scheduler the caller chooses. Excluded songs are skipped, and names come from String.valueOf, so
 * a null name groups under "null". Each summary's artwork URI is built from the album id of the
 * first song that created it.
 */
package app.menu;

import android.content.ContentUris;
import android.net.Uri;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class MediaAggregator {
    /**
     * Searches the list linearly for an album whose name equals the given one; on a match it adds
     * one to that album's track count and returns true. It returns false for a null or empty name,
     * an empty list, or no match, which tells the caller to create a new entry.
     */
    public static boolean incrementAlbumTrackCount(String album, List<Album> mediaList, Song media) {
        if (album == null || album.isEmpty() || mediaList.isEmpty())
            return false;

        for (Album al : mediaList) {
            if (al == null) continue;

            try {
                if (al.getAlbumName() == null) continue;
                if (al.getAlbumName().equals(album)) {
                    al.setNoOfTracks(al.getNoOfTracks() + 1);

                    return true;
                }
            } catch (Exception e) {
                //ignored.
            }
        }

        return false;
    }
    private static void buildAlbums(GreenDAOHelper dao,ObservableEmitter emitter) throws Exception{
        List<Album> mediaList = new ArrayList<>();
        List<Song> songs = dao.getSongListCheckDuration(false);
        if (songs != null && !songs.isEmpty()) {
            Uri artworkUri3 = Uri.parse("content://media/external/audio/albumart");
            for (Song media : songs) {
                try {
                    if (media.getExclude()) continue;
                    // Albums are matched by name only, so same-titled albums by different artists
                    // merge into one entry. For example, songs in albums X, X and Y give X with 2
                    // tracks and Y with 1.
                    if (incrementAlbumTrackCount(String.valueOf(media.albumName), mediaList, media)) {
                        continue;
                    }
                    Uri uri = ContentUris.withAppendedId(artworkUri3, media.albumId);
                    // A new album starts at one track, counting this song.
                    Album modal = new Album(media.albumId, String.valueOf(media.albumName), String.valueOf(media.artistName), 1, uri);
                    mediaList.add(modal);
                } catch (Exception e) {
                    DebugLog.loge(e);
                }

            }

        }
        emitter.onNext(mediaList);
        emitter.onComplete();
    }

    private static void buildArtists(GreenDAOHelper dao, ObservableEmitter emitter) throws Exception {
        List<Artist> mediaList = new ArrayList<>();
        List<Song> songs = dao.getSongListCheckDuration(false);
        if (songs != null && !songs.isEmpty()) {
            // Keyed by artist name so that each song's lookup is constant time; the HashMap gives
            // the resulting list no defined order.
            Map<String, Artist> artistMap = new HashMap<>(songs.size());
            Artist artist;
            Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
            for (Song item : songs) {
                try {
                    if (item.getExclude()) continue;
                    String artistName = String.valueOf(item.artistName);
                    artist = artistMap.get(artistName);
                    if (artist == null) {
                        Uri uri = ContentUris.withAppendedId(artworkUri, item.albumId);
                        artist = new Artist(artistName, 0, 0, uri);
                        artistMap.put(artistName, artist);
                    }
                    // Each song adds one track, and addAlbum is called with the album name of
                    // every song, repeats included.
                    artist.setNoOfTracks(artist.getNoOfTracks() + 1);
                    artist.addAlbum(String.valueOf(item.albumName));
                } catch (Exception e) {
                    DebugLog.loge(e);
                }

            }
            mediaList.addAll(artistMap.values());
        }
        emitter.onNext(mediaList);
        emitter.onComplete();
    }

    public static Observable<List<Album>> loadAlbums(GreenDAOHelper dao) {
        return Observable.create(emitter -> buildAlbums(dao,emitter));
    }

    public static Observable<List<Artist>> loadArtists(GreenDAOHelper dao) {
        return Observable.create(emitter -> buildArtists(dao, emitter));
    }
}
