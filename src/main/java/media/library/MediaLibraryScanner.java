/*
 * Builds the app's media library from the device's MediaStore and keeps it in step with the files
 * on storage, reporting progress and results to a LoadListener. startScan and startVideoLoad each
 * zip two sources. The first is a loader that reads MediaStore rows into Song or Video objects and
 * saves them and their folders through DatabaseManager. The second is a pass over the database
 * through the same helper. Both run on the io scheduler, and the combined list goes to
 * deliverResult on the main thread. startNewFileScan walks primary and SD card storage for media
 * files, asks MediaScannerConnection to index those MediaStore lacks, and then leads to startScan.
 */
package media.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;

import app.sort.MediaItem;
import app.util.MediaUtils;
import app.media.StorageUtils;
import app.database.DatabaseManager;
import app.hiddenfolders.HiddenFolderStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MediaLibraryScanner {
    /**
     * Set by startScan and startVideoLoad and cleared only in deliverResult; volatile so a read on
     * any thread sees the latest write.
     */
    private volatile boolean scanning = false;
    /**
     * May be null; every place that calls the listener checks it first.
     */
    private final LoadListener listener;
    private final Context context;
    /**
     * Static, so one successful song load in any instance makes canImportPlaylists return true for
     * the rest of the process; nothing here resets it.
     */
    private static boolean loaded = false;

    /**
     * onLoadStarted runs on the thread that called a start method. onFileFound runs on the UI
     * thread, and only when the context is an Activity. onLoadFinished runs on the main thread
     * with the final list, or with an empty list after a failure.
     */
    public interface LoadListener {
        void onLoadStarted();
        void onFileFound(String path);
        void onLoadFinished(List<MediaItem> mediaItems);
    }

    public MediaLibraryScanner(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posted through runOnUiThread by scanDirectory once for each directory it visits.
     */
    private void reportFile(File file) {
        if (listener != null) {
            listener.onFileFound(file.getAbsolutePath());
        }
    }

    /**
     * Posted through runOnUiThread by acceptFile for each matching media file.
     */
    private void reportPath(String absolutePath) {
        if (listener != null) {
            listener.onFileFound(absolutePath);
        }
    }

    /**
     * Serves as a FilenameFilter only for its side effects: listFiles calls it once per entry, so
     * it recurses into subdirectories and appends media paths to list, and the array listFiles
     * returns is discarded. Any path containing "/." is skipped together with its whole subtree,
     * e.g. /storage/emulated/0/.thumbnails/a.mp4.
     */
    private boolean acceptFile(List<String> list, File dir, String name) {
        File file = new File(dir, name);
        String absolutePath = file.getAbsolutePath();

        if (absolutePath.contains("/.")) {
            return false;
        }

        // Recursion depth follows directory depth; scanDirectory applies its own readable, hidden
        // and .nomedia checks to the child.
        if (file.isDirectory()) {
            scanDirectory(file, list);
        } else if (StorageUtils.isAudioFile(name) || StorageUtils.isVideoFile(name)) {
            list.add(absolutePath);
            // With a plain non-Activity Context the path is still collected, but onFileFound is
            // never called.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> reportPath(absolutePath));
            }
        }

        return true;
    }

    /**
     * Second source of startScan: makes sure the database is initialized with the application
     * context, then emits the list from scanAndDeleteSongsDoestNotExist and completes. copySongs
     * discards that list, so the source matters only as work that must finish before zip emits.
     */
    private void scanSongs(final ObservableEmitter<List<Song>> observableEmitter) throws Exception {
        DatabaseManager databaseManager = DatabaseManager.getInstance();

        if (!databaseManager.isInitialized()) {
            databaseManager.init(context.getApplicationContext());
        }

        List<Song> scanAndDeleteSongsDoestNotExist = databaseManager.getGreenDAOHelper().scanAndDeleteSongsDoestNotExist();

        // Every create source here uses the same isDisposed guard so nothing is emitted after the
        // subscription is cancelled.
        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(scanAndDeleteSongsDoestNotExist);
            observableEmitter.onComplete();
        }
    }

    /**
     * Second source of startVideoLoad; static because it touches no instance state, and its true
     * value is only a completion signal, which copySongsFlagged ignores.
     */
    private static void scanVideos(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
        DatabaseManager.getInstance().getGreenDAOHelper().scanAndDeleteVideosDoestNotExist();
        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(true);
            observableEmitter.onComplete();
        }
    }

    /**
     * Second source of startNewFileScan: walks primary external storage, then the SD card root if
     * StorageUtils finds one, collecting audio and video paths into one list. An exception stops
     * the walk, but the paths gathered before it are still emitted.
     */
    private void collectScanPaths(final ObservableEmitter<List<String>> observableEmitter) throws Exception {
        ArrayList<String> arrayList = new ArrayList<>();

        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String findSdCardPath = StorageUtils.findSdCardPath(context);
            scanDirectory(externalStorageDirectory, arrayList);
            // A null or empty SD path means only primary storage is walked.
            if (findSdCardPath != null && !findSdCardPath.isEmpty()) {
                scanDirectory(new File(findSdCardPath), arrayList);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(arrayList);
            observableEmitter.onComplete();
        }
    }

    /**
     * First source of startNewFileScan: the union of every non-blank DATA path MediaStore reports
     * for audio and video, reusing the audio set as the result.
     */
    private void collectMediaPaths(final ObservableEmitter<HashSet<String>> observableEmitter) throws Exception {
        HashSet<String> queryAudioPaths = queryAudioPaths(context);
        queryAudioPaths.addAll(queryVideoPaths(context));

        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(queryAudioPaths);
            observableEmitter.onComplete();
        }
    }

    /**
     * Runs loadSongs on the io thread; a null result (no context) cannot be emitted as an item, so
     * startScan ends in onSongsError.
     */
    private void emitSongs(final ObservableEmitter<List<Song>> observableEmitter) throws Exception {
        List<Song> loadSongs = loadSongs();

        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(loadSongs);
            observableEmitter.onComplete();
        }
    }

    private void emitVideos(final ObservableEmitter<List<Video>> observableEmitter) throws Exception {
        List<Video> loadVideos = loadVideos();
        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext(loadVideos);
            observableEmitter.onComplete();
        }
    }

    /**
     * Success path of startScan on the main thread; loaded is set before the listener sees the
     * list.
     */
    private void onSongsReady(ArrayList<MediaItem> arrayList) throws Exception {
        loaded = true;
        deliverResult(arrayList);
    }

    /**
     * Failure path of startScan: shows the system-failure toast and still delivers an empty list
     * so onLoadFinished runs and scanning is cleared; an exception inside this handler is only
     * logged.
     */
    private void onSongsError(Throwable th) throws Exception {
        try {
            MediaUtils.showToastResource(context, R.string.iap_system_fail);
            deliverResult(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private Boolean scanNewFiles(HashSet<String> hashSet, List<String> list) throws Exception {
        if (hashSet != null) {
            ArrayList newPaths = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                // A HashSet lookup keeps this pass linear in the number of storage paths.
                if (!hashSet.contains(list.get(i))) {
                    DebugLog.logd("tellAndroidAboutFile:\n" + list.get(i));
                    newPaths.add(list.get(i));
                }
            }

            if (newPaths.size() > 0) {
                String[] paths = (String[]) newPaths.toArray(new String[0]);
                String[] mimeTypes = new String[newPaths.size()];

                for (int i = 0; i < newPaths.size(); i++) {
                    if (StorageUtils.isVideoFile(paths[i])) {
                        mimeTypes[i] = "video/*";
                    } else {
                        mimeTypes[i] = "audio/*";
                    }
                }
                // The reload waits for the callback carrying this exact path string; callbacks for
                // earlier paths only log.
                final String lastPath = paths[paths.length - 1];
                MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        DebugLog.logd("onScanCompleted:\n" + path + " uri: " + uri);
                        // Reload the library once the last new file has been indexed
                        if (path.equals(lastPath)) {
                            // Posted to the main thread so startScan begins there, as it does for
                            // the other callers.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> startScan());
                        }
                    }
                });
                // True tells onScanFinished not to reload now, because the scan callback will.
                return true;
            }
        }
        return false;
    }

    /**
     * Main-thread result of startNewFileScan: with no new files the library reloads at once;
     * otherwise the reload comes from the scan callback, so exactly one of the two places calls
     * startScan.
     */
    private void onScanFinished(Boolean bool) throws Exception {
        DebugLog.loge("End Scan - shouldRescanMusic: ");
        if (!bool) {
            startScan();
        }
    }

    /**
     * A failure of startNewFileScan delivers an empty list without reloading, so onLoadFinished
     * still fires.
     */
    private void onScanError(Throwable th) throws Exception {
        try {
            deliverResult(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Reports the directory itself, then lets listFiles drive acceptFile over its entries.
     * Unreadable, hidden and .nomedia directories are reported but not entered. Exceptions from
     * the checks or the listing are logged and end only this branch.
     */
    private void scanDirectory(File file, List<String> list) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> reportFile(file));
        }
        FilenameFilter listFilter = (dir, name) -> acceptFile(list, dir, name);
        try {
            if (file.canRead() && !file.isHidden() && !isNoMediaDir(file)) {
                file.listFiles(listFilter);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * A directory is excluded when its own name starts with a dot or it contains a .nomedia entry.
     * An exception while checking answers false, so the directory is scanned.
     */
    public boolean isNoMediaDir(File file) {
        try {
            String name = file.getName();
            if (name.startsWith(".")) {
                return true;
            }
            File file2 = new File(file, ".nomedia");
            return file2.exists();
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Loads songs: zip waits until loadSongs (via createSongsSource) and scanSongs have each
     * emitted, then copySongs keeps only the loaded list. The sources are subscribed on the io
     * scheduler, and the result or error is handled on the main thread. Each call starts a new
     * subscription whose Disposable is not kept, so repeated calls each do the full work.
     */
    public void startScan() {
        scanning = true;
        DebugLog.loge("Start");

        if (listener != null) {
            listener.onLoadStarted();
        }

        Observable.zip(createSongsSource(), createScanSongsSource(), (list1, list2) -> copySongs(list1, list2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(arrayList -> onSongsReady(arrayList), throwable -> onSongsError(throwable));
    }

    /**
     * Video counterpart of startScan: loadVideos and scanVideos are zipped and the Boolean is
     * dropped. Success and failure both end in deliverResult; unlike the song path, no loaded flag
     * is set and no toast is shown.
     */
    public void startVideoLoad() {
        scanning = true;
        DebugLog.loge("Start");

        if (listener != null) {
            listener.onLoadStarted();
        }

        Observable.zip(createVideosSource(), createScanVideosSource(), (list1, bool) -> copySongsFlagged(list1, bool)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(arrayList -> onVideosReady(arrayList), throwable -> onVideosError(throwable));
    }

    /**
     * Common exit for every load: clears scanning, then passes the list to the listener.
     * Protected, so a subclass override that skips this body leaves scanning true.
     */
    protected void deliverResult(List<MediaItem> result) {
        DebugLog.logd("End");
        scanning = false;

        if (listener != null) {
            listener.onLoadFinished(result);
        }
        DebugLog.logi("TimeCount LoadMusicTask.onPostExecuteend: " + System.currentTimeMillis());
    }

    /**
     * Calls onLoadStarted but does not set scanning, which becomes true only when the later
     * startScan runs.
     */
    public void startNewFileScan() {
        DebugLog.loge("Start");

        if (listener != null) {
            listener.onLoadStarted();
        }

        Observable.zip(createPathsSource(), createStoragePathsSource(), (hashSet, list) -> scanNewFiles(hashSet, list)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bool -> onScanFinished(bool), throwable -> onScanError(throwable));
    }

    /**
     * Reads every audio row from MediaStore into a Song, skipping rows whose file is missing, and
     * saves the songs and any newly seen folders through the database helper. Returns null without
     * a context. A failed query or other Exception is logged and returns the songs built so far
     * without saving them. An Error is rethrown after the cursor is closed.
     */
    private List<Song> loadSongs() {
        if (context == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        List<Song> arrayList = new ArrayList<>();
        List<Song> synchronizedList = new ArrayList<>();

        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (!databaseManager.isInitialized()) {
            databaseManager.init(context.getApplicationContext());
        }
        // Known folders keyed by path; each folder created below is added, so a folder is saved at
        // most once per call.
        HashMap<String, Folder> folderHashMap = databaseManager.getGreenDAOHelper().getAllFolder();
        Cursor cursor = null;

        try {
            // This column order fixes the indexes 0 to 11 read in the loop; adding or reordering a
            // column means updating every getter index.
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "track", "year", "duration", "_data", "date_modified", "album_id", "album", "artist_id", "artist", "date_added"}, null, null, null);

            if (cursor != null) {
                HiddenFolderStore hiddenFolderStore = new HiddenFolderStore(context);
                hiddenFolderStore.loadHiddenPaths();
                // Caches the hidden verdict for each parent directory so isPathHidden runs once
                // per folder, e.g. ten songs in /Music/Rock cost one lookup.
                HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
                // On an empty cursor isAfterLast is already true, so the loop never runs and an
                // empty list is saved.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    try {
                        int trackId = cursor.getInt(0);
                        String name = cursor.getString(1);
                        int track = cursor.getInt(2);
                        int year = cursor.getInt(3);
                        long duration = cursor.getLong(4);
                        String uri = cursor.getString(5);
                        long modified = cursor.getLong(6);
                        long albumId = cursor.getLong(7);
                        String albumName = cursor.getString(8);
                        int artistId = cursor.getInt(9);
                        String artistName = cursor.getString(10);
                        long addedDate = cursor.getLong(11);

                        File file = new File(uri);
                        // A skipped row must advance the cursor itself, because continue bypasses
                        // the moveToNext at the end of the loop.
                        if (!file.exists()) {
                            DebugLog.loge("Path not exist: " + uri);
                            cursor.moveToNext();
                            continue;
                        }
                        // On the SD card the title becomes the file name without its extension,
                        // e.g. Track 01.mp3 becomes Track 01. A name with no dot makes substring
                        // throw, and the outer catch drops the row.
                        if (StorageUtils.isOnSdCard(context, uri)) {
                            name = file.getName();
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        // A zero or negative duration becomes a large placeholder, then the tag
                        // header's track length, which is in seconds and so is multiplied by 1000.
                        // If reading the file fails, the placeholder stays.
                        if (duration <= 0) {
                            duration = 9999999;
                            try {
                                org.jaudiotagger.audio.AudioFile f = AudioFileIO.read(file);
                                duration = f.getAudioHeader().getTrackLength() * 1000;
                            } catch (Throwable t) {

                            }
                        }

                        // Null album or artist names become the literal <unknown>.
                        if (albumName == null) {
                            albumName = "<unknown>";
                        }

                        if (artistName == null) {
                            artistName = "<unknown>";
                        }
                        Song newSong = new Song(trackId, name, track, year, duration, uri, modified, albumId, albumName, artistId, artistName);
                        newSong.setDateAdded(addedDate);
                        // Errors in folder or exclusion handling are swallowed so the song is
                        // still kept, possibly without a folder id or exclusion flag.
                        try {
                            File folder = file.getParentFile();
                            if (hashMap.containsKey(folder.getPath())) {
                                // An excluded song is still added to the list and saved, only
                                // flagged.
                                if (hashMap.get(folder.getPath())) {
                                    newSong.setExclude(true);
                                }
                            } else {
                                boolean isHiddenFolder = hiddenFolderStore.isPathHidden(uri);
                                hashMap.put(folder.getPath(), isHiddenFolder);
                                if(isHiddenFolder){
                                    newSong.setExclude(true);
                                }
                            }

                            // A folder not yet in the map is saved and cached before its id is
                            // read, so all songs in one new folder share one Folder object.
                            Folder folder1 = folderHashMap.get(folder.getPath());
                            if (folder1 == null) {
                                folder1 = new Folder(folder.getName(), folder.getPath(), folder.lastModified());
                                databaseManager.getGreenDAOHelper().saveFolder(folder1);
                                folderHashMap.put(folder1.getPath(), folder1);
                            }
                            folder1.setHasSong(true);
                            newSong.setFolderId(folder1.getId());

                        } catch (Exception e) {
                        }
                        // Songs whose stored duration is negative are logged and left out of the
                        // list.
                        if (newSong.duration < 0) {
                            DebugLog.loge("duration <0 : " + newSong.duration + " " + uri);
                        } else {
                            arrayList.add(newSong);
                        }
                    } catch (Exception e) {
                        // Skip rows that cannot be read
                    }
                    cursor.moveToNext();
                }
            }
            // Also runs with an empty list when the query returned no cursor.
            databaseManager.getGreenDAOHelper().saveSongs(arrayList);

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            return arrayList;
        } catch (Exception e) {
            DebugLog.loge(e);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            return arrayList;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
    }

    /**
     * Collects every non-blank audio file path MediaStore knows; static so it needs only a
     * Context. A null context or failed query yields an empty or partial set instead of an
     * exception, and finally closes the cursor.
     */
    public static HashSet<String> queryAudioPaths(Context context){
        if (context == null) {
            return new HashSet<>();
        }
        // 500 is only the initial capacity; the set grows beyond it as needed.
        HashSet<String> set = new HashSet<>(500);
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Query all the device's audio files
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Media.DATA
            }, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(0);
                    if (path != null && !path.trim().isEmpty()) {
                        set.add(path);
                    }
                }
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return set;
    }

    /**
     * Video counterpart of loadSongs: builds a Video for each existing file, titled with the file
     * name, applies the same per-folder hidden check and folder saving, then saves all videos.
     * Unlike loadSongs it drops no row for its duration, and an Exception returns the partial list
     * unsaved.
     */
    private List<Video> loadVideos() {
        if (context == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        List<Video> arrayList = new ArrayList<>();

        DatabaseManager databaseManager = DatabaseManager.getInstance();
        HashMap<String, Folder> folderHashMap = databaseManager.getGreenDAOHelper().getAllFolder();
        Cursor cursor = null;

        try {
            // This column order fixes the indexes 0 to 7 read in the loop.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "duration", "_data", "date_modified", "date_added", "width", "height", "_size"}, null, null, null);

            if (cursor != null) {
                HiddenFolderStore hiddenFolderStore = new HiddenFolderStore(context);
                hiddenFolderStore.loadHiddenPaths();
                HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    try {
                        int videoId = cursor.getInt(0);

                        long duration = cursor.getLong(1);
                        String path = cursor.getString(2);
                        long dateModified = cursor.getLong(3);
                        long dateAdded = cursor.getLong(4);
                        int width = cursor.getInt(5);
                        int heigth = cursor.getInt(6);
                        long size = cursor.getLong(7);
                        File file = new File(path);
                        if (!file.exists()) {
                            DebugLog.loge("Path not exist: " + path);
                            cursor.moveToNext();
                            continue;
                        }

                        // The constructor takes height before width, matching its parameter order.
                        Video video = new Video(videoId, dateModified, dateAdded, path, heigth, width, duration, size, file.getName());

                        try {
                            File folder = file.getParentFile();
                            if (hashMap.containsKey(folder.getPath())) {
                                if (hashMap.get(folder.getPath())) {
                                    video.setExclude(true);
                                }
                            } else {
                                boolean isHiddenFolder = hiddenFolderStore.isPathHidden(path);
                                hashMap.put(folder.getPath(), isHiddenFolder);
                                if(isHiddenFolder){
                                    video.setExclude(true);
                                }
                            }

                            Folder folder1 = folderHashMap.get(folder.getPath());
                            if (folder1 == null) {
                                folder1 = new Folder(folder.getName(), folder.getPath(), folder.lastModified());
                                databaseManager.getGreenDAOHelper().saveFolder(folder1);
                                folderHashMap.put(folder1.getPath(), folder1);
                            }
                            // Videos set the same hasSong flag as songs, so a folder holding only
                            // videos is flagged too.
                            folder1.setHasSong(true);
                            video.setFolderId(folder1.getId());
                        } catch (Exception e) {
                        }

                        arrayList.add(video);
                    } catch (Exception e) {
                        // Skip rows that cannot be read
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

            databaseManager.getGreenDAOHelper().saveVideos(arrayList);

            return arrayList;
        } catch (Exception e) {
            DebugLog.loge(e);

            return arrayList;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same as queryAudioPaths for the video table; collectMediaPaths merges the two sets.
     */
    public static HashSet<String> queryVideoPaths(Context context){
        if (context == null) {
            return new HashSet<>();
        }
        HashSet<String> set = new HashSet<>(500);
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Query all the device's video files
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                    MediaStore.Video.Media.DATA
            }, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(0);
                    if (path != null && !path.trim().isEmpty()) {
                        set.add(path);
                    }
                }
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return set;
    }

    private Observable<HashSet<String>> createPathsSource() {
        // Observable.create runs its body once per subscription, so every start call repeats the
        // work.
        return Observable.create(e -> collectMediaPaths(e));
    }


    private Observable<List<Song>> createSongsSource() {
        return Observable.create(e -> emitSongs(e));
    }

    private Observable<List<Video>> createVideosSource() {
        return Observable.create(e -> emitVideos(e));
    }

    /**
     * True once songs were loaded, so imported playlists find their songs in the library.
     */
    public static boolean canImportPlaylists() {
        return loaded;
    }

    /**
     * Zip function for songs: copies the first list into a new ArrayList and ignores the second.
     */
    private static ArrayList copySongs(List list1, List list2) throws Exception {
        return new ArrayList(list1);
    }

    /**
     * Same copy for videos; the Boolean from scanVideos only marks completion.
     */
    private static ArrayList copySongsFlagged(List list1, Boolean bool) throws Exception {
        return new ArrayList(list1);
    }

    /**
     * Unlike onSongsReady this leaves loaded unchanged, so canImportPlaylists reflects songs only.
     */
    private void onVideosReady(ArrayList<MediaItem> arrayList) throws Exception {
        deliverResult(arrayList);
    }

    /**
     * Any video load error yields an empty list, with no toast.
     */
    private void onVideosError(Throwable th) throws Exception {
        deliverResult(new ArrayList<MediaItem>());
    }

    private Observable<List<Song>> createScanSongsSource() {
        // Subscribed after the songs source by zip, so the database pass follows loadSongs on the
        // same io thread.
        return Observable.create(e -> scanSongs(e));
    }

    private Observable<Boolean> createScanVideosSource() {
        return Observable.create(e -> scanVideos(e));
    }


    private Observable<List<String>> createStoragePathsSource() {
        // Walks storage on the io thread each time startNewFileScan subscribes.
        return Observable.create(e -> collectScanPaths(e));
    }

    public boolean isScanning() {
        // True from the start of startScan or startVideoLoad until deliverResult runs.
        return scanning;
    }
}
