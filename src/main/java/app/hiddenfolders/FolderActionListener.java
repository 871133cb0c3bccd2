/*
 * Callback that reports an action on a folder at a list position.
 */
package app.hiddenfolders;

import com.elteren.player.music.data.models.Folder;

public interface FolderActionListener {
    void onFolderAction(int pos, Folder folder);
}
