/*
 * Binds the shared song sort menu to one Playlist. The sort type and direction are read from that
 * object and written back to it, and each change is saved at once with updatePlayList. setPlaylist
 * must be called before the menu is used, because the overrides read the field.
 */
package app.playlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.elteren.player.music.helper.BaseSongSortMenuHelper;
import com.elteren.player.playlist.data.Playlist;

import app.database.DatabaseManager;
import app.sort.SortType;

public class PlaylistSortMenuHelper extends BaseSongSortMenuHelper {
    private Playlist playlist;

    public PlaylistSortMenuHelper(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isAscending() {
        return playlist.getIsSortAsc()==1;
    }

    @Override
    protected void toggleAscending() {
        // Flips the flag between 1 and 0. Any value other than 1 counts as descending, so it
        // becomes 1.
        playlist.setIsSortAsc(isAscending() ? 0: 1);
        DatabaseManager.getInstance().getGreenDAOHelper().updatePlayList(playlist);
    }

    @Override
    protected void setSortOption(SortType sort) {
        playlist.setSortType(sort.getValue());
        DatabaseManager.getInstance().getGreenDAOHelper().updatePlayList(playlist);
    }

    @Override
    protected void applySort() {
    }

    @Override
    protected void syncSortState() {
        //not sort by album and artist in playlist
        int playlistType = DatabaseManager.getInstance().getGreenDAOHelper().getPlaylistType(playlist.getId());
        // Album and artist rows are hidden only for playlists of type 1. The order-in-album row is
        // hidden for every playlist.
        if(playlistType == 1)
        {
            llAlbum.setVisibility(View.GONE);
            llArtist.setVisibility(View.GONE);
        }

        llOrderInAlbum.setVisibility(View.GONE);
    }

    @Override
    protected SortType getCurrentSort() {
        return currentSortType();
    }

    private SortType currentSortType() {
        // Any stored value that matches none of these five types falls through to MANUAL.
        int i = playlist.getSortType();
        if (SortType.NAME.getValue() == i) {
            return SortType.NAME;
        }
        if (SortType.ALBUM.getValue() == i) {
            return SortType.ALBUM;
        }
        if (SortType.ARTIST.getValue() == i) {
            return SortType.ARTIST;
        }
        if (SortType.DURATION.getValue() == i) {
            return SortType.DURATION;
        }
        if (SortType.DATE_ADDED.getValue() == i) {
            return SortType.DATE_ADDED;
        }
        return SortType.MANUAL;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }
}
