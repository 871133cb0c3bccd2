/*
 * Checks MediaLibraryScanner against real files on Robolectric's external storage. The tests write
 * WAV and MP4 files, run the scanner through load, and read the results back through the GreenDAO
 * helper. The first test rescans after editing and excluding songs and deleting the video,
 * checking that edits survive and the missing file is dropped. The second runs only the new-file
 * scan. load blocks until the scanner's listener reports its end.
 */
package media.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import app.database.DatabaseManager;
import app.sort.MediaItem;
import app.sort.SortType;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.video.data.Video;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryScannerTest {
    /**
     * Robolectric's emulated external storage, where every test file is created.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private GreenDAOHelper dao;

    @Before
    public void setUp() {
        // Registered before each test with the same storage root the files are written under.
        MediaStoreProvider.register(storage);
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
    }

    @Test
    public void scanFillsTheLibraryAndKeepsUserEdits() throws Exception {
        // Three short WAVs are written: two in Music and one in Ringtones.
        wav(new File(storage, "Music/Morning.wav"));
        File evening = wav(new File(storage, "Music/Evening.wav"));
        wav(new File(storage, "Ringtones/Bell.wav"));
        File trip = new File(storage, "Movies/Trip.mp4");
        trip.getParentFile().mkdirs();
        // A file of 64 zero bytes is enough for the video load to list it, as the assertions below
        // show.
        Files.write(trip.toPath(), new byte[64]);

        // Songs and videos load through separate calls, each awaited on its own.
        load(MediaLibraryScanner::startScan);
        load(MediaLibraryScanner::startVideoLoad);
        // Ringtones is a hidden folder from the start, so Bell is not listed
        assertEquals(List.of("Evening", "Morning"), titles(dao.getSongList(SortType.NAME, true)));
        assertEquals(trip.getPath(), dao.getVideoList(SortType.NAME, true).get(0).getData());
        assertNotNull(dao.getFolderByPath(trip.getParent()));

        Song morning = dao.getSongByPath(new File(storage, "Music/Morning.wav").getPath());
        morning.setTitle("Sunrise");
        dao.updateSong(morning);
        // Sets the song's photo flag, which the rescan must keep.
        dao.updateCphotoSong(morning.getId(), morning.getCursorId(), true);
        dao.excludeSongs(List.of(dao.getSongByPath(evening.getPath())), false);
        // The video is removed from disk before the rescan.
        assertTrue(trip.delete());

        load(MediaLibraryScanner::startScan);
        load(MediaLibraryScanner::startVideoLoad);
        // Evening is excluded and so absent, and Morning keeps its edited title Sunrise.
        assertEquals(List.of("Sunrise"), titles(dao.getSongList(SortType.NAME, true)));
        assertTrue(dao.getSongByPath(morning.getData()).getCphoto());
        assertTrue(dao.getSongByPath(evening.getPath()).getExclude());
        // With its file gone, Trip is dropped from the library.
        assertNull(dao.getVideoByPath(trip.getPath()));
    }

    @Test
    public void newFileScanIndexesAFileAddedToStorage() throws Exception {
        File added = wav(new File(storage, "Download/Added.wav"));

        // startNewFileScan on its own indexes the file placed in Download.
        load(MediaLibraryScanner::startNewFileScan);
        assertEquals(added.getPath(), dao.getSongByPath(added.getPath()).getData());
    }

    /**
     * Lets load take method references such as MediaLibraryScanner::startScan.
     */
    private interface Start {
        void start(MediaLibraryScanner scanner);
    }

    /** Starts a load and waits, running the main looper, until the scanner reports its end. */
    private static void load(Start start) throws InterruptedException {
        // Synchronized, since onLoadFinished may be called from another thread while this one
        // polls the list.
        List<List<MediaItem>> results = Collections.synchronizedList(new ArrayList<>());
        start.start(new MediaLibraryScanner(RuntimeEnvironment.getApplication(), new MediaLibraryScanner.LoadListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onFileFound(String path) {
            }

            @Override
            public void onLoadFinished(List<MediaItem> mediaItems) {
                results.add(mediaItems);
            }
        }));
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds of
        // sleep, ending at the first result.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one finish must have been reported.
        assertEquals(1, results.size());
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** Writes a tenth of a second of silence as a 8 kHz mono WAV file. */
    static File wav(File file) throws Exception {
        file.getParentFile().mkdirs();
        // 1600 bytes of samples: 8000 samples a second × 2 bytes × 0.1 s.
        int bytes = 1600;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 36 header bytes plus the samples, so 1636
        // here.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // fmt chunk per the WAV layout: size 16, PCM format 1, one channel, 8000 Hz, byte rate
        // 16000 (8000 × 2), block align 2, 16 bits per sample.
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        // The data chunk header carries the sample byte count. The samples stay zero, which is
        // silence.
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        // The whole 1644-byte buffer is written, header and samples together.
        Files.write(file.toPath(), wav.array());
        return file;
    }
}
