/*
 * Static helpers for a media player: they classify files by extension, find the removable SD card,
 * and list, rename and delete media files. On Android 5.0 and later, changes to files on the SD
 * card go through a Storage Access Framework tree URI kept under "TREE_URI" in shared preferences.
 * That tree is walked one path segment at a time, starting after the card name kept under
 * "SDCARD_NAME"; all other paths use java.io.File directly. findSdCardPath stores that card name,
 * and isOnSdCard runs it on first use and caches the path in sdCardPath. The listing and lookup
 * helpers fill in missing Song and Video records from MediaStore and save them to the app
 * database.
 */
package app.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.data.models.FileInfo;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import app.database.DatabaseManager;
import app.event.EventType;
import app.event.EventMessage;
import widget.PermissionOverlayView;

import org.jaudiotagger.audio.AudioFileIO;

import org.greenrobot.eventbus.EventBus;

@SuppressLint({"DefaultLocale"})
public class StorageUtils {
    // Holds the detected SD card root, or a marker value meaning detection has not run yet.
    // isOnSdCard replaces the marker on its first call, so a null result from detection is also
    // kept and detection is not retried.
    public static String sdCardPath = "INIT_VALUE_SDCARD";
    private long bytesProcessed = 0;
    private long bytesTotal = 0;
    private long lastScanTime = 0;
    private volatile boolean scanning = false;

