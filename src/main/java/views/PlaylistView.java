package views;

import com.elteren.player.music.data.models.Song;

import java.util.List;

import ui.fragments.BaseSortMenuView;

/**
 * A screen that picks songs to add to one playlist. The presenters pass only the songs not yet in
 * it, and tell first whether any were left out for that reason.
 */
public interface PlaylistView extends BaseSortMenuView {

    /**
     * A null list means loading failed.
     */
    void showSongs(List<Song> songs);

    void setHasExistingSongs(boolean hasExistingSongs);

    /**
     * Called once the chosen media were added to the playlist.
     */
    void onVideosAddedToPlaylist();
}
