/*
 * Callback through which a view reports an action on one album.
 */
package app.album2;

import com.elteren.player.music.data.models.Album;

public interface AlbumActionListener {

    void onAlbumAction(Album album);
}
