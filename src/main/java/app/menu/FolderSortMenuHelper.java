/*
 * Ties the shared song sort menu to the folder-details sort settings. The field and direction
 * persist through AppSettings, and applySort posts FOLDER_DETAILS_SORT on the default EventBus.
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

public class FolderSortMenuHelper extends BaseSongSortMenuHelper {

    public FolderSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Reads the saved flag and stores its opposite; the direction can only be toggled, not set
        // to an explicit value.
        AppSettings.setSongSortFolderDetailsAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getSongSortFolderDetailsAscending(context);
    }

    @Override
    protected void applySort() {
        EventBus.getDefault().post(new EventMessage(EventType.FOLDER_DETAILS_SORT));
    }

    @Override
    protected SortType getCurrentSort() {
        return AppSettings.getSongSortFolderDetailsBy(context);
    }

    @Override
    protected void setSortOption(SortType sort) {
        AppSettings.setSongSortFolderDetailsBy(context, sort);
    }

    @Override
    protected void syncSortState() {
        // Only the drag row is hidden here; the other rows are left as they are.
        llDrag.setVisibility(View.GONE);
    }
}
