/*
 * Contract through which the artist-songs presenter hands its loaded song list to the screen.
 */
package app.artist.songs;

import com.elteren.player.music.data.models.Song;

import java.util.List;

import app.songs.SongActionListener;
import ui.fragments.BaseSortMenuView;

public interface ArtistSongsView extends BaseSortMenuView, SongActionListener {

    void showSongs(List<Song> songs);

}
