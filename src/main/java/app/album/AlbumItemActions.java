/*
 * Supplies the album-specific hooks of MediaActionHandler, working on an Album by its name through
 * the GreenDAO helper from DatabaseManager. Deleting and renaming act on the stored songs of the
 * album, and the finish hooks turn the boolean result into a success or failure toast. Adding to a
 * playlist opens SongToPlaylistActivity, while every other menu action first loads the album's
 * songs off the main thread in the saved in-album sort order and then passes them to
 * performSongAction.
 */
package app.album;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Album;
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

public class AlbumItemActions extends MediaActionHandler {

    public AlbumItemActions(Context context) {
        super(context);
    }

    @Override
    protected boolean deleteFromStorage(Object item) {
        Album album = (Album) item;
        // Deletes by album name only, so the result is whatever deleteAlbum reports for that name.
        return DatabaseManager.getInstance().getGreenDAOHelper().deleteAlbum(album.getAlbumName());
    }

    @Override
    protected boolean renameInStorage(Object item, String newName) {
        Album album = (Album) item;
        if (album != null) {
            // No album row is renamed here: the new name is written into every song of the album
            // and saved with one updateSongs call. A null album, or one with no songs, writes
            // nothing, and the method returns true in every case.
            List<Song> songList = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongInAlbum(album.getAlbumName());
            if (songList != null && !songList.isEmpty()) {
                List<Song> updateList = new ArrayList<>();
                for (Song song : songList) {
                    song.setAlbumName(newName);
                    updateList.add(song);
                }
                DatabaseManager.getInstance().getGreenDAOHelper().updateSongs(updateList);
            }
        }
        return true;
    }

    @Override
    protected void onDeleteFinished(Object item, boolean success) {
        MediaUtils.showToastResource(context,
                success ? R.string.msg_delete_album_ok : R.string.msg_delete_album_failed);
    }

    @Override
    protected void onRenameFinished(Object item, boolean success) {
        MediaUtils.showToastResource(context,
                success ? R.string.msg_rename_album_ok : R.string.msg_rename_album_failure);
    }

    @Override
    protected String getDeleteMessage(Object item) {
        return context.getString(R.string.confirm_delete_album);
    }

    @Override
    protected String getRenameTitle(Object item) {
        return context.getString(R.string.lbl_rename_album);
    }

    @Override
    public void deleteItem(Object item) {
        // Below Android R (API 30) the base class handles deletion; from R on, deletion of the
        // album's songs goes through MusicPlayer.requestDelete, which gets a new ArrayList holding
        // the songs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            super.deleteItem(item);
        } else {
            //Request user before delete
            Album album = (Album) item;
            List<Song> songs = DatabaseManager.getInstance().getGreenDAOHelper()
                    .getAllSongInAlbum(album.getAlbumName());
            if (songs != null && !songs.isEmpty()) {
                boolean confirmSent = MusicPlayer.requestDelete(context, new ArrayList<>(songs));
                // Only a request that could not be sent is reported here, as a failure toast; if
                // the album has no songs, nothing is requested and no toast appears.
                if (!confirmSent) {
                    onDeleteFinished(item, false);
                }
            }
        }
    }

    @Override
    protected void handleOtherAction(Object item, MediaMenuAction action) {
        Album album = (Album) item;

        if (action == MediaMenuAction.ADD_TO_PLAY_LIST) {
            Intent newIntent = new Intent(context, SongToPlaylistActivity.class);
            // The target activity receives only the album name, under the "ALBUM_NAME" extra, not
            // the song list.
            newIntent.putExtra("ALBUM_NAME", album.getAlbumName());
            startActivityWithLog(context, newIntent);
        } else {
            // Every other action needs the album's songs, loaded through Observable in the sort order
            // set for songs inside an album; errors are only logged.
            Observable.<List<Song>>create(emitter -> loadSongsInAlbum(album, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(songs -> onSongsLoaded(action, songs),
                            AlbumItemActions::logError);
        }
    }

    private void loadSongsInAlbum(Album album, ObservableEmitter emitter) throws Exception {
        try {
            List<Song> songs = DatabaseManager.getInstance().getGreenDAOHelper().getSongListInAlbum(
                    album.getAlbumName(),
                    AppSettings.getSongSortInAlbumBy(context),
                    AppSettings.getSongSortInAlbumAscending(context)
            );
            // A null result from the database becomes an empty list, so on success onSongsLoaded
            // always receives a list.
            emitter.onNext(songs != null ? songs : new ArrayList<>());
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onSongsLoaded(MediaMenuAction action, List songs) throws Exception {
        if (songs != null) {
            // The songs arrive in the sort order chosen in loadSongsInAlbum, and an empty string
            // is passed as the third argument.
            performSongAction(songs, action, "");
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        // Only the throwable's message is logged, not its stack trace.
        DebugLog.loge(throwable.getMessage());
    }

    // Logs the call through SafeDK and starts the activity unless the intent is null
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected String getName(Object item) {
        return ((Album) item).getAlbumName();
    }

    @Override
    protected String getDeleteTitle(Object item) {
        Album album = (Album) item;
        // Builds a two-line title: an album "Blue" with 12 tracks gives "Blue", a line break, then
        // the tracks label, a space and 12.
        return album.getAlbumName() + "\n"
                + context.getString(R.string.lbl_no_of_tracks) + " "
                + album.getNoOfTracks();
    }
}
