package app.menu;

import android.content.Context;
import android.view.View;

import com.elteren.player.music.helper.BaseSongSortMenuHelper;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

import org.greenrobot.eventbus.EventBus;

/**
 * Sort menu for the list of songs to add to a playlist, stored under its own AppSettings keys.
 */
public class PlaylistSortMenuHelper extends BaseSongSortMenuHelper {

    public PlaylistSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Writes the negation of the stored value, so two calls restore the original order.
        AppSettings.setAddSongBookAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getAddSongBookAscending(context);
    }

    @Override
    protected void applySort() {
        EventBus.getDefault().post(new EventMessage(EventType.ADD_SONG_TO_PLAYLIST_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getAddSongBookSortBy(context);
    }

    @Override
    protected void setSortOption(SortType sort) {
        AppSettings.setAddSongBookSortBy(context, sort);
    }

    @Override
    protected void syncSortState() {
        // Drag and order-in-album are hidden; the artist and album options stay visible.
        llDrag.setVisibility(View.GONE);
        llOrderInAlbum.setVisibility(View.GONE);
    }
}
