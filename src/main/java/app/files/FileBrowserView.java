package app.files;

import com.elteren.player.music.data.models.FileInfo;

import ui.fragments.BaseSortMenuView;

import java.util.List;

/**
 * Video files explorer (browser) view contract (MVP).
 */
public interface FileBrowserView extends BaseSortMenuView {

    /**
     * Show mediaDoc and directories inside folder path
     *
     * @param folderPath current opened folder path
     * @param list       of mediaDoc and videos
     */
    void showFiles(String folderPath, List<FileInfo> list);

    /**
     * Called after the selected videos have been saved to a newly created playlist.
     */
    void onPlaylistCreated();
}
