/*
 * Binds the shared song sort menu to the artist-details sort preferences. The sort field and
 * direction are read and written through AppSettings, and applySort posts an ARTIST_DETAILS_SORT
 * event on the default EventBus so that listeners can re-sort.
 */
package app.menu;

import android.content.Context;
import android.view.View;

import com.elteren.player.music.helper.BaseSongSortMenuHelper;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

import org.greenrobot.eventbus.EventBus;

public class ArtistSortMenuHelper2 extends BaseSongSortMenuHelper {

    public ArtistSortMenuHelper2(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Reads the stored direction and writes back its opposite, so two calls restore the
        // original value.
        AppSettings.setSongSortArtistDetailsAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getSongSortArtistDetailsAscending(context);
    }

    @Override
    protected void applySort() {
        EventBus.getDefault().post(new EventMessage(EventType.ARTIST_DETAILS_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getSongSortArtistDetailsBy(context);
    }

    @Override
    protected void setSortOption(SortType sort) {
        AppSettings.setSongSortArtistDetailsBy(context, sort);
    }

    @Override
    protected void syncSortState() {
        // Hides the drag, artist and in-album order rows, so none of those options can be picked
        // for artist details.
        llDrag.setVisibility(View.GONE);
        llArtist.setVisibility(View.GONE);
        llOrderInAlbum.setVisibility(View.GONE);
    }
}
