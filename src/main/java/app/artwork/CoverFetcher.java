/*
 * Supplies Glide with cover art for an audio file. loadData first asks MediaMetadataRetriever for
 * a picture embedded in the file at source.path and wraps those bytes in an in-memory stream. If
 * the file has no embedded picture, it looks beside the file for an image named in
 * COVER_FILE_NAMES. Only a stream opened on such a file is kept in a field, so cleanup has that
 * one stream to close.
 */
package app.artwork;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CoverFetcher implements DataFetcher<InputStream> {
    private final CoverSource source;
    /**
     * Set only when a cover file beside the audio is opened; it stays null for embedded art, which
     * needs no closing.
     */
    private FileInputStream stream;

    /**
     * Tried in this order and the first existing file wins, e.g. with both album.jpg and
     * folder.jpg present, album.jpg is used.
     */
    private static final String[] COVER_FILE_NAMES = {"cover.jpg", "album.jpg", "folder.jpg"};

    public CoverFetcher(CoverSource source) {
        this.source = source;
    }

    @Override
    public String getId() {
        // String.valueOf turns a null path into the text "null" instead of throwing.
        return String.valueOf(source.path);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(source.path);
            byte[] bytes = retr.getEmbeddedPicture();
            if (bytes != null) {
                return new ByteArrayInputStream(bytes);
            } else {
                return openCoverFile(source.path);
            }
        } finally {
            // The finally block releases the retriever on both return paths and also when
            // setDataSource throws.
            retr.release();
        }
    }

    private InputStream openCoverFile(String audioFilePath) throws FileNotFoundException {
        // A bare file name has no parent, so getParentFile returns null and each candidate then
        // resolves against the working directory.
        File parent = new File(audioFilePath).getParentFile();
        for (String coverFile : COVER_FILE_NAMES) {
            File file = new File(parent, coverFile);
            if (file.exists()) {
                stream = new FileInputStream(file);
                return stream;
            }
        }
        // No candidate exists, so loadData also returns null.
        return null;
    }
}
