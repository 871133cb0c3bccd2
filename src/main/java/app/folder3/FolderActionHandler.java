/*
 * Handles actions on a folder. Delete asks the user to confirm, optionally including the folder's
 * songs, and sends the confirmed delete through a storage-access step when one is needed. From
 * Android 11 on, the deletion goes out as one media delete request; earlier versions use the
 * inherited deletion. Other menu actions either open the add-to-playlist screen for the folder or
 * load its sorted videos and pass them to the shared video action handling. The includeVideos
 * flag, set from the dialog checkbox, carries the user's choice into the later delete steps.
 */
package app.folder3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.elteren.player.video.data.Video;
import com.safedk.android.utils.Logger;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.folder.FolderActions;
import app.media.StorageUtils;
import app.menu.MediaActionTask;
import app.menu.MediaMenuAction;
import app.sort.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class FolderActionHandler extends FolderActions {
    public FolderActionHandler(Context context) {
        super(context);
    }

    @Override
    protected void showDeleteDialog(final Object item) {
        Folder folder = (Folder) item;
        GreenDAOHelper greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        // The song count decides whether the dialog offers the extra checkbox at all; a folder
        // with no songs shows none.
        final int numSongs = greenDAOHelper.getNumAllSongInFolder(folder.getId());

        String title = getDeleteTitle(item);
        String message = getDeleteMessage(item);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> confirmDelete(item, dialog, which));

        if (numSongs > 0) {
            String sIncludeSong = context.getString(R.string.option_delete_song_include);
            // Picks the plural or singular label, so 3 songs read as "(3 " plus the multi label
            // and 1 song uses the single label.
            if (numSongs > 1) {
                sIncludeSong += " (" + numSongs + " " + context.getString(R.string.info_song_multi) + ")";
            } else {
                sIncludeSong += " (" + numSongs + " " + context.getString(R.string.info_song_one) + ")";
            }
            builder.checkBoxPrompt(sIncludeSong, false, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the checkbox state for deleteItem and deleteFromStorage, which run
                    // after the dialog closes.
                    includeVideos = isChecked;
                }
            });
        }
        // Reset before showing, so a choice from an earlier dialog does not carry over; this
        // matches the checkbox starting unchecked.
        includeVideos = false;
        builder.build().show();
    }

    private void confirmDelete(Object item, MaterialDialog dialog, DialogAction which) {
        // When extra storage access is needed, the delete is parked as a pending task on the
        // activity and an overlay asks for access; outside a BaseActivity nothing happens.
        if (StorageUtils.needsSdCardAccess(context, item)) {
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.DELETE, this, item));
                StorageUtils.showPermissionOverlay(context);
            }
        } else {
            deleteItem(item);
        }
    }

    @Override
    public void deleteItem(Object item) {
        // Before Android 11 (API 30) the inherited deletion is used; from then on, the deletion
        // goes through MusicPlayer.requestDelete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            super.deleteItem(item);
            return;
        }

        Folder folder = (Folder) item;
        GreenDAOHelper greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        List<Video> videoList = greenDAOHelper.getAllVideoInFolder(folder.getId());
        // Returns without making a request or reporting a result when the folder has no videos.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        // Videos always go into the request; the folder's songs are added only when the checkbox
        // was ticked.
        List<MediaItem> removeList = new ArrayList<>(videoList);
        if (includeVideos) {
            List<Song> songList = folder.getSongList();
            if (songList != null) {
                removeList.addAll(songList);
            }
        }

        // A false result means the request was not started, so completion is reported as failed
        // immediately.
        if (!MusicPlayer.requestDelete(context, removeList)) {
            onDeleteFinished(item,false);
        }
    }

    @Override
    protected void handleOtherAction(Object item, MediaMenuAction action) {
        Folder folder = (Folder) item;

        if (action == MediaMenuAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("FOLDER_ID", folder.getId());
            intent.putExtra("MEDIA_TYPE", 1);
            startActivity(context, intent);
        } else {
            GreenDAOHelper greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
            // Loads the videos in the sort field and direction saved in AppSettings for videos
            // inside a folder.
            List<Video> list = greenDAOHelper.getVideoListInFolder(folder.getId(),
                    AppSettings.getVideoInFolderSortBy(context),
                    AppSettings.getVideoInFolderSortAscending(context));
            performVideoAction(list, action);
        }
    }

    @Override
    protected boolean deleteFromStorage(Object item) {
        Folder folder = (Folder) item;
        // The mode passed to deleteFolder depends only on the checkbox choice.
        if (includeVideos) {
            return DatabaseManager.getInstance().getGreenDAOHelper().deleteFolder(folder, 2);
        } else {
            return DatabaseManager.getInstance().getGreenDAOHelper().deleteFolder(folder, 1);
        }
    }

    @Override
    protected String getDeleteMessage(Object item) {
        Folder folder = (Folder) item;
        GreenDAOHelper greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        // Builds three lines: the folder name, the folder path, and the video-count label followed
        // by the count.
        int numVideos = greenDAOHelper.getNumAllVideoInFolder(folder.getId());

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(folder.getName());
        sBuilder.append("\n");
        sBuilder.append(folder.getPath());
        sBuilder.append("\n");
        sBuilder.append(context.getString(R.string.lbl_no_of_videos));
        sBuilder.append(" ");
        sBuilder.append(numVideos);

        return sBuilder.toString();
    }

    /**
     * Ignores a null intent; otherwise it starts the activity from the given context.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
