/*
 * The view contract the add-songs presenter drives: show a song list, show a header message, and
 * finish once adding is done.
 */
package playlist;

import com.elteren.player.music.data.models.Song;

import ui.fragments.BaseSortMenuView;

import java.util.List;

public interface AddSongsView extends BaseSortMenuView {
	void showSongs(List<Song> songs);

    void showMessage2(String message);

    void finishAdding();
}
