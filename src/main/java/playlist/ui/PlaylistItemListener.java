package playlist.ui;

import android.view.View;

import com.elteren.player.playlist.data.Playlist;

/**
 * Interface cho các sự kiện của item trong danh sách playlist
 */
public interface PlaylistItemListener {
    /**
     * Callback khi user click vào một item trong playlist list
     */
    void onItemClick(View v, Playlist item, int position);

    /**
     * Receives only the chosen playlist, with no view or position, unlike onItemClick.
     */
    void onPlaylistSelected(Playlist item);
}
