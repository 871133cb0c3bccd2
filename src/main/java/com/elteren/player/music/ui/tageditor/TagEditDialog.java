/*
 * Base dialog for tag editing: subclasses supply the layout, the files to edit and the content
 * binding, and this class builds the dialog around them. onCreateDialog inflates and binds the
 * layout and fetches the paths. It then either dismisses itself when there are no paths, or wraps
 * the layout in a MaterialDialog. Lyrics are read from the first path, and writes go through
 * TagSaveTask using the same paths.
 */
package com.elteren.player.music.ui.tageditor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elteren.player.music.data.models.ArtworkInfo;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

public abstract class TagEditDialog extends DialogFragment {


    protected Unbinder binder;
    /**
     * Set in onCreateDialog; readLyrics needs it to be filled and non-empty.
     */
    private List<String> paths;

    @NonNull
    private AudioFile readAudioFile(@NonNull String path) {
        try {
            return AudioFileIO.read(new File(path));
        } catch (Exception e) {
            DebugLog.loge("Could not read audio file " + path);
            return new AudioFile();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = null;
        int layoutResId = getLayoutResId(savedInstanceState);
        // A zero id means no layout: nothing is inflated or bound, and bindContent receives null.
        if (layoutResId != 0) {
            v = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            binder = ButterKnife.bind(this, v);
        }
        paths = getPaths();
        // With no paths there is nothing to edit, as when a recreated screen restores this dialog
        // without its song: the fragment is removed, and a plain dialog stands in until then.
        if (paths.isEmpty()) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        bindContent(savedInstanceState, v);
        return new MaterialDialog.Builder(getActivity())
                .customView(v, false)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped, and binder is cleared so that a later onDestroy cannot unbind
        // twice.
        if (binder != null && binder != Unbinder.EMPTY) {
            binder.unbind();
        }
        binder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window resizes when the soft keyboard appears, so the input fields stay visible.
        Objects.requireNonNull(getDialog().getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (getDialog().getWindow() != null) {
            getDialog()
                    .getWindow()
                    .setLayout(
                            (getActivity().getWindow().getDecorView().getWidth() * 8) / 10,
                            WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    protected String readLyrics() {
        try {
            AudioFile audioFile = readAudioFile(paths.get(0));
            return audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.LYRICS);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    protected abstract List<String> getPaths();

    protected abstract void bindContent(Bundle savedInstanceState, View layout);

    protected abstract int getLayoutResId(Bundle savedInstanceState);

    protected void startWriteTask(
            Song song,
            @NonNull Map<FieldKey, String> fieldMap,
            @Nullable ArtworkInfo artworkInfo, TagEditCallback callback) {
        // getPaths is called again here rather than reusing the stored list.
        new TagSaveTask(getActivity(), callback)
                .execute(new TagSaveTask.TagSaveData(song, getPaths(), fieldMap, artworkInfo));
    }

    public interface TagEditCallback {

        void onSuccess();

        void onFailure();
    }
}
