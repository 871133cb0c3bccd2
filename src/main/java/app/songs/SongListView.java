/*
 * Contract driven by the song presenter: full or filtered lists, a library-updated notice, and
 * refresh after sorting.
 */
package app.songs;

import com.elteren.player.music.data.models.Song;

import ui.fragments.BaseSortMenuView;

import java.util.List;

/**
 * Songs list view contract (MVP).
 */
public interface SongListView extends BaseSortMenuView, SongActionListener {
    void showSongs(List<Song> songs);

    void onSongsUpdated();
    void refreshView();
}
