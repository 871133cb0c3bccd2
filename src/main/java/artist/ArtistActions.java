/*
 * Supplies the artist-specific steps for the shared media menu flow: confirmation texts, result
 * toasts, deletion by artist name, and renaming by rewriting the artist name on each of that
 * artist's songs. Add-to-playlist opens a separate screen with the artist name. Every other menu
 * action first loads the artist's songs on an IO thread, sorted by the song sort settings. It then
 * hands them to the inherited song action on the main thread.
 */
package artist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.safedk.android.utils.Logger;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.menu.MediaActionHandler;
import app.menu.MediaMenuAction;
import app.util.MediaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ArtistActions extends MediaActionHandler {

    @Override
    protected void onDeleteFinished(Object object, boolean result) {
        MediaUtils.showToastResource(context, result ?
                R.string.msg_delete_artist_ok : R.string.msg_delete_artist_failed);
    }

    @Override
    protected void onRenameFinished(Object object, boolean result) {
        MediaUtils.showToastResource(context, result ?
                R.string.msg_rename_artist_ok : R.string.msg_rename_artist_failure);
    }

    /**
     * Emits the artist's songs as one list and puts an empty list in place of a null query result,
     * so subscribers never receive null. A thrown exception is sent as a stream error.
     */
    private void fetchSongs(Artist artist, ObservableEmitter<List<Song>> emitter) throws Exception {
        try {
            List<Song> songList = DatabaseManager.getInstance()
                    .getGreenDAOHelper().getSongListOfArtist(artist.getArtistName(),
                            AppSettings.getSongSortBy(context), AppSettings.getSongSortAscending(context));

            if (songList == null) {
                songList = new ArrayList<>();
            }

            emitter.onNext(songList);
        } catch (Exception e) {
            emitter.onError(e);
        }

        emitter.onComplete();
    }

    @Override
    protected boolean deleteFromStorage(Object object) {
        Artist artist = (Artist) object;
        // Deletion matches on the artist name only, and the helper's boolean is returned
        // unchanged.
        return DatabaseManager.getInstance().getGreenDAOHelper()
                .deleteArtist(artist.getArtistName());
    }

    public ArtistActions(Context context) {
        super(context);

    }

    @Override
    public void deleteItem(Object object) {
        // Below Android 11 the inherited delete flow runs, using deleteFromStorage above. From
        // Android 11 on, the artist's songs are instead passed as a new ArrayList to
        // MusicPlayer.requestDelete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            super.deleteItem(object);
        } else {
            final Artist artist = (Artist) object;

            List<Song> songList = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongOfArtist(artist.getArtistName());
            // An artist with no songs gets no request and no toast. A refused request shows the
            // failure toast at once, while an accepted one reports nothing from this method.
            if (songList != null && !songList.isEmpty()) {
                boolean result = MusicPlayer.requestDelete(context, new ArrayList<>(songList));
                if (!result) {
                    onDeleteFinished(object, false);
                }
            }

        }
    }

    @Override
    protected boolean renameInStorage(Object object, String name) {
        Artist artist = (Artist) object;

        // update artist name for songs also
        if (artist != null) {

            // Each song stored under the old name gets the new name, and all of them are written
            // back in one updateSongs call. For example, three songs of "A" become three songs of
            // "B".
            List<Song> songList = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongOfArtist(artist.getArtistName());
            if (songList != null && !songList.isEmpty()) {
                List<Song> updateList = new ArrayList<>();
                for (Song song : songList) {
                    song.setArtistName(name);
                    updateList.add(song);
                }

                DatabaseManager.getInstance().getGreenDAOHelper().updateSongs(updateList);
            }
        }

        // The method returns true on every path.
        return true;
    }

    private static void logError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
    }

    @Override
    protected String getDeleteTitle(Object object) {
        return context.getString(R.string.confirm_delete_artist);
    }

    @Override
    protected String getDeleteMessage(Object object) {
        Artist artist = (Artist) object;
        // Builds a two-line message: the artist name, then the track-count label, a space and the
        // count, for example 12 for a twelve-track artist.
        return artist.getArtistName() + "\n" + context.getString(R.string.lbl_no_of_tracks) + " " + artist.getNoOfTracks();
    }

    @Override
    protected String getName(Object object) {
        Artist artist = (Artist) object;
        return artist.getArtistName();
    }

    @Override
    protected String getRenameTitle(Object object) {
        return context.getString(R.string.lbl_rename_artist);
    }

    @Override
    protected void handleOtherAction(final Object item, final MediaMenuAction action) {
        final Artist artist = (Artist) item;

        // Add-to-playlist passes only the artist name, as the "ARTIST_NAME" extra, and returns
        // before any song loading.
        if (action == MediaMenuAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("ARTIST_NAME", artist.getArtistName());
            startActivitySafely(context, intent);

            return;
        }

        // Songs are fetched off the main thread and the action runs on the main thread; a fetch
        // error is only logged.
        Observable.create((ObservableEmitter<List<Song>> emitter) -> fetchSongs(artist, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> performAction(action, list),
                        e -> logError(e));
    }

    private void performAction(MediaMenuAction action, List<Song> list) throws Exception {
        if (list != null) {
            performSongAction(list, action, "");
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed to startActivity.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
