/*
 * Builds and shows a modal name dialog that controls its own dismissal. autoDismiss is off, so
 * only close shuts it, and cancelable(false) stops back presses and outside taps from closing it.
 * The caller supplies the name check and the create action, and gets the shown dialog back so it
 * can close it later.
 */
package com.elteren.player.playlist.list;

import android.content.Context;
import android.text.InputType;

import androidx.core.util.Consumer;
import androidx.core.util.Predicate;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;
import com.utility.UtilsLib;

import app.util.MediaUtils;

/**
 * Asks for a new playlist's name. An empty or taken name leaves the dialog open with a toast; a
 * free one is handed to create and the dialog closes.
 */
public final class PlaylistNameDialog {

    private PlaylistNameDialog() {
    }

    public static MaterialDialog show(Context context, int title, Predicate<String> taken, Consumer<String> create) {
        MaterialDialog nameDialog = new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                })
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, which) -> close(context, dialog))
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    // The name is trimmed first, so "  Rock " is checked and created as "Rock",
                    // and a name of only spaces counts as empty.
                    String name = dialog.getInputEditText().getText().toString().trim();
                    if (name.isEmpty()) {
                        MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
                    } else if (taken.test(name)) {
                        MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
                    } else {
                        create.accept(name);
                        close(context, dialog);
                    }
                })
                .build();
        nameDialog.show();
        return nameDialog;
    }

    private static void close(Context context, MaterialDialog dialog) {
        // The keyboard is hidden first so it does not stay up after the dialog closes.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }
}