    // Returns the volume part of the tree's document id, the text before the first colon. For
    // example "primary:Music" gives "primary". If the id is only colons, split returns an empty
    // array, so the result is null.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumeIdFromUri(Uri uri) {
        String[] segments = DocumentsContract.getTreeDocumentId(uri).split(":");
        if (segments.length > 0) {
            return segments[0];
        }
        return null;
    }

    // Maps a volume id to its mount path by calling the StorageManager and StorageVolume methods
    // getVolumeList, getUuid, getPath and isPrimary through reflection. The id "primary" matches
    // the primary volume; any other id must equal a volume's UUID. Any reflection failure, no
    // match, or an API level below 21 gives null.
    private static String getVolumePathForId(String id, Context context) {
        String str = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                Method getVolumeList = sm.getClass().getMethod("getVolumeList", new Class[0]);
                Method getUuid = storageVolumeClazz.getMethod("getUuid", new Class[0]);
                Method getPath = storageVolumeClazz.getMethod("getPath", new Class[0]);
                Method isPrimary = storageVolumeClazz.getMethod("isPrimary", new Class[0]);
                Object result = getVolumeList.invoke(sm, new Object[0]);
                int length = Array.getLength(result);
                for (int i = 0; i < length; i++) {
                    Object storageVolumeElement = Array.get(result, i);
                    String uuid = (String) getUuid.invoke(storageVolumeElement, new Object[0]);
                    Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement, new Object[0]);
                    if (primary.booleanValue() && "primary".equals(id)) {
                        str = (String) getPath.invoke(storageVolumeElement, new Object[0]);
                        return str;
                    } else if (uuid != null && uuid.equals(id)) {
                        str = (String) getPath.invoke(storageVolumeElement, new Object[0]);
                        return str;
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // Returns true only when every segment after the card name can be found, one after another,
    // under the stored tree URI. For example "Music/a.mp3" needs a child "Music" that in turn has
    // "a.mp3". It returns false if no tree URI is stored or if nothing follows the card name.
    // Below API 21 it checks File.canWrite instead.
    public static boolean canWriteToTreePath(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String uri = SharedPreference.getString(context, "TREE_URI", "");
            if (!TextUtils.isEmpty(uri)) {
                DocumentFile f = DocumentFile.fromTreeUri(context, Uri.parse(uri));
                String pathAfterSdCard = getPathAfterSdCard(context, path);
                if (!pathAfterSdCard.isEmpty()) {
                    for (String f2 : pathAfterSdCard.split("\\/")) {
                        f = f.findFile(f2);
                        if (f == null) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
        File file = new File(path);
        return file.canWrite();
    }

    // Case-insensitive suffix match against FileExtensions.DOCUMENT_EXTENSIONS; the first match
    // returns true.
    public static boolean isDocumentFile(String path) {
        for (int i = 0; i < FileExtensions.DOCUMENT_EXTENSIONS.length; i++) {
            if (path.toLowerCase().endsWith(FileExtensions.DOCUMENT_EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    // Below API 21 access is always granted. From API 21 on, a tree URI must be stored, an SD card
    // name must be found, and the tree's resolved root path must contain that name. This means a
    // grant for a different volume does not count.
    public static boolean isSdCardAccessGranted(Context context) {
        if (context == null) {
            return false;
        }
        String sdCardTreeUri = SharedPreference.getString(context.getApplicationContext(), "TREE_URI", null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        String sdCardName = (sdCardTreeUri == null || sdCardTreeUri.isEmpty()) ? null : getSdCardName(context);
        // getTreeRootPath gives "/" when the volume cannot be resolved, which contains no card
        // name, so the result is false.
        return sdCardName != null && getTreeRootPath(Uri.parse(sdCardTreeUri), context).contains(sdCardName);
    }

    public static boolean isSubtitleFile(String path) {
        for (int i = 0; i < FileExtensions.SUBTITLE_EXTENSIONS.length; i++) {
            if (path.toLowerCase().endsWith(FileExtensions.SUBTITLE_EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    // Case-insensitive check against a fixed list of audio suffixes. Any one suffix match is
    // enough.
    public static boolean isAudioFile(String path) {
        String lowerPath = path.toLowerCase();
        return lowerPath.endsWith(".aa") || lowerPath.endsWith(".aax") || lowerPath.endsWith(".ape") || lowerPath.endsWith(".ra") || lowerPath.endsWith(".rm") || lowerPath.endsWith(".tta") || lowerPath.endsWith(".vox") || lowerPath.endsWith(".aac") || lowerPath.endsWith(".arm") || lowerPath.endsWith(".amr") || lowerPath.endsWith(".ogg") || lowerPath.endsWith(".mp3") || lowerPath.endsWith(".sln") || lowerPath.endsWith(".flac") || lowerPath.endsWith(".wav") || lowerPath.endsWith(".m4a") || lowerPath.endsWith(".3gpp") || lowerPath.endsWith(".act") || lowerPath.endsWith(".aiff");
    }

    // Detection runs only while sdCardPath still holds the marker value. After that, a path counts
    // as on the card only when the cached root is non-empty and is a string prefix of the path.
    public static boolean isOnSdCard(Context context, String path) {
        try {
            if ("INIT_VALUE_SDCARD".equals(sdCardPath)) {
                sdCardPath = findSdCardPath(context);
            }
            if (!(sdCardPath == null || sdCardPath.isEmpty() || !path.startsWith(sdCardPath))) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return false;
    }

    // Splits on the URL-encoded colon "%3A" and accepts one or two pieces. For example
    // ".../tree/primary%3AMusic" gives two pieces and is accepted, while a URI with two encoded
    // colons gives three and is rejected.
    public static boolean isValidTreeUri(String uri) {
        try {
            String[] treeSegments = uri.split("\\%3A");
            DebugLog.loge("treeUri: " + uri);
            DebugLog.loge("tree: " + treeSegments.length);
            if (treeSegments.length == 1 || treeSegments.length == 2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Each of the 8 characters in the string below is checked with contains; the first one found
    // rejects the name.
    private static boolean isValidFileName(String newFileName) {
        // characters that are not allowed in a file name
        for (int i = 0; i < 8; i++) {
            if (newFileName.contains(String.valueOf("\\:*?\"<>|".charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVideoFile(String path) {
        String lowerPath = path.toLowerCase();
        for (int i = 0; i < FileExtensions.VIDEO_EXTENSIONS.length; i++) {
            if (lowerPath.endsWith(FileExtensions.VIDEO_EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    // Filter for directory listings: keeps readable regular files and directories and drops
    // everything else.
    private static boolean isReadableFileEntry(File dir, String name) {
        File entry = new File(dir, name);
        return (entry.isFile() || entry.isDirectory()) && entry.canRead();
    }

    // Same test as isReadableFileEntry; listVideoFiles uses it as its listing filter.
    private static boolean isReadableMediaEntry(File dir, String name) {
        File entry = new File(dir, name);
        return (entry.isFile() || entry.isDirectory()) && entry.canRead();
    }

    // On API 21 and later, a path on the SD card is renamed through the document tree, and only
    // once access has been granted. Any other path is renamed with File.renameTo inside the same
    // parent directory. The checks run in order: name characters, that the source exists, and that
    // no file with the target name exists.
    public static FileOpResult renameFile(Context context, String nameFile, String filePath) {
        if (isOnSdCard(context, filePath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DebugLog.loge("SDCard : " + filePath);
            if (isSdCardAccessGranted(context)) {
                return renameFileOnSdCard(context, nameFile, filePath);
            }
            return new FileOpResult(false, context.getString(R.string.msg_need_sdcard_access_permission));
        }
        File oldFile = new File(filePath);
        if (!isValidFileName(nameFile)) {
            DebugLog.loge("File " + oldFile.getAbsolutePath() + " isValidName");
            return new FileOpResult(false, context.getString(R.string.lbl_rename_file_failed));
        } else if (oldFile.exists()) {
            try {
                File newFile = new File(oldFile.getParent(), nameFile);
                if (newFile.exists()) {
                    DebugLog.loge("File " + newFile.getAbsolutePath() + " Exist");
                    return new FileOpResult(false, context.getString(R.string.msg_file_name_exist));
                }
                // The list of paths built here is discarded; the call only walks the tree under
                // the old path.
                listFilePaths(oldFile.getPath());
                if (oldFile.renameTo(newFile)) {
                    return new FileOpResult(true, context.getString(R.string.lbl_rename_file_success));
                }
                // If the rename failed and the file is not writable, the stored tree URI is
                // cleared, so isSdCardAccessGranted returns false afterwards and the user is asked
                // for access again.
                File f = new File(oldFile.getPath());
                if (!f.canWrite()) {
                    SharedPreference.setString(context, "TREE_URI", "");
                    return new FileOpResult(false, context.getString(R.string.message_permission_denied));
                }
                return new FileOpResult(false, context.getString(R.string.lbl_rename_file_failed));
            } catch (Exception e) {
                DebugLog.loge(e);
                return new FileOpResult(false, context.getString(R.string.lbl_rename_file_failed));
            }
        } else {
            DebugLog.loge("File " + oldFile.getAbsolutePath() + " do not exist");
            return new FileOpResult(false, context.getString(R.string.msg_file_do_not_exist));
        }
    }

    // Checks for a name clash with java.io.File first, then walks the document tree to the file. A
    // missing segment clears the stored tree URI and reports permission denied. If nothing follows
    // the card name, f stays at the tree root and the root is what gets renamed.
    private static FileOpResult renameFileOnSdCard(Context context, String newName, String oldFilePath) {
        try {
            String pathAfterSdCard = getPathAfterSdCard(context, oldFilePath);
            File oldFile = new File(oldFilePath);
            if (new File(oldFile.getParent(), newName).exists()) {
                return new FileOpResult(false, context.getString(R.string.msg_file_name_exist));
            }
            DocumentFile f = DocumentFile.fromTreeUri(context, Uri.parse(SharedPreference.getString(context, "TREE_URI", "")));
            if (!pathAfterSdCard.isEmpty()) {
                for (String f2 : pathAfterSdCard.split("\\/")) {
                    f = f.findFile(f2);
                    if (f == null) {
                        SharedPreference.setString(context, "TREE_URI", "");
                        return new FileOpResult(false, context.getString(R.string.message_permission_denied));
                    }
                }
            }
            if (f.renameTo(newName)) {
                return new FileOpResult(true, context.getString(R.string.lbl_rename_file_success));
            }
            return new FileOpResult(false, context.getString(R.string.lbl_rename_file_failed));
        } catch (Exception e) {
            DebugLog.loge(e);
            return new FileOpResult(false, context.getString(R.string.lbl_rename_file_failed));
        }
    }

    // Adds a full-screen PermissionOverlayView (-1 is MATCH_PARENT) on top of the activity's
    // content. This happens only when the context is a BaseActivity and the API level is 21 or
    // higher.
    public static void showPermissionOverlay(@NonNull Context activity) {
        if (!(!(activity instanceof BaseActivity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(activity instanceof BaseActivity))) {
            final PermissionOverlayView v = new PermissionOverlayView(activity);
            ((Activity) activity).addContentView(v, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    // For an Album or Artist, it loads the songs from the database. It returns true when access is
    // not granted, the API level is 21 or higher, and at least one song is on the card. A Folder
    // uses the same test on its own path. Any other type gives false.
    public static boolean needsSdCardAccess(Context context, Object mediaSourceEntity) {
        if (mediaSourceEntity instanceof Album) {
            Album album = (Album) mediaSourceEntity;
            List<Song> songInAlbum = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongInAlbum(album.getAlbumName());
            if (!(songInAlbum == null || songInAlbum.isEmpty())) {
                if (!isSdCardAccessGranted(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (Song song : songInAlbum) {
                        if (isOnSdCard(context, song.data)) {
                            return true;
                        }
                    }
                }
            }
        } else if (mediaSourceEntity instanceof Artist) {
            Artist artist = (Artist) mediaSourceEntity;
            List<Song> allSongOfArtist = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongOfArtist(artist.getArtistName());
            if (!(allSongOfArtist == null || allSongOfArtist.isEmpty())) {
                if (!isSdCardAccessGranted(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (Song song : allSongOfArtist) {
                        if (isOnSdCard(context, song.data)) {
                            return true;
                        }
                    }
                }
            }
        } else if (mediaSourceEntity instanceof Folder) {
            Folder folder = (Folder) mediaSourceEntity;
            if (!(isSdCardAccessGranted(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isOnSdCard(context, folder.getPath()))) {
                return true;
            }
        } else if (mediaSourceEntity instanceof Song) {
            Song song = (Song) mediaSourceEntity;
            // For a single song the check is stricter. It returns true when the song is on the
            // card and either its path cannot be walked in the tree, or access is not granted on
            // API 21 or later.
            if (!(canWriteToTreePath(context, song.data) && (isSdCardAccessGranted(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))) {
                if (isOnSdCard(context, song.data)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Chooses a unit by thresholds. For example 1536 gives "1.50KB", and 3 * 1024 * 1024 gives
    // "3.00MB". Exactly 1024 is not greater than 1024, so it prints "1024B". Zero or negative
    // sizes print "0KB".
    public static String formatFileSize(long size) {
        String hrSize = null;
        DecimalFormat dec = new DecimalFormat("0.00");
        if (size >= 1024 * 1024 * 1024) {
            hrSize = dec.format(size / 1024.0d / 1024.0d / 1024.0d).concat("GB");
        } else if (size >= 1024 * 1024) {
            hrSize = dec.format(size / 1024.0d / 1024.0d).concat("MB");
        } else if (size > 1024.0d) {
            hrSize = dec.format(size / 1024.0d).concat("KB");
        } else if (size > 0) {
            hrSize = size + "B";
        } else {
            hrSize = "0KB";
        }
        return hrSize;
    }

    // Deletes the MediaStore row matching the canonical path. If no row matched and the absolute
    // path differs, for example through a symlinked storage path, it tries again with the absolute
    // path.
    private static void removeFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int count = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (count == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    // Walks the stored tree segment by segment after the card name, skipping the empty pieces left
    // by extra slashes. A missing segment reports that the file does not exist. After a successful
    // document delete, the MediaStore row is removed using the java.io.File path, since the
    // document URI does not match MediaStore's _data column.
    private FileOpResult deleteFileOnSdCard(Context context, File file) {
        try {
            DebugLog.loge("Path: " + file.getPath());
            DocumentFile baseDocumentTreeUri = DocumentFile.fromTreeUri(context, Uri.parse(SharedPreference.getString(context, "TREE_URI", "")));
            String pathAfterSdCard = getPathAfterSdCard(context, file.getPath());
            if (!pathAfterSdCard.isEmpty()) {
                String[] pathSegments = pathAfterSdCard.trim().split("\\/");
                for (String segment : pathSegments) {
                    if (!segment.isEmpty()) {
                        baseDocumentTreeUri = baseDocumentTreeUri.findFile(segment);
                        if (baseDocumentTreeUri == null) {
                            return new FileOpResult(false, context.getString(R.string.msg_file_do_not_exist));
                        }
                    }
                }
                DebugLog.loge("Delete: " + pathSegments.length);
            }
            if (baseDocumentTreeUri == null || !baseDocumentTreeUri.exists()) {
                return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
            }
            String uri = baseDocumentTreeUri.getUri().toString();
            DebugLog.loge("need Remove file in SDCard : " + uri);
            if (!baseDocumentTreeUri.delete()) {
                return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
            }
            removeFromMediaStore(context.getContentResolver(), file);
            return new FileOpResult(true, context.getString(R.string.lbl_delete_file_success));
        } catch (Exception e) {
            DebugLog.loge(e);
            return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
        }
    }

    // Depth-first delete. Subdirectories recurse and their results are ignored. The first regular
    // file that fails to delete stops the walk and returns failure, leaving the remaining entries
    // in place. Each deleted file is removed from MediaStore.
    private FileOpResult deleteDirectoryRecursive(Context context, File folder) {
        try {
            if (folder.exists()) {
                File[] files = folder.listFiles();
                // If listFiles returns null here, the loop throws, the catch below logs it, and
                // the method returns failure.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectoryRecursive(context, files[i]);
                    } else if (files[i].delete()) {
                        MediaScanner.removeFromMediaStore(context, files[i].getAbsolutePath());
                    } else {
                        return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
                    }
                }
                // The Download folder under primary external storage is emptied but never removed
                // itself, and this case reports failure.
                if (folder.getPath().equals(Environment.getExternalStorageDirectory() + "/Download")) {
                    return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
                } else if (folder.delete()) {
                    return new FileOpResult(true, context.getString(R.string.lbl_delete_file_success));
                } else {
                    return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
    }

    // Lists one directory level and leaves out hidden entries. Each audio file gets a Song, taken
    // from the database or else read from MediaStore by readSongInfo, which also saves it. Audio
    // files with no Song in either place are left out. The result lists all directories first,
    // then the audio files, in listing order.
    public static ArrayList<FileInfo> listAudioFiles(Context context, String directoryPath) {
        ArrayList<FileInfo> mAddedFileList = new ArrayList<>();
        ArrayList<FileInfo> mDirectoryList = new ArrayList<>();
        ArrayList<FileInfo> mFileList = new ArrayList<>();
        File f = new File(directoryPath);
        mAddedFileList.clear();
        if (f.exists()) {
            FilenameFilter filenameFilter = (dir, name) -> isReadableFileEntry(dir, name);
            String[] strArr = null;
            try {
                strArr = f.list(filenameFilter);
            } catch (Exception e) {
            }
            if (strArr != null) {
                for (String file : strArr) {
                    File temp = new File(directoryPath, file);
                    if (!temp.isHidden()) {
                        // The modified time is turned into display text using the device's date
                        // and time pattern.
                        FileInfo audioFileInfo = new FileInfo(temp.getPath(), temp.getName(), formatPathModified(temp.getPath(), getDateTimePattern(context)));
                        audioFileInfo.modifyTime = temp.lastModified();
                        if (temp.isDirectory()) {
                            audioFileInfo.isDirectory = true;
                            mDirectoryList.add(audioFileInfo);
                        } else if (isAudioFile(file)) {
                            audioFileInfo.isDirectory = false;
                            audioFileInfo.sizeFile = temp.length();
                            audioFileInfo.song = DatabaseManager.getInstance().getGreenDAOHelper().getSongByPath(audioFileInfo.getPath());
                            if (audioFileInfo.song == null || audioFileInfo.song == null) {
                                audioFileInfo.song = readSongInfo(context, audioFileInfo.getPath());
                            }
                            if (audioFileInfo.song != null) {
                                mFileList.add(audioFileInfo);
                            }
                        }
                    }
                }
            }
            mAddedFileList.addAll(mDirectoryList);
            mAddedFileList.addAll(mFileList);
        }
        return mAddedFileList;
    }

    // Collects every regular file path under rootPath, using an explicit stack instead of
    // recursion. If rootPath is itself a file, the result is just that path.
    private static List<String> listFilePaths(String rootPath) {
        Stack<File> dirs = new Stack<>();
        List<String> result = new ArrayList<>();
        File rootDir = new File(rootPath);
        if (rootDir.isFile()) {
            result.add(rootPath);
        } else {
            dirs.push(rootDir);
        }
        while (!dirs.isEmpty()) {
            File[] listFiles = ((File) dirs.pop()).listFiles();
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    dirs.push(file);
                } else if (file.isFile()) {
                    result.add(file.getPath());
                }
            }
        }
        return result;
    }

    public static ArrayList<FileInfo> listVideoFiles(Context context, String directoryPath) {
        ArrayList<FileInfo> mAddedFileList = new ArrayList<>();
        ArrayList<FileInfo> mDirectoryList = new ArrayList<>();
        ArrayList<FileInfo> mFileList = new ArrayList<>();
        File f = new File(directoryPath);
        if (f.exists()) {
            FilenameFilter mediaFileFilter = (dir, name) -> isReadableMediaEntry(dir, name);
            File[] lists = null;
            try {
                lists = f.listFiles(mediaFileFilter);
            } catch (Exception ex) {
            }
            if (lists != null) {
                for (File dirItem : lists) {
                    FileInfo audioFileDirInfo = new FileInfo(dirItem.getPath(), dirItem.getName(), formatLastModified(dirItem, getDateTimePattern(context)));
                    audioFileDirInfo.modifyTime = dirItem.lastModified();
                    if (!dirItem.isHidden()) {
                        if (dirItem.isDirectory()) {
                            audioFileDirInfo.isDirectory = true;
                            mDirectoryList.add(audioFileDirInfo);
                        } else if (isVideoFile(dirItem.getName())) {
                            audioFileDirInfo.isDirectory = false;
                            audioFileDirInfo.sizeFile = dirItem.length();
                            Video video = DatabaseManager.getInstance().getGreenDAOHelper().getVideoByPath(audioFileDirInfo.getPath());
                            // loadVideoFromMediaStore also saves the record and posts
                            // VIDEO_LIST_CHANGED when it finds a row.
                            if (video == null) {
                                video = loadVideoFromMediaStore(context, audioFileDirInfo.getPath());
                                if (video == null) {
                                    video = new Video();
                                    video.setData(audioFileDirInfo.getPath());
                                    video.setDateAdded(System.currentTimeMillis() / 1000);
                                    video.setDateModified(dirItem.lastModified() / 1000);
                                    video.setFileSize(audioFileDirInfo.sizeFile);
                                    video.setTitle(dirItem.getName());
                                    video.setId(-1L);
                                }
                            }
                            audioFileDirInfo.setVideo(video);
                            mAddedFileList.add(audioFileDirInfo);
                        }
                    }
                }
            }
            mAddedFileList.addAll(mDirectoryList);
            mAddedFileList.addAll(mFileList);
        }
        return mAddedFileList;
    }

    // Joins the locale's short date pattern and time pattern with ", ". For a US English locale
    // this gives something like "M/d/yy, h:mm a". The casts assume the platform returns
    // SimpleDateFormat instances.
    public static String getDateTimePattern(Context mContext) {
        String dateFormat = ((SimpleDateFormat) android.text.format.DateFormat.getDateFormat(mContext)).toLocalizedPattern();
        return dateFormat + ", " + ((SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(mContext)).toLocalizedPattern();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreePath(Uri treeUri) {
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");
        if (split.length >= 2) {
            String path = split[1];
            if (path != null) {
                return path;
            }
        }
        return File.separator;
    }

    public static String getFileExtension(String filePath) {
        String ex;
        // 46 is the character code of '.'. A dot at index 0, as in ".nomedia", counts as no
        // extension and gives "". For example "song.MP3" gives "mp3".
        int dotpos = filePath.lastIndexOf(46);
        if (dotpos > 0) {
            ex = filePath.substring(dotpos + 1).toLowerCase();
        } else {
            ex = "";
        }
        return ex;
    }

    // Builds a file-system path from a tree URI by joining the volume mount path and the tree's
    // relative path, after removing a trailing separator from each. For example, volume
    // "/storage/X" with tree path "Music" gives "/storage/X/Music". A tree at the volume root
    // gives just "/storage/X", and a volume that cannot be resolved gives "/".
    public static String getTreeRootPath(Uri treeUri, Context context) {
        if (treeUri == null) {
            return null;
        }
        String volumePath = getVolumePathForId(getVolumeIdFromUri(treeUri), context);
        if (volumePath == null) {
            return File.separator;
        }
        String separator = File.separator;
        if (volumePath.endsWith(separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }
        String treePath = getTreePath(treeUri);
        if (treePath.endsWith(separator)) {
            treePath = treePath.substring(0, treePath.length() - 1);
        }
        if (treePath.length() > 0) {
            if (treePath.startsWith(separator)) {
                return volumePath + treePath;
            }
            return volumePath + separator + treePath;
        }
        return volumePath;
    }

    // Returns null when the path has no extension or MimeTypeMap does not know it.
    public static String getMimeType(String filepath) {
        String mime = null;
        String extension = getFileExtension(filepath);
        if (!(extension == null || extension.isEmpty())) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime;
    }

    // Tries findSecondaryStoragePath first. If that finds nothing, it looks at the app's external
    // files directories after index 0 (index 0 is primary storage) and cuts each at
    // "/Android/data/" to get the volume root. A root is accepted when its File.length() is
    // non-zero. On success, the last path segment is saved as SDCARD_NAME, which
    // getPathAfterSdCard uses later. Any exception gives null.
    public static String findSdCardPath(Context context) {
        String sdCardPath;
        File[] externals;
        try {
            sdCardPath = findSecondaryStoragePath(context);
            if (sdCardPath.isEmpty()) {
                externals = ContextCompat.getExternalFilesDirs(context, "mounted");
                if (externals != null && externals.length >= 2) {
                    for (int i = 1; i < externals.length; i++) {
                        File file = externals[i];
                        if (file != null) {
                            String path = file.getPath();
                            int index = path.indexOf("/Android/data/");
                            // If a path lacked "/Android/data/", indexOf would return -1 and
                            // substring would throw; the outer catch turns that into a null
                            // result.
                            String sdRootPath = path.substring(0, index);
                            if (new File(sdRootPath).length() != 0) {
                                try {
                                    String[] arrSdCardPathSplit = sdRootPath.split("\\/");
                                    SharedPreference.setString(context, "SDCARD_NAME", arrSdCardPathSplit[arrSdCardPathSplit.length - 1]);
                                } catch (Exception e) {
                                }
                                return path.substring(0, index);
                            }
                        }
                    }
                }
                return null;
            }
            DebugLog.logi("SD Card Path: " + sdCardPath);
            if (new File(sdCardPath).length() == 0) {
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
        try {
            String[] arrSdCardPathSplit = sdCardPath.split("\\/");
            SharedPreference.setString(context, "SDCARD_NAME", arrSdCardPathSplit[arrSdCardPathSplit.length - 1]);
            DebugLog.logi("SD Card Name: " + arrSdCardPathSplit[arrSdCardPathSplit.length - 1]);
        } catch (Exception e3) {
        }
        return sdCardPath;
    }

    // Uses the SECONDARY_STORAGE environment variable when it names an existing path, and
    // otherwise the first existing entry from a fixed list of common mount points. It returns ""
    // rather than null when nothing exists, and findSdCardPath relies on that in its isEmpty
    // check.
    private static String findSecondaryStoragePath(Context context) {
        try {
            String rawExternalStorage = System.getenv("SECONDARY_STORAGE");
            if (rawExternalStorage == null) {
                rawExternalStorage = "";
            }
            File externalStorage = new File(rawExternalStorage);
            if (externalStorage.exists()) {
                return externalStorage.getAbsolutePath();
            }
            String[] PossibleAppFolders = new String[]{"/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1", "/removable/microsd", "/mnt/emmc", "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1", "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2", "/storage/microsd"};
            for (String PossibleAppFolder : PossibleAppFolders) {
                try {
                    File PossibleFolder = new File(PossibleAppFolder);
                    // on P01Y devices "/storage/sdcard1" is skipped
                    if (PossibleFolder.exists() && (!UtilsLib.getInfoDevices(context).contains("P01Y") || !PossibleFolder.getPath().contains("/storage/sdcard1"))) {
                        return PossibleFolder.getAbsolutePath();
                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        } catch (Exception e2) {
        }
        return "";
    }

    // Runs detection again on every call, which also rewrites SDCARD_NAME, and returns the last
    // path component of the card root, or null when no card is found.
    public static String getSdCardName(Context context) {
        String path = findSdCardPath(context);
        return path == null ? null : new File(path).getName();
    }

    // Looks up the single MediaStore audio row whose _data equals path exactly and builds a Song
    // from it. Cursor indexes follow the order of the projection. It also finds or creates the
    // parent Folder record and saves the Song to the database. It returns null when there is no
    // row, the query fails, or context is null.
    public static Song readSongInfo(Context context, String path) {
        Cursor cursor = null;
        Song song = null;
        if (context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "title", "track", "year", "duration", "_data",
                            "date_modified", "album_id", "album", "artist_id", "artist"}, "_data=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                int track = cursor.getInt(2);
                int year = cursor.getInt(3);
                long duration = cursor.getLong(4);
                String data = cursor.getString(5);
                long dateModified = cursor.getLong(6);
                long albumId = cursor.getLong(7);
                String album = cursor.getString(8);
                int artistId = cursor.getInt(9);
                String artist = cursor.getString(10);
                File file = new File(data);
                // fall back to reading the duration from the file header
                if (duration <= 0) {
                    try {
                        // jaudiotagger reports the track length in seconds, so it is multiplied by
                        // 1000 to match MediaStore's millisecond duration. If the header cannot be
                        // read, the duration is left at its non-positive value.
                        duration = AudioFileIO.read(file).getAudioHeader().getTrackLength() * 1000;
                    } catch (Exception e) {
                    }
                }
                song = new Song(id, title, track, year, duration, data, dateModified, albumId, album, artistId, artist);
                try {
                    File parentFile = file.getParentFile();
                    Folder folder = DatabaseManager.getInstance().getGreenDAOHelper().getFolderByPath(parentFile.getPath());
                    if (folder == null) {
                        folder = new Folder(parentFile.getName(), parentFile.getPath(), parentFile.lastModified());
                        DatabaseManager.getInstance().getGreenDAOHelper().saveFolder(folder);
                    }
                    song.setFolderId(folder.getId());
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
                DatabaseManager.getInstance().getGreenDAOHelper().saveSong(song);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return song;
    }

    // Returns the part of path after the stored card name, without the leading separator. For
    // example, name "X" and path "/storage/X/Music/a.mp3" give "Music/a.mp3". When nothing follows
    // the name, the result is "". If no name has been stored yet, "extSdCard" is used.
    private static String getPathAfterSdCard(Context context, String path) {
        try {
            String sdCardName = SharedPreference.getString(context, "SDCARD_NAME", "extSdCard");
            int i = path.indexOf(sdCardName);
            String pathAfter = "";
            try {
                pathAfter = path.substring(sdCardName.length() + i).trim();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (pathAfter.length() > 0) {
                return pathAfter.substring(1).trim();
            }
            return pathAfter;
        } catch (Exception e2) {
            DebugLog.loge(e2);
            return "";
        }
    }

    // Formats with a new SimpleDateFormat in the default locale on every call, so no formatter is
    // shared between threads.
    public static String formatDate(long lastModified, String formatString) {
        return new SimpleDateFormat(formatString).format(new Date(lastModified));
    }

    public static String formatPathModified(@NonNull String path, String formatString) {
        return formatLastModified(new File(path), formatString);
    }

    // Looks up the first MediaStore video row whose _data equals path and builds a Video, named
    // after the file, with its parent Folder found or created. It saves the Video to the database
    // and posts VIDEO_LIST_CHANGED on the default EventBus, so list screens refresh after any
    // lookup that finds a row. It returns null when there is no row or context is null.
    public static Video loadVideoFromMediaStore(Context context, String path) {
        Cursor cursor = null;
        Video video = null;
        if (context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "duration", "_data", "date_modified",
                            "date_added", "width", "height", "_size"}, "_data=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                long duration = cursor.getLong(1);
                String data = cursor.getString(2);
                long dateModified = cursor.getLong(3);
                long dateAdded = cursor.getLong(4);
                int width = cursor.getInt(5);
                int height = cursor.getInt(6);
                long size = cursor.getLong(7);
                File file = new File(data);
                video = new Video(id, dateModified, dateAdded, data, height, width, duration, size, file.getName());
                try {
                    File parentFile = file.getParentFile();
                    Folder folder = DatabaseManager.getInstance().getGreenDAOHelper().getFolderByPath(parentFile.getPath());
                    if (folder == null) {
                        folder = new Folder(parentFile.getName(), parentFile.getPath(), parentFile.lastModified());
                        DatabaseManager.getInstance().getGreenDAOHelper().saveFolder(folder);
                    }
                    video.setFolderId(folder.getId());
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
                ArrayList<Video> videos = new ArrayList<>();
                videos.add(video);
                DatabaseManager.getInstance().getGreenDAOHelper().saveVideos(videos);
                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return video;
    }

    // Instance entry point for deletion. Paths off the card, or any path below API 21, use
    // java.io.File: directories recursively, single files with a MediaStore cleanup. Paths on the
    // card need granted tree access and are deleted through the document tree.
    public FileOpResult deleteFile(Context context, File file) {
        if (context == null) {
            return new FileOpResult(false, "Context is NULL");
        }
        if (!isOnSdCard(context, file.getPath()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (file.isDirectory()) {
                    return deleteDirectoryRecursive(context, file);
                }
                if (file.delete()) {
                    MediaScanner.removeFromMediaStore(context, file.getAbsolutePath());
                    return new FileOpResult(true, context.getString(R.string.lbl_delete_file_success));
                }
                return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
            } catch (Exception e) {
                return new FileOpResult(false, context.getString(R.string.lbl_delete_file_failed));
            }
        } else if (isSdCardAccessGranted(context)) {
            return deleteFileOnSdCard(context, file);
        } else {
            return new FileOpResult(false, context.getString(R.string.msg_need_sdcard_access_permission));
        }
    }

    // Returns the primary external storage root as an absolute path string.
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // Formats the file's last-modified time. A file that does not exist has lastModified 0, so it
    // shows as the epoch in the default time zone.
    public static String formatLastModified(File f, String formatString) {
        return formatDate(f.lastModified(), formatString);
    }
}
