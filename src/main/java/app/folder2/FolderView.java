/*
 * Screen side of FolderPresenter: receives folder listings, playlist-added notices and sort-menu
 * behavior.
 */
package app.folder2;

import com.elteren.player.music.data.models.FileInfo;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface FolderView extends BaseSortMenuView {

    void onPlaylistAdded();

    void showFolder(String folder, List<FileInfo> folderFiles);
}
