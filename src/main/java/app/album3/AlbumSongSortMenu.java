/*
 * Binds the shared song sort menu to the album-detail settings: the current sort key and direction
 * are read from and written to the album song settings. Applying the sort only posts an
 * album-detail sort event, which prompts listeners to reload.
 */
package app.album3;

import android.content.Context;
import android.view.View;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

import com.elteren.player.music.helper.BaseSongSortMenuHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Sort menu for the song list of the album detail.
 */
public class AlbumSongSortMenu extends BaseSongSortMenuHelper {

    public AlbumSongSortMenu(Context context) {
        super(context);
    }

    @Override
    protected void syncSortState() {
        // Hides the rows held in llDrag and llAlbum; no other menu state is synced here.
        llDrag.setVisibility(View.GONE);
        llAlbum.setVisibility(View.GONE);
    }

    @Override
    protected void toggleAscending() {
        // Reads the stored direction through isAscending and saves its opposite, so each call
        // reverses the previous setting.
        AppSettings.setSongSortInAlbumAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getSongSortInAlbumAscending(context);
    }

    @Override
    protected void applySort() {
        // Sorting happens elsewhere: AlbumSongsPresenter reloads on this event with the new
        // settings.
        EventBus.getDefault().post(new EventMessage(EventType.ALBUM_DETAIL_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getSongSortInAlbumBy(context);
    }

    @Override
    protected void setSortOption(SortType sortType) {
        AppSettings.setSongSortInAlbumBy(context, sortType);
    }
}
