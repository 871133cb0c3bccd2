/*
 * Screen contract for the album list: receives album lists, sort-change notices and album actions.
 */
package app.album2;

import com.elteren.player.music.data.models.Album;

import ui.fragments.BaseSortMenuView;

import java.util.List;

public interface AlbumListView extends BaseSortMenuView, AlbumActionListener {

    void showAlbums(List<Album> albums);

    void onSortChanged();
}
