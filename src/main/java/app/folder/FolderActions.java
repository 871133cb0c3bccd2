/*
 * Carries out delete, rename and song actions on a single Folder from the shared media menu.
 * Deletion goes through a confirmation dialog that may offer to include the folder's videos. The
 * checkbox choice is kept in includeVideos, which deleteFromStorage and deleteItem read later, so
 * the dialog has to run before either of them. On Android 11 and newer, deletion is requested
 * through MusicPlayer.requestDelete; older versions use the superclass path. Renaming moves the
 * folder on disk, then rewrites the stored paths of its songs and videos, rescans them and pushes
 * the changes to the database and the player.
 */
package app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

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
import app.media.FileOpResult;
import app.media.MediaScanner;
import app.media.StorageUtils;
import app.sort.MediaItem;
import app.menu.MediaActionHandler;
import app.menu.MediaActionTask;
import app.menu.MediaMenuAction;
import app.util.MediaUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderActions extends MediaActionHandler {
    /**
     * Set by the delete dialog's checkbox and reset to false each time the dialog opens; it
     * decides whether deletion also covers the folder's videos.
     */
    protected boolean includeVideos;

    public FolderActions(Context context) {
        super(context);
    }

    //================================ Deletion ================================================

    private void confirmDelete(Object item, MaterialDialog dialog, DialogAction action) {
        // When the item needs SD card access, the delete is stored as a pending DELETE task on the
        // activity and a permission overlay is shown instead of deleting; with a context that is
        // not a BaseActivity, nothing happens.
        if (StorageUtils.needsSdCardAccess(context, item)) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setPendingOperation(
                        new MediaActionTask(
                                MediaActionTask.ActionType.DELETE,
                                this,
                                item
                        )
                );
                StorageUtils.showPermissionOverlay(context);
            }
        } else {
            deleteItem(item);
        }
    }

    @Override
    protected void showDeleteDialog(Object item) {
        String title = getDeleteTitle(item);
        String message = getDeleteMessage(item);
        // The folder's video count decides whether the include-videos checkbox is offered at all.
        int videoCount = DatabaseManager.getInstance().getGreenDAOHelper().getNumAllVideoInFolder(((Folder) item).getId());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> confirmDelete(item, dialog, which));
        if (videoCount > 0) {
            String deleteAlsoVideo = context.getString(R.string.option_delete_video_include);
            // Chooses the plural or singular label: 3 videos appends " (3 " plus the some_video
            // string and ")", while 1 video uses the one_video string.
            if (videoCount > 1) {
                deleteAlsoVideo += " (" + videoCount + " " + context.getString(R.string.some_video) + ")";
            } else {
                deleteAlsoVideo += " (" + videoCount + " " + context.getString(R.string.one_video) + ")";
            }
            builder.checkBoxPrompt(deleteAlsoVideo, false, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    includeVideos = isChecked;
                }
            });
        }
        // Reset after the listener is attached and before the dialog is shown, so a choice from an
        // earlier dialog never carries over; the checkbox itself starts unchecked.
        includeVideos = false;
        builder.build().show();
    }

    @Override
    protected boolean deleteFromStorage(Object item) {
        Folder folder = (Folder) item;
        // The second argument is 2 when videos were opted in and 0 otherwise.
        if (includeVideos) {
            return DatabaseManager.getInstance().getGreenDAOHelper().deleteFolder(folder, 2);
        } else {
            return DatabaseManager.getInstance().getGreenDAOHelper().deleteFolder(folder, 0);
        }
    }

    @Override
    protected String getDeleteMessage(Object item) {
        Folder folder = (Folder) item;
        // A null song list counts as zero tracks, so the message always has three lines: name,
        // path and track count.
        int trackCount = (folder.getSongList() == null) ? 0 : folder.getSongList().size();

        return folder.getName() + "\n" +
                folder.getPath() + "\n" +
                context.getString(R.string.lbl_no_of_tracks) + " " + trackCount;
    }

    @Override
    public void deleteItem(Object item) {
        // On Android 11 and newer, the songs and, if opted in, the folder's videos go into one raw
        // list that is handed to MusicPlayer.requestDelete; only a refused request is reported
        // here, as a failure toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Folder folder = (Folder) item;
            List<Song> songList = folder.getSongList();
            // Holds songs and, if chosen, the folder's videos
            List deleteList = new ArrayList<>();
            if (songList != null) {
                deleteList.addAll(songList);
            }
            if(includeVideos){
                List<Video> videoList = DatabaseManager.getInstance().getGreenDAOHelper().getAllVideoInFolder(folder.getId());
                if(videoList != null){
                    deleteList.addAll(videoList);
                }
            }
            // An empty delete list does nothing here and shows no message.
            if (!deleteList.isEmpty()) {
                boolean requested = MusicPlayer.requestDelete(context, deleteList);
                if(!requested){
                    onDeleteFinished(item, false);
                }
            }
        }else {
            // Older Android versions use the inherited delete path.
            super.deleteItem(item);
        }
    }

    //================================ Rename ================================================

    @Override
    protected String getRenameTitle(Object item) {
        return context.getString(R.string.lbl_rename_folder);
    }

    @Override
    protected String getDeleteTitle(Object item) {
        return context.getString(R.string.confirm_delete_folder);
    }

    @Override
    protected String getName(Object item) {
        return ((Folder) item).getName();
    }

    @Override
    protected boolean renameInStorage(Object item, String newName) {
        Folder folder = (Folder) item;

        // Only a null folder returns early; when the disk rename fails, no model or database entry
        // is touched.
        if (folder == null) {
            return false;
        }

        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();

        String oldPath = folder.getPath();
        // The new path keeps everything up to and including the last slash and appends the new
        // name: "/storage/Music/Old" has its last slash at index 14, so substring(0, 15) plus
        // "New" gives "/storage/Music/New"; a path with no slash yields just the new name.
        String newPath = oldPath.substring(
                0,
                oldPath.lastIndexOf("/") + 1
        ) + newName;

        FileOpResult result =
                StorageUtils.renameFile(
                        context,
                        newName,
                        oldPath
                );

        if(result.isSuccess()) {
            // Update model first
            folder.setName(newName);
            folder.setPath(newPath);

            // ---- SONGS ----
            List<Song> songList = folder.getSongList();

            if (songList != null && !songList.isEmpty()) {
                for (Song song : songList) {

                    // Each song's data path is rebuilt from newPath, the platform separator and
                    // the song's file name, then the song is rescanned; the database and the
                    // playing songs are updated once, for the whole list.
                    String songPath =
                            newPath + File.separator +
                                    song.getNameFile();

                    song.setData(songPath);

                    MediaScanner.scanSong(
                            context,
                            song
                    );
                }

                dao.updateSongs(songList);
                MusicPlayer.updatePlayingSongs(songList);
            }

            // ---- VIDEOS ----
            List<Video> videoList = dao.getAllVideoInFolder(folder.getId());

            if (videoList != null && !videoList.isEmpty()) {
                for (Video video : videoList) {
                    String videoPath = newPath + File.separator + video.getNameFile();
                    video.setData(videoPath);
                    MediaScanner.scanVideo(context, video);
                }

                dao.updateListVideo(videoList);
                // updatePlayingQueue takes MediaItem elements, so the videos are first copied into
                // a MediaItem list.
                List<MediaItem> temp = new ArrayList<>();
                temp.addAll(videoList);
                MusicPlayer.updatePlayingQueue(temp);
            }

            // Finally update folder in DB
            dao.updateFolder(folder);
        }

        // Returns the disk result; the database writes above do not change it.
        return result.isSuccess();
    }

    @Override
    protected void handleOtherAction(Object item, MediaMenuAction action) {
        Folder folder = (Folder) item;
        // Add-to-playlist opens the playlist picker with the folder's ID as FOLDER_ID and stops
        // there; every other action loads the folder's songs in the user's folder-detail sort
        // order and passes them to performSongAction.
        if (action == MediaMenuAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("FOLDER_ID", folder.getId());
            startActivitySafely(context, intent);
            return;
        }
        List<Song> songs = DatabaseManager.getInstance().getGreenDAOHelper().getSongListInFolder(
                folder.getId(),
                AppSettings.getSongSortFolderDetailsBy(context),
                AppSettings.getSongSortFolderDetailsAscending(context)
        );
        // A null song list skips the action without any message.
        if (songs != null) {
            performSongAction(songs, action, "");
        }
    }

    //================================ Utility ================================================

    @Override
    protected void onDeleteFinished(Object item, boolean success) {
        MediaUtils.showToastResource(context, success
                ? R.string.msg_delete_folder_success
                : R.string.msg_delete_folder_failed);
    }


    @Override
    protected void onRenameFinished(Object item, boolean success) {
        MediaUtils.showToastResource(context, success
                ? R.string.msg_rename_folder_success
                : R.string.msg_rename_folder_failure);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Logs a debug line first, then returns without starting anything when the intent is null.
        if (intent == null) return;

        context.startActivity(intent);
    }
}
