/*
 * UI contract for the hidden folders screen: it shows the list and is told when a hide or unhide
 * completes.
 */
package app.hiddenfolders;

import com.elteren.player.music.data.models.Folder;

import ui.fragments.BaseSortMenuView;

import java.util.List;

public interface HiddenFoldersView extends BaseSortMenuView {
    void showHiddenFolders(List<Folder> folders);

    void onFolderHidden();

    void onFolderUnhidden();

}
