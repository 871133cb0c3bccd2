/*
 * Runs delete and rename for media items through confirmation and input dialogs, and plays,
 * queues, shares or favourites lists of items. Subclasses supply the storage work, the dialog
 * texts and the completion callbacks. Confirmed actions go to deleteItem or renameItem, which run
 * that work on the io scheduler and report back on the main thread around a shared progress
 * dialog. When SD card access is needed, the action is instead stored on the BaseActivity as a
 * MediaActionTask to be replayed later. Any action other than DELETE or RENAME passes to
 * handleOtherAction.
 */
package app.menu;

import android.content.Context;
import android.os.Build;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.media.StorageUtils;
import app.util.MediaUtils;
import app.sort.MediaItem;
import app.database.DatabaseManager;
import com.elteren.player.music.pservices.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class MediaActionHandler {

    protected Context context;
    /**
     * One progress dialog is reused across operations; it is null whenever dismissProgress has
     * closed it.
     */
    private MaterialDialog progressDialog;

    public MediaActionHandler(Context context) {
        this.context = context;
    }

    /**
     * Called on an io thread, and the boolean becomes the success flag passed to onDeleteFinished.
     * If it throws, onDeleteFinished is skipped and the error is only logged.
     */
    protected abstract boolean deleteFromStorage(Object item);

    /**
     * Also called on an io thread. Unlike delete, an exception here still reaches
     * onRenameFinished, with false.
     */
    protected abstract boolean renameInStorage(Object item, String newName);

    protected abstract String getDeleteTitle(Object item);

    protected abstract String getDeleteMessage(Object item);

    protected abstract String getRenameTitle(Object item);

    protected abstract String getName(Object item);

    protected abstract void onDeleteFinished(Object item, boolean success);

    protected abstract void onRenameFinished(Object item, boolean success);

    protected abstract void handleOtherAction(Object item, MediaMenuAction action);

    /**
     * Checked by renameItem, which returns without renaming when this is true. The default of
     * false lets every rename run.
     */
    protected boolean canRename(Object item, String newName) {
        return false;
    }

    public void handleAction(Object item, MediaMenuAction action) {
        if (action == MediaMenuAction.DELETE) {
            showDeleteDialog(item);
        } else if (action == MediaMenuAction.RENAME) {
            showRenameDialog(item);
        } else {
            handleOtherAction(item, action);
        }
    }


    protected void showDeleteDialog(Object item) {
        // A null item shows no dialog.
        if (item == null) return;
        String title = getDeleteTitle(item);
        String message = getDeleteMessage(item);

        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> onDeleteConfirmed(item, dialog, which))
                .build().show();
    }

    private void onDeleteConfirmed(Object item, MaterialDialog dialog, DialogAction which) {
        // SD card permission is only checked below API level R; on newer levels the delete runs
        // directly. If permission is needed but the context is not a BaseActivity, nothing is
        // stored and no delete happens.
        boolean needsSdPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.R && StorageUtils.needsSdCardAccess(context, item);
        if (needsSdPermission) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.DELETE, this, item));
                // The pending task is stored before the overlay is shown, so it exists by the time
                // access can be granted.
                StorageUtils.showPermissionOverlay(context);
            }
        } else {
            deleteItem(item);
        }
    }

    private void deleteInBackground(Object item, ObservableEmitter<Boolean> emitter) throws Exception {
        // Runs inside Observable.create on the io scheduler, emitting one value and then
        // completing.
        boolean success = deleteFromStorage(item);
        emitter.onNext(success);
        emitter.onComplete();
    }

    public void deleteItem(Object item) {
        // The progress dialog is shown on the calling thread before the work starts, so this
        // method must be called from the main thread.
        showProgress();
        // The returned Disposable is not stored, so the operation cannot be cancelled from here.
        Observable.<Boolean>create(emitter -> deleteInBackground(item, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteResult(item, result),
                        error -> onDeleteError(error));
    }

    private void onDeleteResult(Object item, Boolean success) throws Exception {
        dismissProgress();
        onDeleteFinished(item, success);
    }

    private void onDeleteError(Throwable error) throws Exception {
        dismissProgress();
        // An error only dismisses the dialog and logs; the subclass is not told that the delete
        // failed.
        DebugLog.loge(error.getMessage());
    }

    private void showRenameDialog(Object item) {
        String title = getRenameTitle(item);
        // The current name prefills the input and is compared with the trimmed entry to detect
        // that nothing changed.
        String name = getName(item);
        new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.lbl_name), name, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, which) -> {
                    // The keyboard is hidden before dismissing, because autoDismiss(false) below
                    // leaves closing the dialog to these callbacks.
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .autoDismiss(false)
                .positiveText(R.string.lbl_change)
                .onPositive((dialog, which) -> {
                    // The input is trimmed, so an entry of only spaces counts as empty. For
                    // example, "  Song " becomes "Song", and if the current name is "Song" the
                    // dialog just closes.
                    String input = dialog.getInputEditText().getText().toString().trim();
                    if (input.isEmpty()) {
                        MediaUtils.showToastResource(context, R.string.msg_new_name_empty);
                        // Returns with the dialog still open so the user can correct the name.
                        return;
                    } else {
                        if (input.equals(name)) {
                            dialog.dismiss();
                            return;
                        } else {
                            // Only folders are checked for SD card access here, and with no API
                            // level limit, unlike delete.
                            boolean needsSdPermissionForRename = item instanceof Folder && StorageUtils.needsSdCardAccess(context, item);
                            if (needsSdPermissionForRename) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.RENAME, MediaActionHandler.this, item, input));
                                    StorageUtils.showPermissionOverlay(context);
                                }
                            } else {
                                renameItem(item, input);
                            }
                        }
                    }
                    // Reached after a rename has been deferred or started; the dialog closes at
                    // once while the rename runs.
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    private void renameInBackground(Object item, String newName, ObservableEmitter<Boolean> emitter) throws Exception {
        boolean success = renameInStorage(item, newName);
        emitter.onNext(success);
        emitter.onComplete();
    }

    public void renameItem(Object item, String newName) {
        if (canRename(item, newName)) return;
        showProgress();
        Observable.<Boolean>create(emitter -> renameInBackground(item, newName, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRenameResult(item, result),
                        error -> {
                            // A failing rename is logged and then reported to the subclass as
                            // unsuccessful, so onRenameFinished runs either way.
                            logRenameError(error);
                            onRenameResult(item, false);
                        });
    }

    private void onRenameResult(Object item, Boolean success) throws Exception {
        dismissProgress();
        onRenameFinished(item, success);
    }

    private static void logRenameError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());

    }

    private void showProgress() {
        // A second call while the dialog is showing reuses it instead of stacking another, so
        // overlapping operations share one dialog and the first one to finish closes it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // progress(true, 100) builds an indeterminate spinner, so the maximum has no visible
            // effect.
            progressDialog = new MaterialDialog.Builder(context)
                    .content(R.string.lbl_please_wait)
                    .widgetColor(ContextCompat.getColor(context, R.color.green_common))
                    .progress(true, 100)
                    .build();
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that the next showProgress builds a fresh dialog.
            progressDialog = null;
        }
    }

    protected void performAction(List<MediaItem> itemList, MediaMenuAction action) {
        // An empty list only shows a toast, whatever the action.
        if (itemList.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.no_media_to_play);
        } else if (action == MediaMenuAction.PLAY) {
            MusicPlayer.playList(itemList, 0, true);
        } else if (action == MediaMenuAction.PLAY_NEXT) {
            MusicPlayer.enqueueNext(itemList);
        } else if (action == MediaMenuAction.ADD_TO_QUEUE) {
            MusicPlayer.addToPlayingQueue(itemList);
        } else if (action == MediaMenuAction.SHUFFLE_ALL) {
            MusicPlayer.playShuffledList(itemList, true);
        } else if (action == MediaMenuAction.ADD_TO_FAVORITES) {
            addToFavorites(itemList);
        } else if (action == MediaMenuAction.SHARE) {
            // Other actions, such as ADD_TO_PLAY_LIST, RENAME or DELETE, do nothing here.
            MediaUtils.shareMediaList(context, itemList);
        }
    }

    protected void performSongAction(List<Song> itemList, MediaMenuAction action, String defaultPlaylistName) {
        // The list is copied into a List of MediaItem so it can use the shared path, which
        // requires Song to be a MediaItem.
        performAction(new ArrayList<>(itemList), action);
    }

    protected void performVideoAction(List<Video> itemList, MediaMenuAction action) {
        performAction(new ArrayList<>(itemList), action);
    }

    private void addToFavorites(List<MediaItem> items) {
        // Insertion runs on the io scheduler; the success toast shows on the main thread, and
        // errors are only logged.
        Observable.<Boolean>create(emitter -> insertFavorites(items, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFavoritesAdded(result),
                        error -> logFavoritesError(error));
    }

    private static void insertFavorites(List songs, ObservableEmitter emitter) throws Exception {
        try {
            DatabaseManager.getInstance().getGreenDAOHelper().addToFavorite(songs);
            // TRUE is emitted only if addToFavorite returned without throwing.
            emitter.onNext(Boolean.TRUE);
        } catch (Exception error) {
            emitter.onError(error);
        }
        emitter.onComplete();
    }

    private void onFavoritesAdded(Boolean success) throws Exception {
        MediaUtils.showToastResource(context, R.string.msg_added_to_favorite);
    }

    private static void logFavoritesError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());

    }
}
