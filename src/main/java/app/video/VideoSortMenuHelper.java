/*
 * Connects the shared video sort menu to AppSettings, reading and writing the sort field and
 * direction there. applySort only posts VIDEO_SORT, and the presenter answers by reloading the
 * list with the new settings.
 */
package app.video;

import android.content.Context;

import app.config2.AppSettings;
import app.event.EventType;
import app.event.EventMessage;
import app.sort.SortType;

import com.elteren.player.video.helper.BaseVideoSortMenuHelper;

import org.greenrobot.eventbus.EventBus;

public class VideoSortMenuHelper extends BaseVideoSortMenuHelper {

    public VideoSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Stores the opposite of the current value, so each call flips between ascending and
        // descending.
        AppSettings.setVideoSortAscending(context, ! isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getVideoSortAscending(context);
    }

    @Override
    protected void applySort() {
        // No sorting happens here; the event makes VideoListPresenter query the database again.
        EventBus.getDefault().post(new EventMessage(EventType.VIDEO_SORT));
    }

    @Override
    protected SortType getSortType() {
        return AppSettings.getVideoSortBy(context);
    }

    @Override
    protected void setSortType(SortType type) {
        AppSettings.setVideoSortBy(context, type);
    }
}
