/*
 * Reads the ids already in the playlist and the album's songs on a background thread, keeps only
 * the songs whose id is not in that set, and hands the list to the view on the main thread. A song
 * left out because it is already present makes the view note that existing songs were found. A
 * failed read logs the error and shows an empty list instead.
 */
package albumdetail;

import android.content.Context;

import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import playlist.songs.PlaylistSongAdder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The album counterpart of PlaylistSongAdder: it lists an album's songs that are not yet in the
 * playlist, and adds the chosen ones the same way.
 */
public class AlbumDetailsPresenter extends PlaylistSongAdder {

    /**
     * Kept for reading the album sort settings inside the background task.
     */
    private Context context;

    public AlbumDetailsPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Keeps the album sort order. Returns at once when there is no view.
     */
    public void loadSongs(final String albumName, final Playlist playlist) {
        if (getView() == null) {
            return;
        }
        // The reads run on the io scheduler and showSongs runs on the main thread, so the database
        // work stays off the UI thread.
        Observable.create((ObservableEmitter<List<Song>> emitter) -> {
            try {
                HashSet<Long> playlistSongIds = DatabaseManager.getInstance().getGreenDAOHelper()
                        .getMediaByTypeInPlaylist(playlist.getId(), 1);
                List<Song> albumSongs = DatabaseManager.getInstance().getGreenDAOHelper().getSongListInAlbum(
                        albumName,
                        AppSettings.getSongSortInAlbumBy(context),
                        AppSettings.getSongSortInAlbumAscending(context));
                List<Song> songsToAdd = new ArrayList<>();
                if (albumSongs != null) {
                    // Example: album songs with ids 3, 5 and 8 and a playlist holding 5 give a
                    // list of 3 and 8, and setHasExistingSongs(true) is called once, for 5.
                    for (Song song : albumSongs) {
                        if (!playlistSongIds.contains(song.getId())) {
                            songsToAdd.add(song);
                        } else if (getView() != null) {
                            getView().setHasExistingSongs(true);
                        }
                    }
                }
                emitter.onNext(songsToAdd);
            } catch (Exception e) {
                // An exception from either read reaches the error callback below.
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> {
                    // The view may have gone while the reads ran, so it is checked again before
                    // use.
                    if (getView() != null) {
                        getView().showSongs(songs);
                    }
                }, e -> {
                    DebugLog.loge(e.getMessage());
                    if (getView() != null) {
                        getView().showSongs(new ArrayList<>());
                    }
                });
    }
}
