/*
 * Callbacks for an album item: opening its details and opening its menu.
 */
package app.album;

import android.view.View;

import com.elteren.player.music.data.models.Album;

public interface AlbumItemListener {
    void showAlbumDetails(Album album);
    void onAlbumMenuClick(View view, Album album, int index);
}
