/*
 * Callbacks the playlist picker presenter drives: the playlist list, the confirmation text from
 * collectMedia, and notice that media was added.
 */
package app.playlist3;

import com.elteren.player.playlist.data.Playlist;

import java.util.List;

import ui.fragments.BaseSortMenuView;

/**
 * Interface of playlist picker view.
 */
public interface PlaylistPickerView extends BaseSortMenuView {

    void onSongsAdded();

    void showMessage3(String message);

    void showPlaylists(List<Playlist> playlists);
}
