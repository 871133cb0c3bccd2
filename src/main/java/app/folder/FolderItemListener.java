/*
 * Callbacks for a tap on a folder row, with its view and position, and for the folder's menu.
 */
package app.folder;

import android.view.View;

import com.elteren.player.music.data.models.Folder;

public interface FolderItemListener {
    void onFolderItemClick(View v, Folder item, int position);

    void onFolderMenuClick(Folder song);
}
