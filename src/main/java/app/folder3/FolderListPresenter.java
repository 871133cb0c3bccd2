/*
 * Loads the video folder list for the attached view and reloads it when the event bus reports
 * folder, sort or video list changes. The presenter registers on the default EventBus when it is
 * created and unregisters in detachView, so each instance must be detached to stop receiving
 * events.
 */
package app.folder3;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventType;
import app.event.EventMessage;
import ui.fragments.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class FolderListPresenter extends Presenter<FolderListView> {

    private GreenDAOHelper dbHelper;
    private Context context;

    public FolderListPresenter(Context context) {
        this.context = context;
        dbHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolders() {
        if (getView() == null) {
            return;
        }
        // Stays zero unless video hiding is switched on in settings; when it is on, the saved hide
        // duration is passed to the folder query.
        long duration = 0;
        if (AppSettings.getOnOffHideVideo(context)) {
            duration = AppSettings.getDurationHideVideo(context);
        }
        List<Folder> folders = dbHelper.getVideoFolderConditions(duration, 0);

        getView().showFolders(folders);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.FOLDER_LIST_CHANGED
                || event.getType() == EventType.FOLDER_SORT || event.getType() == EventType.VIDEO_LIST_CHANGED) {
            loadFolders();
        } else if (event.getType() == EventType.FOLDER_CHANGED) {
            loadFolders();
        }
    }
}
