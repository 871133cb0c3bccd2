/*
 * View contract for folder screens: a sort menu, folder row callbacks, and separate display of all
 * folders and recent folders.
 */
package app.folder;

import com.elteren.player.music.data.models.Folder;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface FolderListView extends BaseSortMenuView, FolderItemListener {

    void showFolders(List<Folder> folders);
    void showRecentFolders(List<Folder> folders);
}
