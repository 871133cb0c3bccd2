/*
 * Folder context-menu helper that hands the standard folder actions to a FolderActions handler and
 * adds a hide-to-blacklist action. Hiding records the folder's path and name in a
 * HiddenFolderStore, marks the folder through excludeFolder2 and confirms with a toast.
 * prepareMenu shows the blacklist row and, on Android 11 (API 30) and newer, removes the rename
 * row.
 */
package app.folder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;

import app.database.DatabaseManager;
import app.hiddenfolders.HiddenFolderStore;
import app.menu.SongContextMenuHelper;
import app.network.LocaleHelper;
import app.util.MediaUtils;

public class BlacklistFolderActions extends SongContextMenuHelper {

    //================================== Init ==================================================

    public BlacklistFolderActions(Context context) {
        super(context);
        // Installs the folder-specific handler in the inherited actionHandler field.
        this.actionHandler = new FolderActions(context);
    }

    @Override
    protected void hide() {
        Folder folder = (Folder) data;
        HiddenFolderStore store =
                new HiddenFolderStore(context);
        // The stored path is the duplicate check: an already hidden folder returns before the
        // database update and the toast, so hiding it again changes nothing.
        if (store.hasFolder(folder.getPath())) {
            return; // already hidden
        }
        // Save folder path to blacklist
        store.hideFolder(
                folder.getPath(),
                folder.getName()
        );
        DatabaseManager.getInstance().getGreenDAOHelper().excludeFolder2(folder, true);
        MediaUtils.showBottomToast(context, "'" + folder.getName() + "' " + LocaleHelper.getLocalizedContext(context).getString(R.string.add_blacklist_success));
    }

    @Override
    protected void prepareMenu() {
        LinearLayout antiFavoriteLayout = contentView.findViewById(R.id.pw_add_blacklist);
        View antiFavoriteSpacer = contentView.findViewById(R.id.sp_blacklist);

        antiFavoriteLayout.setVisibility(View.VISIBLE);
        antiFavoriteSpacer.setVisibility(View.VISIBLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            contentView.findViewById(R.id.pw_rename).setVisibility(View.GONE);
            contentView.findViewById(R.id.sp_rename).setVisibility(View.GONE);
        }
    }
}
