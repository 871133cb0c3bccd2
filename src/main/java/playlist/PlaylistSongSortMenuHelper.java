/*
 * Provides a sort menu for the add-songs-to-playlist list that stores the sort field and direction
 * under the add-song-playlist keys in AppSettings, the same keys AddSongsPresenter loads with.
 * Applying the menu posts ADD_SONG_TO_PLAYLIST_SORT so that the presenter reloads.
 */
package playlist;

import android.content.Context;
import android.view.View;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

import com.elteren.player.music.helper.BaseSongSortMenuHelper;

import org.greenrobot.eventbus.EventBus;

public class PlaylistSongSortMenuHelper extends BaseSongSortMenuHelper {

    public PlaylistSongSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Flips the direction by saving the negation of the currently stored value.
        AppSettings.setAddSongPlaylistAscending(context, !this.isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getAddSongPlaylistAscending(context);
    }

    /**
     * Apply selected options
     */
    @Override
    protected void applySort() {
        // The event carries no sort data; the subscriber reads the settings again.
        EventBus.getDefault().post(new EventMessage(EventType.ADD_SONG_TO_PLAYLIST_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getAddSongPlaylistSortBy(context);
    }

    @Override
    protected void setSortOption(SortType sortOption) {
        AppSettings.setAddSongPlaylistSortBy(context, sortOption);
    }

    @Override
    protected void syncSortState() {
        // Hides the llDrag and llOrderInAlbum views inherited from the base helper.
        llDrag.setVisibility(View.GONE);
        llOrderInAlbum.setVisibility(View.GONE);
    }
}
