package app.playlist;

import com.elteren.player.playlist.data.Playlist;

import ui.fragments.BaseSortMenuView;

/**
 * PlaylistSongsPresenter calls showPlaylistInfo after it reads or builds a playlist.
 */
public interface PlaylistView extends BaseSortMenuView, PlaylistMenuListener {
    void showLoading();

    void showPlaylistInfo(Playlist playlist);
}
