/*
 * Keeps an action type, the handler that created it and its arguments, and replays the action when
 * execute is called. Songs are deleted and renamed through MusicPlayer, tag edits go to
 * TagSaveTask, and other items are passed back to the stored MediaActionHandler.
 */
package app.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.tageditor.TagEditDialog;
import com.elteren.player.music.ui.tageditor.TagSaveTask;

import app.util.MediaUtils;

import java.util.Collections;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

/**
 * A deferred delete, rename or tag edit, stored while storage permission is requested and run
 * later through execute.
 */
public class MediaActionTask {
    public enum ActionType {
        DELETE, RENAME, EDITAG
    }

    public ActionType type;
    /**
     * args[0] is the item in every case. RENAME adds the new name after it, and EDITAG adds the
     * tag map.
     */
    public Object[] args;


    public MediaActionTask(ActionType type, MediaActionHandler actionHandler, Object... args) {
        this.type = type;
        this.args = args;
        this.actionHandler = actionHandler;
    }

    private MediaActionHandler actionHandler;

    public void execute(Context context) {
        switch (type) {
            case DELETE:
                // Songs go to MusicPlayer.deleteSong rather than the handler, so the handler's
                // progress dialog and onDeleteFinished are not involved.
                if (args[0] instanceof Song) {
                    MusicPlayer.deleteSong(context, (Song) args[0]);
                } else {
                    actionHandler.deleteItem(args[0]);
                }
                break;
            case RENAME:
                if (args[0] instanceof Song) {
                    // For a Song, the name passed is args[1] followed by args[2], so a Song rename
                    // task must carry three arguments.
                    MusicPlayer.renameSong(context, (Song) args[0], (String) args[1] + (String) args[2]);
                } else {
                    // For any other item, args[1] is the full new name, and it goes through the
                    // handler's renameItem.
                    actionHandler.renameItem(args[0], (String) args[1]);
                }

                break;
            case EDITAG:
                // Only Songs are handled; an EDITAG task for any other item does nothing. args[1]
                // must be a Map<FieldKey, String> of tags.
                if (args[0] instanceof Song) {
                    Song song = (Song) args[0];
                    Map<FieldKey, String> tags = (Map<FieldKey, String>) args[1];
                    new TagSaveTask(context, new TagEditDialog.TagEditCallback() {
                        @Override
                        public void onSuccess() {
                            MediaUtils.showToastResource(context, R.string.edit_tag_success);
                        }

                        @Override
                        public void onFailure() {
                            // The failure toast is posted to the main looper so it shows on the UI
                            // thread, whichever thread calls onFailure.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    MediaUtils.showToastResource(context, R.string.edit_tag_fail);
                                }
                            });
                        }
                    })
                            .execute(new TagSaveTask.TagSaveData(song, Collections.singletonList(song.getData()), tags, null));
                }
                break;
        }
    }
}
