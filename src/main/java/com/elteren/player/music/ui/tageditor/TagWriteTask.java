/*
 * Background task that writes a set of tag fields, and optionally artwork, into one or more audio
 * files while a non-cancelable progress dialog counts them. A TagWriteRequest carries the paths,
 * the field map and the artwork choice. doInBackground turns any artwork bitmap into a PNG file
 * once, then reads, edits and commits each file in turn. The first file that fails stops the loop
 * and calls the callback's onFailure from the background work; files already committed keep their
 * changes.
 */
package com.elteren.player.music.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.ArtworkInfo;
import com.elteren.player.music.data.models.Song;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import task.BaseDialogTask;
import app.imaging.ArtworkUtils;

public class TagWriteTask
        extends BaseDialogTask<TagWriteTask.TagWriteRequest, Integer, TagWriteTask.TagWriteRequest> {

    Context context;

    /**
     * onFailure runs on the thread executing doInBackground, so UI work in it needs posting to the
     * main thread, as EditLyricsActivity does.
     */
    TagEditDialog.TagEditCallback callback;

    public TagWriteTask(Context context, TagEditDialog.TagEditCallback callback) {
        super(context);

        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Dialog createDialog(@NonNull Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.saving_changes)
                .cancelable(false)
                .progress(false, 0)
                .build();
    }

    @Override
    protected TagWriteRequest doInBackground(TagWriteRequest... requests) {

        try {
            int progress = 0;
            // Only the first request is used.
            TagWriteRequest request = requests[0];
            Artwork art = null;
            if (request.artwork != null && request.artwork.artwork != null) {
                try {

                    // Save bitmap to a file for the artwork tag
                    File artFile = ArtworkUtils.createArtworkFile().getCanonicalFile();
                    try (FileOutputStream out = new FileOutputStream(artFile)) {
                        request.artwork.artwork.compress(Bitmap.CompressFormat.PNG, 0, out);
                    }
                    art = ArtworkFactory.createArtworkFromFile(artFile);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            for (String path : request.paths) {
                // Published before each file is processed, so three paths show 1 of 3, 2 of 3,
                // then 3 of 3.
                publishProgress(++progress, request.paths.size());
                AudioFile file;
                Tag tag;
                try {
                    file = AudioFileIO.read(new File(path));
                    tag = file.getTagOrCreateAndSetDefault();
                    if (request.fieldMap != null) {
                        for (Map.Entry<FieldKey, String> entry : request.fieldMap.entrySet()) {
                            // A field that cannot be set is skipped, and the remaining fields are
                            // still written.
                            try {
                                tag.setField(entry.getKey(), entry.getValue());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // No ArtworkInfo leaves the artwork untouched; an ArtworkInfo without a bitmap
                    // removes it; one with a bitmap replaces it with the saved file.
                    if (request.artwork != null) {
                        if (request.artwork.artwork == null) {
                            tag.deleteArtworkField();
                        } else if (art != null) {
                            tag.deleteArtworkField();
                            tag.setField(art);
                        }
                    }
                    // None of the edits reach the file until commit.
                    file.commit();
                } catch (CannotReadException
                        | IOException
                        | CannotWriteException
                        | TagException
                        | ReadOnlyFileException
                        | InvalidAudioFrameException e) {
                    // Stops at the first failing file: earlier files keep their committed changes
                    // and later ones are not attempted.
                    e.printStackTrace();
                    if (this.callback != null) {
                        this.callback.onFailure();
                    }
                    return null;
                }
            }
            // Returns the request on success and null on any failure.
            return request;
        } catch (Exception ex) {
            // Any other exception, such as one from creating the artwork, also reports failure.
            ex.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure();
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(TagWriteRequest stringStringTagWriteRequest) {

    }

    @Override
    protected void onProgressUpdate(@NonNull Dialog dialog, Integer... values) {
        super.onProgressUpdate(dialog, values);

        MaterialDialog progressDialog = (MaterialDialog) dialog;
        // values[0] is the current file number and values[1] the total, as published in
        // doInBackground.
        progressDialog.setMaxProgress(values[1]);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled(TagWriteRequest stringStringTagWriteRequest) {
    }

    /**
     * Fields are used as passed; with a null field map no text fields are set and only the artwork
     * choice applies.
     */
    public static class TagWriteRequest {
        public final Collection<String> paths;
        @Nullable
        public final Map<FieldKey, String> fieldMap;
        @Nullable
        private ArtworkInfo artwork;
        private Song song;

        public TagWriteRequest(Song song, Collection<String> paths, @Nullable Map<FieldKey, String> fieldMap,
                @Nullable ArtworkInfo artworkInfo) {
            this.paths = paths;
            this.fieldMap = fieldMap;
            this.artwork = artworkInfo;
            this.song = song;
        }
    }
}
