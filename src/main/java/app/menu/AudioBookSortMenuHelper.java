/*
 * Connects the shared song sort menu to the audiobook sort preferences in AppSettings. A chosen
 * field or direction is stored there, and applySort posts AUDIO_BOOK_SORT on the default EventBus
 * for listeners to re-sort.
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

public class AudioBookSortMenuHelper extends BaseSongSortMenuHelper {

    public AudioBookSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // The new value is the negation of the stored one, so each call flips the direction.
        AppSettings.setAudiobookSortAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getAudiobookSortAscending(context);
    }

    @Override
    protected void applySort() {
        EventBus.getDefault().post(new EventMessage(EventType.AUDIO_BOOK_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getAudiobookSortBy(context);
    }

    @Override
    protected void setSortOption(SortType sort) {
        AppSettings.setAudiobookSortBy(context, sort);
    }

    @Override
    protected void syncSortState() {
        // Only the album and in-album order rows are hidden. Unlike the artist, folder and
        // playlist menus, the drag row is not touched here.
        llAlbum.setVisibility(View.GONE);
        llOrderInAlbum.setVisibility(View.GONE);
    }
}
