/*
 * Presenter for a PlaylistView with two jobs. It lists an artist's songs that are not yet in a
 * playlist, and it saves a chosen song list into a playlist. Both jobs query the GreenDAO helper
 * on the RxJava io scheduler and deliver results on the Android main thread. Because the view can
 * detach at any time, getView() is checked before every view call.
 */
package playlist.songs;

import android.content.Context;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import ui.fragments.Presenter;
import app.util.MediaUtils;
import views.PlaylistView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlaylistSongAdder extends Presenter<PlaylistView> {

    private Context context;
    private GreenDAOHelper dbHelper;

    public PlaylistSongAdder(Context context) {

        this.context = context;
        // The helper is fetched once here. addSongs fetches it again from DatabaseManager instead
        // of using this field.
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        dbHelper = databaseManager.getGreenDAOHelper();
    }

    public void addArtistToPlaylist(final String artistName, final Playlist playlist) {
        // With no attached view, no query is started.
        if (getView() == null) {
            return;
        }
        Observable.create( emitter -> {
            try {
                List<Song> songsToAdd = new ArrayList<>();
                // Membership is compared against Song.getId(), so the set must hold IDs of that
                // same kind.
                HashSet<Long> playListSongsSet = dbHelper.getMediaByTypeInPlaylist(playlist.getId(), 1);
                List<Song> artistSongs = dbHelper.getSongListOfArtist(
                        artistName,
                        AppSettings.getSongSortArtistDetailsBy(context),
                        AppSettings.getSongSortArtistDetailsAscending(context));
                if (artistSongs == null) artistSongs = new ArrayList<>();

                // With no existing entries, every artist song is kept and setHasExistingSongs is
                // never called.
                if (playListSongsSet == null || playListSongsSet.isEmpty()) {
                    songsToAdd.addAll(artistSongs);
                } else {
                    // For artist songs with IDs 1, 2 and 3 and a playlist holding {2}, songsToAdd
                    // becomes [1, 3] and setHasExistingSongs(true) is called once. This runs on
                    // the io thread, not the main thread.
                    if (!artistSongs.isEmpty()) {
                        for (Song appSong: artistSongs) {
                            Long songID = appSong.getId();
                            if (!playListSongsSet.contains(songID)) {
                                songsToAdd.add(appSong);
                            } else {
                                if (getView() != null) {
                                    getView().setHasExistingSongs( true);
                                }
                            }
                        }
                    }
                }
                emitter.onNext(songsToAdd);
            } catch (Exception e){
                emitter.onError(e);
            }
            emitter.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> {
                    if (getView() != null) {
                        // The cast is needed because the Observable is created without a type, so
                        // items arrive as Object.
                        getView().showSongs((List<Song>) songs);
                    }
                },
                e -> {
                    // On error the view still gets an empty list. A failure inside that call is
                    // only logged.
                    DebugLog.loge(e.getMessage());
                    try {
                        if (getView() != null) {
                            getView().showSongs(new ArrayList<>());
                        }
                    } catch (Exception ex){
                        DebugLog.loge(ex);
                    }
                });
    }

    public void addSongs(final List<Song> songs, final long playlistId) {
        // An empty selection shows a toast and writes nothing.
        if (songs.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_song);
            return;
        }
        Observable.create(emitter -> {
            DatabaseManager.getInstance()
                    .getGreenDAOHelper()
                    .addMediaToPlaylist(new ArrayList<>(songs), playlistId);
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (getView() != null) {
                        getView().onVideosAddedToPlaylist();
                    }
                }, e -> {
                    // A failed write is only logged. The view gets no callback.
                    DebugLog.loge(e.getMessage());
                });
    }
}
