/*
 * Writes edited tag fields and an optional new or removed cover into a set of audio files, showing
 * a non-cancelable progress dialog with one step per file. doInBackground first turns any new
 * cover bitmap into a PNG file and jaudiotagger artwork. It then reads, edits and commits each
 * file in turn, and updates or deletes the album art stored for the album. finishSave runs after
 * either completion or cancellation. It builds a Song from TagSaveData.toSong, which merges the
 * edited tags with the original song's ids, and pushes that song to the media store, the database
 * and the player's queue.
 */
package com.elteren.player.music.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.ArtworkInfo;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;

import com.afollestad.materialdialogs.MaterialDialog;

import app.media.MediaScanner;

import app.database.DatabaseManager;

import app.imaging.ArtworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import task.BaseDialogTask;

/**
 * Input and result are the same TagSaveData; progress values are (files started, total files).
 */
public class TagSaveTask extends BaseDialogTask<TagSaveTask.TagSaveData, Integer, TagSaveTask.TagSaveData> {
    Context context;
    TagEditDialog.TagEditCallback callback;

    public TagSaveTask(Context context, TagEditDialog.TagEditCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null data means doInBackground failed and already reported onFailure, so nothing is
     * updated. If the media store update fails, the database, the player and onSuccess are all
     * skipped. Each toSong call builds a separate Song with the same contents.
     */
    private void finishSave(TagSaveData data) {
        if (data != null && data.filePaths != null) {
            boolean succes = MediaScanner.updateSongInMediaStore(getContext(), data.toSong());
            if (!succes) return;
            DatabaseManager.getInstance().getGreenDAOHelper().updateSong(data.toSong());
            MusicPlayer.updatePlayingSongs(Arrays.asList(data.toSong()));
            if (callback != null) callback.onSuccess();
        }
    }


    @Override
    protected Dialog createDialog(@NonNull Context context) {
        // A determinate progress bar starting at max 0; onProgressUpdate sets the real max from
        // the first published value.
        Dialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.saving_changes)
                .cancelable(false)
                .progress(false, 0)
                .build();
        return dialog;
    }

