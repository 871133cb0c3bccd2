package app.album3;

import com.elteren.player.music.data.models.Song;

import java.util.List;

import app.songs.SongActionListener;
import ui.fragments.BaseSortMenuView;

/**
 * View for displaying songs inside an album detail.
 */
public interface AlbumSongsView extends BaseSortMenuView, SongActionListener {

    /**
     * AlbumSongsPresenter passes an empty list, never null, when loading fails or the album is
     * deleted.
     */
    void showSongs(List<Song> songs);
}
