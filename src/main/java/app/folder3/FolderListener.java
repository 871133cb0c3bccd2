/*
 * Callbacks for a folder being clicked or having its checked state toggled.
 */
package app.folder3;

import android.view.View;

import com.elteren.player.music.data.models.Folder;

public interface FolderListener {
    void onFolderClick(View v, Folder folder);
    void onFolderChecked(Folder artist, boolean checked);
}
