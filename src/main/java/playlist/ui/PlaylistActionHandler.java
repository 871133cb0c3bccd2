/*
 * Adapts the shared menu handling of MediaActionHandler to playlists. Each hook casts its Object
 * argument to Playlist, then either works on storage through the GreenDAO helper or supplies
 * dialog text and result toasts. ADD_TO_PLAY_LIST opens SongToPlaylistActivity with the playlist
 * id. Every other action first loads the playlist's media items and passes them to performAction.
 */
package playlist.ui;

import android.content.Context;
import android.content.Intent;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.elteren.player.playlist.data.Playlist;

import java.util.List;

import app.database.DatabaseManager;
import app.menu.MediaActionHandler;
import app.menu.MediaMenuAction;
import app.sort.MediaItem;
import app.sort.SortType;
import app.util.MediaUtils;

/**
 * Playlist-specific handler xử lý các operations với logic playlist
 */
public class PlaylistActionHandler extends MediaActionHandler {

    public PlaylistActionHandler(Context context) {
        super(context);
    }

    @Override
    protected void handleOtherAction(Object obj, MediaMenuAction action) {
        // The cast throws ClassCastException if obj is not a Playlist, so callers must pass only
        // Playlist objects here.
        Playlist playlist = (Playlist) obj;

        // ADD_TO_PLAY_LIST mở màn hình thêm bài hát vào playlist
        if (action == MediaMenuAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("PLAYLIST_ID", playlist.getId());
            context.startActivity(intent);
        } else {
            List<MediaItem> listItem;

            // Load songs from playlist or media store
            if (playlist.getId() < 0) {
                // Items for a negative id come from MediaUtils.getMediaListById instead of the
                // database, and the playlist's sort settings are not applied.
                listItem = MediaUtils.getMediaListById(context, playlist.getId());
            } else {
                SortType sort = SortType.fromValue(playlist.getSortType());
                // A stored value of 1 means ascending; any other value, such as 0, gives
                // descending order.
                boolean sortAsc = playlist.getIsSortAsc() == 1;
                listItem = DatabaseManager.getInstance().getGreenDAOHelper().getSongListOfPlaylist(playlist.getId(), sort, sortAsc);
            }

            executeAction(listItem, action, playlist.getShowedPlaylistName());
        }
    }

    @Override
    protected boolean deleteFromStorage(Object obj) {
        Playlist playlist = (Playlist) obj;
        return DatabaseManager.getInstance().getGreenDAOHelper().deletePlayList(playlist);
    }

    @Override
    protected boolean renameInStorage(Object obj, String newName) {
        Playlist playlist = (Playlist) obj;
        // The name is set on the object before the update, so the in-memory playlist keeps newName
        // even when updatePlayList returns false.
        playlist.setPlaylistName(newName);
        return DatabaseManager.getInstance().getGreenDAOHelper().updatePlayList(playlist);
    }

    @Override
    protected boolean canRename(Object obj, String newName) {
        // Check if playlist with same name exists
        Playlist playlistHasName = DatabaseManager.getInstance().getGreenDAOHelper().getPlaylistByName(newName);
        // Returns true when any stored playlist already has newName, after showing the "name
        // exists" toast; returns false when the lookup finds nothing.
        if (playlistHasName != null) {
            MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
            return true;
        }
        return false;
    }

    @Override
    protected String getName(Object obj) {
        return ((Playlist) obj).getShowedPlaylistName();
    }

    @Override
    protected String getDeleteTitle(Object obj) {
        return context.getString(R.string.confirm_delete_playlist);
    }

    @Override
    protected String getDeleteMessage(Object obj) {
        // Uses the stored name, while getName returns the display name from
        // getShowedPlaylistName.
        return ((Playlist) obj).getPlaylistName();
    }

    @Override
    protected void onDeleteFinished(Object obj, boolean success) {
        // The success flag picks the toast text, e.g. false shows msg_delete_playlist_failed.
        int toastMsg = success ? R.string.msg_delete_playlist_ok : R.string.msg_delete_playlist_failed;
        MediaUtils.showToastResource(context, toastMsg);
    }

    @Override
    protected String getRenameTitle(Object obj) {
        return context.getString(R.string.rename_playlist);
    }

    @Override
    protected void onRenameFinished(Object obj, boolean success) {
        int toastMsg = success ? R.string.msg_rename_playlist_success : R.string.msg_rename_playlist_failure;
        MediaUtils.showToastResource(context, toastMsg);
    }

    private void executeAction(List<MediaItem> listItem, MediaMenuAction action, String playName) {
        // The loaded list goes straight to the base class performAction; playName is not passed
        // on.
        performAction(listItem, action);
    }
}
