/*
 * Hides and unhides folders for a HiddenFoldersView by combining HiddenFolderStore preferences
 * with the database helper's excludeFolder2 flag. Hide and unhide run on an RxJava io thread and
 * report success on the main thread only if a view is still attached; failures are only logged.
 * loadHiddenFolders reads preferences synchronously on the caller's thread. The helper is taken
 * from DatabaseManager at construction, so DatabaseManager.init must already have run.
 */
package app.hiddenfolders;

import android.content.Context;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.utility.DebugLog;

import app.database.DatabaseManager;
import ui.fragments.Presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HiddenFoldersPresenter extends Presenter<HiddenFoldersView> {

    private Context context;
    private GreenDAOHelper helper;

    public HiddenFoldersPresenter( Context context) {

        this.context = context;
        // Captured once, so a later re-init of DatabaseManager is not seen by this presenter.
        this.helper =   DatabaseManager.getInstance().getGreenDAOHelper();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void hideFolder(Folder folder) {
        if (folder != null) {
            final HiddenFolderStore hiddenFolderStore = new HiddenFolderStore(context);
            // An already-hidden path is skipped entirely, so neither the store nor the database is
            // touched again.
            if (!hiddenFolderStore.hasFolder(folder.getPath())) {

                Observable.<Boolean>create(e -> doHideFolder(hiddenFolderStore, folder, e))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onHideSucceeded, HiddenFoldersPresenter::logHideError);
            }
        }
    }

    /**
     * The preference is written first. An IllegalArgumentException from excludeFolder2 is logged
     * and success is still emitted, so preferences can list a folder the database did not exclude.
     * It emits once and never completes.
     */
    private void doHideFolder(HiddenFolderStore hiddenFolderStore, Folder folder, ObservableEmitter e) throws Exception {
        hiddenFolderStore.hideFolder(folder.getPath(), folder.getName());
        try {
            helper.excludeFolder2( folder, true);
        } catch (IllegalArgumentException exp) {
            DebugLog.loge(exp.getMessage());
        }
        e.onNext(Boolean.TRUE);
    }

    /**
     * The view may detach before the io work finishes, hence the null check.
     */
    private void onHideSucceeded(Boolean aBoolean) throws Exception {
        if (getView() != null)
            getView().onFolderHidden();
    }

    public void loadHiddenFolders() {
        if (getView() != null) {
            final HiddenFolderStore hiddenFolderStore = new HiddenFolderStore(context);
            List<Folder> hiddenFolders = hiddenFolderStore.getHiddenFolders();
            getView().showHiddenFolders(hiddenFolders);
        }
    }

    public void unhideFolder(Folder folder) {
        if (folder != null) {
            Observable.<Boolean>create(e -> doUnhideFolder(folder, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnhideSucceeded, HiddenFoldersPresenter::logUnhideError);
        }
    }

    /**
     * The store is built on the io thread, and its constructor may seed the default folders on
     * first use.
     */
    private void doUnhideFolder(Folder folder, ObservableEmitter e) throws Exception {
        final HiddenFolderStore hiddenFolderStore = new HiddenFolderStore(context);
        hiddenFolderStore.unhideFolder(folder.getPath());
        try {
            // Passing false reverses the exclusion that hideFolder set with true.
            helper.excludeFolder2( folder, false);
        } catch (IllegalArgumentException exp) {
            DebugLog.loge(exp.getMessage());
        }
        e.onNext(Boolean.TRUE);
    }

    private void onUnhideSucceeded(Boolean aBoolean) throws Exception {
        if (getView() != null) {
            getView().onFolderUnhidden();
        }
    }

    /**
     * Receives any error other than the IllegalArgumentException caught inside doHideFolder.
     */
    private static void logHideError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    private static void logUnhideError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }
}
