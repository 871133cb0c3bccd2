package app.video.folder;

import com.elteren.player.video.data.Video;

import java.util.List;

import ui.fragments.BaseSortMenuView;

/**
 * An MVP(model view presenter) interface defining a contract between
 * {@link VideoFolderPresenter} and UI components implementing this
 *
 */
public interface VideoFolderView extends BaseSortMenuView {

    /**
     * The presenter passes an empty list, never null, when loading fails.
     */
    void showVideos(List<Video> videos);

    void onVideosAddedToPlaylist();
}