    @Override
    protected TagSaveData doInBackground(TagSaveData... params) {
        try {
            TagSaveData data = params[0];
            final ArtworkInfo artwork = data.artwork;
            Artwork jaudioArt = null;
            File albumArtFile = null;
            // A null artwork means keep the existing covers. An ArtworkInfo whose bitmap is null
            // means remove them, and a non-null bitmap means replace them.
            if (data.artwork != null) {
                final Bitmap bitmap = data.artwork.artwork;
                if (bitmap != null) {
                    // The new cover is written to a file so it can be embedded in the audio files
                    try {
                        albumArtFile = ArtworkUtils.createArtworkFile().getCanonicalFile();
                        try (FileOutputStream out = new FileOutputStream(albumArtFile)) {
                            // PNG is lossless, so Bitmap.compress ignores the quality value 0.
                            data.artwork.artwork.compress(Bitmap.CompressFormat.PNG, 0, out);
                        }
                        jaudioArt = ArtworkFactory.createArtworkFromFile(albumArtFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown to the outer catch, so a cover that cannot be written aborts
                        // the save before any audio file is touched.
                        throw e;
                    }
                }
            }
            int progress = 0;
            int saved = 0;
            boolean newArtwork = false;
            boolean deleteArtwork = false;
            for (final String path : data.filePaths) {
                // Progress is published before the file is processed, so three paths give (1,3),
                // (2,3) and (3,3) even if a file then fails.
                publishProgress(++progress, data.filePaths.size());
                try {
                    final AudioFile audioFile = AudioFileIO.read(new File(path));
                    final Tag tag = audioFile.getTagOrCreateAndSetDefault();
                    if (data.tags != null) {
                        final Iterator<Map.Entry<FieldKey, String>> it = data.tags.entrySet().iterator();
                        while (it.hasNext()) {
                            final Map.Entry<FieldKey, String> tagEntry = it.next();
                            try {
                                // A field the tag format rejects is logged and skipped, and the
                                // remaining fields are still written.
                                tag.setField(tagEntry.getKey(), tagEntry.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (artwork != null) {
                        if (artwork.artwork == null) {
                            tag.deleteArtworkField();
                            deleteArtwork = true;
                        } else if (jaudioArt != null) {
                            // The old cover is deleted first so the file ends up with only the new
                            // one rather than an extra picture.
                            tag.deleteArtworkField();
                            tag.setField(jaudioArt);
                            newArtwork = true;
                        }
                    }
                    // saved counts only files whose commit did not throw; a failing file is logged
                    // and the loop moves on.
                    audioFile.commit();
                    saved++;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // The save fails only when every file failed, so 2 failures out of 5 still count as
            // success. An empty path list also succeeds.
            if (saved == 0 && !data.filePaths.isEmpty()) {
                throw new IOException("No file could be saved");
            }
            Context context = getContext();
            if (context != null) {
                // The two flags cannot both be true, because deletion needs a null bitmap and
                // replacement needs a non-null one. The stored album art points at the PNG written
                // above, so that file is not removed here.
                if (newArtwork) {
                    ArtworkUtils.insertAlbumArt(context, artwork.albumId, albumArtFile.getPath());
                } else if (deleteArtwork) {
                    ArtworkUtils.deleteAlbumArt(context, artwork.albumId);
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // Reports failure from doInBackground itself and returns null, so finishSave does
            // nothing afterwards.
            if (callback != null) {
                callback.onFailure();
            }
        }
        return null;
    }


    @Override
    protected void onCancelled(TagSaveTask.TagSaveData data) {
        super.onCancelled(data);

        // Files already committed before cancellation are still pushed to the media store,
        // database and player.
        finishSave(data);
    }

    @Override
    protected void onPostExecute(TagSaveTask.TagSaveData data) {
        super.onPostExecute(data);

        finishSave(data);
    }

    @Override
    protected void onProgressUpdate(@NonNull Dialog dialog, Integer... values) {
        super.onProgressUpdate(dialog, values);
        MaterialDialog materialDialog = (MaterialDialog) dialog;
        // values[1] is the total and values[0] the number of files started.
        materialDialog.setMaxProgress(values[1]);
        materialDialog.setProgress(values[0]);
    }

    /**
     * Holds the inputs of one save: the target paths, the edited fields, the artwork change and
     * the song being edited.
     */
    public static class TagSaveData {
        public final Collection<String> filePaths;
        /**
         * Null leaves covers untouched; see the artwork handling in doInBackground for the two
         * non-null cases.
         */
        @Nullable
        private ArtworkInfo artwork;
        /**
         * Null skips writing any field and makes toSong return null.
         */
        @Nullable
        public final Map<FieldKey, String> tags;
        /**
         * The original song; toSong copies its ids, path, duration and flags into the edited copy.
         */
        private Song song;


        /**
         * Returns null when tags is null. Title, album and artist become null if their key is
         * missing. Year and track are parsed only when non-empty, from their leading digits, and
         * are left unset when there are none. Ids, path and other fields come from the original
         * song, so song must be non-null whenever tags is.
         */
        public Song toSong() {
            if (tags != null) {
                Song song = new Song();
                song.setTitle(tags.get(FieldKey.TITLE));
                song.setAlbumName(tags.get(FieldKey.ALBUM));
                song.setArtistName(tags.get(FieldKey.ARTIST));
                if (!TextUtils.isEmpty(tags.get(FieldKey.YEAR))) {
                    Integer year = leadingNumber(tags.get(FieldKey.YEAR));
                    if (year != null) song.setYear(year);
                }
                if (!TextUtils.isEmpty(tags.get(FieldKey.TRACK))) {
                    Integer track = leadingNumber(tags.get(FieldKey.TRACK));
                    if (track != null) song.setTrackNumber(track);
                }
                // this.song is the field, since the local song shadows it; the local gets the
                // original's identity so the updates match the existing record.
                song.setId(this.song.getId());
                song.setAlbumId(this.song.getAlbumId());
                song.setCursorId(this.song.getCursorId());
                song.setArtistId(this.song.getArtistId());
                song.setData(this.song.getData());
                song.setDateModified(this.song.getDateModified());
                song.setDuration(this.song.getDuration());
                song.setFolderId(this.song.getFolderId());
                song.setExclude(this.song.getExclude());
                song.setExcludeOnlySongList(this.song.getExcludeOnlySongList());
                song.setCphoto(this.song.getCphoto());
                song.setDateModified(this.song.getDateModified());
                return song;
            }

            return null;
        }

        /**
         * Takes the run of digits at the start of the trimmed value: "2019-05-01" gives 2019 and "
         * 7/12" gives 7. "abc" gives null, and a run too large for int, such as "99999999999",
         * also gives null via the caught exception.
         */
        private static Integer leadingNumber(String value) {
            String trimmed = value.trim();
            int end = 0;
            while (end < trimmed.length() && Character.isDigit(trimmed.charAt(end))) end++;
            if (end == 0) return null;
            try {
                return Integer.parseInt(trimmed.substring(0, end));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /**
         * Stores the given references as they are; tags and artwork may be null, with the meanings
         * noted on the fields.
         */
        public TagSaveData(Song song, Collection<String> filePaths, @Nullable Map<FieldKey, String> tags, @Nullable ArtworkInfo artwork) {
            this.filePaths = filePaths;
            this.tags = tags;
            this.artwork = artwork;
            this.song = song;
        }
    }
}
