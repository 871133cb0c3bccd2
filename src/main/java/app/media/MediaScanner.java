package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.elteren.player.music.data.models.Song;
import com.elteren.player.video.data.Video;

import java.io.File;

/**
 * Keeps MediaStore in step with single files the app writes, renames or deletes. A scan makes the
 * system media scanner read the file again, or drop its row when the file is gone.
 */
public class MediaScanner {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanSong(Context context, Song song) {
        scanFile(context, song.getData());
    }

    public static void scanVideo(Context context, Video video) {
        scanFile(context, video.getData());
    }

    public static void removeFromMediaStore(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
    }

    /**
     * Deletes the file, on the SD card through the granted document tree, and its MediaStore row.
     */
    public static boolean deleteSongFile(Context context, String path) {
        return new StorageUtils().deleteFile(context, new File(path)).isSuccess();
    }

    public static boolean deleteVideoFile(Context context, String path) {
        return new StorageUtils().deleteFile(context, new File(path)).isSuccess();
    }

    /**
     * Renames the file in its folder. On success the song points at the new path and MediaStore
     * is told about both paths.
     */
    public static boolean renameSongFile(Context context, Song song, String newName) {
        String oldPath = song.getData();
        if (!StorageUtils.renameFile(context, newName, oldPath).isSuccess()) {
            return false;
        }
        song.setData(new File(new File(oldPath).getParent(), newName).getPath());
        MediaScannerConnection.scanFile(context, new String[]{oldPath, song.getData()}, null, null);
        return true;
    }

    /**
     * Like renameSongFile; the video's title is its file name, so it follows the new name.
     */
    public static boolean renameVideoFile(Context context, Video video, String newName) {
        String oldPath = video.getData();
        if (!StorageUtils.renameFile(context, newName, oldPath).isSuccess()) {
            return false;
        }
        video.setData(new File(new File(oldPath).getParent(), newName).getPath());
        video.setTitle(video.getNameFile());
        MediaScannerConnection.scanFile(context, new String[]{oldPath, video.getData()}, null, null);
        return true;
    }

    /**
     * After new tags were written to the file: MediaStore reads them again. False when the file
     * is gone.
     */
    public static boolean updateSongInMediaStore(Context context, Song song) {
        if (context == null || song.getData() == null || !new File(song.getData()).exists()) {
            return false;
        }
        scanFile(context, song.getData());
        return true;
    }
}
