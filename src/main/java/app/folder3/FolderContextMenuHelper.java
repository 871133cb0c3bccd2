package app.folder3;

import android.content.Context;

import app.menu.SongContextMenuHelper;

/**
 * The video folder menu. Every entry goes to FolderActionHandler, which acts on the folder's
 * videos.
 */
public class FolderContextMenuHelper extends SongContextMenuHelper {
    public FolderContextMenuHelper(Context context) {
        super(context);
        this.actionHandler = new FolderActionHandler(context);
    }
}
