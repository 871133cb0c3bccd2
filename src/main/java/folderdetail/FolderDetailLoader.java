package folderdetail;

import android.content.Context;

import app.config2.AppSettings;
import app.event.EventType;
import app.event.EventMessage;
import app.sort.SortType;

import com.elteren.player.video.helper.BaseVideoSortMenuHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Sort menu for the videos of one folder. The choice is stored in AppSettings, which every folder
 * video list reads.
 */
public class FolderDetailLoader extends BaseVideoSortMenuHelper {

    public FolderDetailLoader(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        AppSettings.setVideoInFolderSortAscending(context, !isAscending());
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getVideoInFolderSortAscending(context);
    }

    @Override
    protected void applySort() {
        // VideoFolderPresenter reloads the folder on this event.
        EventBus.getDefault().post(new EventMessage(EventType.VIDEO_IN_FOLDER_SORT));
    }

    @Override
    protected SortType getSortType() {
        return AppSettings.getVideoInFolderSortBy(context);
    }

    @Override
    protected void setSortType(SortType type) {
        AppSettings.setVideoInFolderSortBy(context, type);
    }
}
