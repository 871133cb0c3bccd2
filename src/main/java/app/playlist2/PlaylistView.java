/*
 * Contract for the folder screen: it shows a folder, handles song actions, and refreshes after a
 * playlist update.
 */
package app.playlist2;

import com.elteren.player.music.data.models.Folder;

import app.songs.SongActionListener;
import ui.fragments.BaseSortMenuView;

public interface PlaylistView extends BaseSortMenuView, SongActionListener {
    void showFolder(Folder folder);

    void onPlaylistUpdated();
}
