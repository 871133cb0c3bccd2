/*
 * View for the audiobook song list. It receives songs and audiobooks in one call and also takes
 * sort-menu and song-action callbacks.
 */
package app.library;

import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;

import java.util.List;

import app.songs.SongActionListener;
import ui.fragments.BaseSortMenuView;

public interface SongListView  extends BaseSortMenuView, SongActionListener {
    void showSongsAndAudioBooks(List<Song> list, List<AudioBook> audioBooks);
}
