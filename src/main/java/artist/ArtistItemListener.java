/*
 * Callbacks for tapping an artist row and for opening artist details.
 */
package artist;

import android.view.View;

import com.elteren.player.music.data.models.Artist;

public interface ArtistItemListener {
    void onItemClick(View view, Artist artist, int pos);
    void showDetails(final Artist artist);
}
