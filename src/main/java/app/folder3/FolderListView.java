/*
 * Contract for the folder list screen: it shows a list of folders and also receives sort-menu and
 * folder callbacks.
 */
package app.folder3;

import com.elteren.player.music.data.models.Folder;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface FolderListView extends BaseSortMenuView, FolderListener {
    void showFolders(List<Folder> folders);
}
