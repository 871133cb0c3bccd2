package mediastore;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host's media content (MediaStore, authority "media"), which Robolectric does
 * not have. It serves the audio and video files under one folder as MediaStore.Audio.Media,
 * MediaStore.Video.Media and MediaStore.Files rows, and the .m3u playlists there as
 * MediaStore.Audio.Playlists and their members. Rows are read from the folder at each query, with
 * tags and durations read by jaudiotagger, and a video's duration, width and height by
 * metadata-extractor, so a file added, renamed or deleted shows at once. Each
 * file's duration is registered with ShadowMediaPlayer, so Robolectric's MediaPlayer prepares and
 * plays it for that long. An insert names a file there by its _data and gives its row. A delete or
 * write request (MediaStore.createDeleteRequest, createWriteRequest) gives a PendingIntent for the
 * user's consent: the user grants it by answering RESULT_OK, and for a delete the system first
 * deletes the requested Uris.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] MEDIA_COLUMNS = {"_id", "_data", "_size", "title", "artist", "album", "album_id",
            "artist_id", "duration", "track", "year", "width", "height", "date_added", "date_modified"};
    private static final String[] PLAYLIST_COLUMNS = {"_id", "_data", "name", "date_added", "date_modified"};
    private static final String[] MEMBER_COLUMNS = {"_id", "audio_id", "playlist_id", "play_order"};
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "flac", "ogg", "oga", "opus", "wav", "wma", "amr", "aif", "aiff");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "mkv", "webm", "3gp", "avi", "mov", "wmv", "flv", "ts");
    private static final List<String> PLAYLIST_EXTENSIONS = Arrays.asList("m3u", "m3u8");

    private static final int AUDIO = 1;
    private static final int VIDEO = 2;
    private static final int FILES = 3;
    private static final int PLAYLISTS = 4;
    private static final int MEMBERS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO);
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILES);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#/members", MEMBERS);
    }

    /** Tags and duration of one file, read again when the file changes. */
    private static class MediaFile {
        long modified;
        String title;
        String artist;
        String album;
        int track;
        int year;
        long duration;
        Integer width;
        Integer height;
    }

    private final File folder;
    // Ids stay with a path for the provider's life; a renamed file keeps its id.
    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> artistIds = new HashMap<>();
    private final Map<String, MediaFile> cache = new HashMap<>();

    public MediaStoreProvider(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    /**
     * Serves the files under folder as the host's media content for the running app.
     */
    public static MediaStoreProvider register(File folder) {
        return ContentProviderController.of(new MediaStoreProvider(folder)).create("media").get();
    }

    @Override
    public boolean onCreate() {
        // Reads every file once, so each duration is registered before anything plays.
        rows(FILES, null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (sortOrder != null) {
            throw new UnsupportedOperationException("sort order " + sortOrder);
        }
        int table = table(uri);
        String[] columns = columns(table);
        if (projection == null) {
            projection = columns;
        }
        int[] indexes = new int[projection.length];
        for (int i = 0; i < projection.length; i++) {
            indexes[i] = index(columns, projection[i]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : select(columns, rows(table, uri), selection, selectionArgs)) {
            Object[] values = new Object[indexes.length];
            for (int i = 0; i < indexes.length; i++) {
                values[i] = row[indexes[i]];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Deleting a row deletes its file, as MediaStore does.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int table = table(uri);
        if (table == MEMBERS) {
            throw new UnsupportedOperationException("delete " + uri);
        }
        int count = 0;
        for (Object[] row : select(columns(table), rows(table, uri), selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new _display_name renames the file in its folder; it keeps its id. The mime type follows
     * the file name here, so a given one is not stored.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int table = table(uri);
        for (String key : values.keySet()) {
            if (table == MEMBERS || !key.equals("_display_name") && !key.equals("mime_type")) {
                throw new UnsupportedOperationException("update " + key + " of " + uri);
            }
        }
        String name = values.getAsString("_display_name");
        int count = 0;
        for (Object[] row : select(columns(table), rows(table, uri), selection, selectionArgs)) {
            if (name == null) {
                count++;
                continue;
            }
            File from = new File((String) row[1]);
            File to = new File(from.getParentFile(), name);
            if (from.renameTo(to)) {
                synchronized (this) {
                    ids.put(to.getPath(), ids.remove(from.getPath()));
                }
                count++;
            }
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method) && !"create_write_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent consent = new Intent(method);
        consent.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, consent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /**
     * Adding a row for an audio or video file under the folder gives that file's row; its other
     * columns are read from the file, as the media scanner reads them.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int table = table(uri);
        File file = new File(String.valueOf(values.getAsString("_data")));
        if (table != AUDIO && table != VIDEO || !file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            throw new UnsupportedOperationException("insert " + values + " into " + uri);
        }
        return ContentUris.withAppendedId(uri, id(file));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int table(Uri uri) {
        int table = MATCHER.match(uri);
        if (table == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static String[] columns(int table) {
        return table == PLAYLISTS ? PLAYLIST_COLUMNS : table == MEMBERS ? MEMBER_COLUMNS : MEDIA_COLUMNS;
    }

    private static int index(String[] columns, String column) {
        int index = Arrays.asList(columns).indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no such column: " + column);
        }
        return index;
    }

    /**
     * Keeps the rows that match a selection of "column=?" terms joined by AND.
     */
    private static List<Object[]> select(String[] columns, List<Object[]> rows, String selection, String[] args) {
        if (selection == null) {
            return rows;
        }
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        List<Object[]> result = new ArrayList<>();
        for (Object[] row : rows) {
            boolean match = true;
            for (int i = 0; i < terms.length; i++) {
                String[] term = terms[i].split("=");
                if (term.length != 2 || !term[1].trim().equals("?")) {
                    throw new UnsupportedOperationException("selection " + selection);
                }
                match &= args[i].equals(String.valueOf(row[index(columns, term[0].trim())]));
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * The table's rows in path order, or the one row that an item Uri names.
     */
    private synchronized List<Object[]> rows(int table, Uri uri) {
        List<File> files = new ArrayList<>();
        list(folder, files);
        Collections.sort(files);
        List<Object[]> rows = new ArrayList<>();
        if (table == MEMBERS) {
            long playlistId = Long.parseLong(uri.getPathSegments().get(3));
            for (File file : files) {
                if (PLAYLIST_EXTENSIONS.contains(extension(file)) && id(file) == playlistId) {
                    members(file, playlistId, rows);
                }
            }
            return rows;
        }
        for (File file : files) {
            String extension = extension(file);
            if (table == PLAYLISTS && PLAYLIST_EXTENSIONS.contains(extension)) {
                String name = file.getName();
                rows.add(new Object[]{id(file), file.getPath(), name.substring(0, name.lastIndexOf('.')),
                        file.lastModified() / 1000, file.lastModified() / 1000});
            } else if ((table == AUDIO || table == FILES) && AUDIO_EXTENSIONS.contains(extension)) {
                rows.add(mediaRow(file, false));
            } else if ((table == VIDEO || table == FILES) && VIDEO_EXTENSIONS.contains(extension)) {
                rows.add(mediaRow(file, true));
            }
        }
        if (uri != null && uri.getLastPathSegment().matches("\\d+")) {
            return select(columns(table), rows, "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return rows;
    }

    private static void list(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                list(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private long id(File file) {
        Long id = ids.get(file.getPath());
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(file.getPath(), id);
        }
        return id;
    }

    private static long groupId(Map<String, Long> groups, String name) {
        Long id = groups.get(String.valueOf(name));
        if (id == null) {
            id = groups.size() + 1L;
            groups.put(String.valueOf(name), id);
        }
        return id;
    }

    private Object[] mediaRow(File file, boolean video) {
        long id = id(file);
        MediaFile media = read(file, id, video);
        long seconds = file.lastModified() / 1000;
        if (video) {
            return new Object[]{id, file.getPath(), file.length(), media.title, null, null, null, null,
                    media.duration, null, null, media.width, media.height, seconds, seconds};
        }
        return new Object[]{id, file.getPath(), file.length(), media.title, media.artist, media.album,
                groupId(albumIds, media.album), groupId(artistIds, media.artist), media.duration, media.track,
                media.year, null, null, seconds, seconds};
    }

    private MediaFile read(File file, long id, boolean video) {
        MediaFile media = cache.get(file.getPath());
        if (media != null && media.modified == file.lastModified()) {
            return media;
        }
        media = new MediaFile();
        media.modified = file.lastModified();
        String name = file.getName();
        media.title = name.substring(0, name.lastIndexOf('.'));
        try {
            if (video) {
                readVideo(file, media);
            } else {
                readAudio(file, media);
            }
        } catch (Exception e) {
            // A file that its reader can't read: no tags and no known length.
        }
        // A file of unknown length is not registered, so preparing it fails as on a device.
        if (media.duration > 0) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) media.duration, 0);
            Uri contentUri = Uri.parse("content://media/external/" + (video ? "video" : "audio") + "/media");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), ContentUris.withAppendedId(contentUri, id)), info);
        }
        cache.put(file.getPath(), media);
        return media;
    }

    /** A song's length and tags, read by jaudiotagger. */
    private static void readAudio(File file, MediaFile media) throws Exception {
        AudioFile audioFile = AudioFileIO.read(file);
        media.duration = Math.round(audioFile.getAudioHeader().getPreciseTrackLength() * 1000);
        Tag tag = audioFile.getTag();
        if (tag != null) {
            if (!field(tag, FieldKey.TITLE).isEmpty()) {
                media.title = field(tag, FieldKey.TITLE);
            }
            media.artist = field(tag, FieldKey.ARTIST).isEmpty() ? null : field(tag, FieldKey.ARTIST);
            media.album = field(tag, FieldKey.ALBUM).isEmpty() ? null : field(tag, FieldKey.ALBUM);
            media.track = leadingNumber(field(tag, FieldKey.TRACK));
            media.year = leadingNumber(field(tag, FieldKey.YEAR));
        }
    }

    /** An MP4's length and frame size; other containers and unreadable files give none. */
    private static void readVideo(File file, MediaFile media) throws Exception {
        Metadata metadata = ImageMetadataReader.readMetadata(file);
        Mp4Directory movie = metadata.getFirstDirectoryOfType(Mp4Directory.class);
        if (movie != null && movie.containsTag(Mp4Directory.TAG_DURATION) && movie.getLong(Mp4Directory.TAG_TIME_SCALE) > 0) {
            media.duration = movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE);
        }
        Mp4VideoDirectory track = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
        if (track != null) {
            media.width = track.getInteger(Mp4VideoDirectory.TAG_WIDTH);
            media.height = track.getInteger(Mp4VideoDirectory.TAG_HEIGHT);
        }
    }

    private static String field(Tag tag, FieldKey key) {
        try {
            String value = tag.getFirst(key);
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** "3/12" gives 3, "1999-05-01" gives 1999, anything else 0. */
    private static int leadingNumber(String value) {
        int end = 0;
        while (end < value.length() && end < 9 && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(value.substring(0, end));
    }

    /**
     * One member row for each line of the playlist that names an audio file under the folder,
     * either by its path or relative to the playlist's own folder.
     */
    private void members(File playlist, long playlistId, List<Object[]> rows) {
        List<String> lines;
        try {
            lines = Files.readAllLines(playlist.toPath());
        } catch (IOException e) {
            return;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            File member = new File(line).isAbsolute() ? new File(line) : new File(playlist.getParentFile(), line);
            member = member.toPath().normalize().toFile();
            if (member.isFile() && AUDIO_EXTENSIONS.contains(extension(member))
                    && member.getPath().startsWith(folder.getPath() + File.separator)) {
                int order = rows.size() + 1;
                rows.add(new Object[]{(long) order, id(member), playlistId, order});
            }
        }
    }
}
