/*
 * View contract the presenter uses to show artists and refresh, plus inherited callbacks.
 */
package artist;

import com.elteren.player.music.data.models.Artist;

import java.util.List;

import ui.fragments.BaseSortMenuView;

public interface ArtistListView extends BaseSortMenuView, ArtistItemListener {
    void showArtists(List<Artist> artistList);
    void refreshView();
}
