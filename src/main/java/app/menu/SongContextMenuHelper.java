/*
 * Routes each context menu entry to MediaActionHandler.handleAction, passing the menu's data item
 * and the matching MediaMenuAction, so the handler decides whether to show a dialog or act
 * directly.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.BaseContextMenuHelper;

public abstract class SongContextMenuHelper extends BaseContextMenuHelper {

    /**
     * This class never assigns it, so a subclass must set it before any menu callback runs,
     * because every callback dereferences it.
     */
    protected MediaActionHandler actionHandler;

    public SongContextMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void addToFavorites() {
        // Every action except DELETE and RENAME goes to the handler's handleOtherAction; those two
        // open a confirmation or input dialog instead.
        actionHandler.handleAction(data, MediaMenuAction.ADD_TO_FAVORITES);
    }

    @Override
    protected void addToPlaylist() {
        actionHandler.handleAction(data, MediaMenuAction.ADD_TO_PLAY_LIST);
    }

    @Override
    protected void addToQueue() {
        actionHandler.handleAction(data, MediaMenuAction.ADD_TO_QUEUE);
    }

    @Override
    protected void delete() {
        actionHandler.handleAction(data, MediaMenuAction.DELETE);
    }

    @Override
    protected void play() {
        actionHandler.handleAction(data, MediaMenuAction.PLAY);
    }

    @Override
    protected void playNext() {
        actionHandler.handleAction(data, MediaMenuAction.PLAY_NEXT);
    }

    @Override
    protected void rename() {
        actionHandler.handleAction(data, MediaMenuAction.RENAME);
    }

    @Override
    protected void share() {
        actionHandler.handleAction(data,MediaMenuAction.SHARE);
    }

    @Override
    protected void shuffle() {
        actionHandler.handleAction(data, MediaMenuAction.SHUFFLE_ALL);
    }

    @Override
    protected View createContentView() {
        // Inflating with a null parent means the layout root's layout parameters are not applied.
        return LayoutInflater.from(context).inflate(R.layout.popup_more, null);
    }
}
