/*
 * What the presenter drives: the shown albums, grid or list layout, and letter index visibility.
 */
package app.album;

import com.elteren.player.music.data.models.Album;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface AlbumsView extends BaseSortMenuView, AlbumItemListener {
    void showAlbums(List<Album> list);
    void setGridMode(boolean isGridMode);
    void updateAlphabetVisibility();
}
