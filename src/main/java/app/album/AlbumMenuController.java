/*
 * A SongContextMenuHelper whose menu actions go to AlbumItemActions, set right after construction.
 */
package app.album;

import android.content.Context;

import app.menu.SongContextMenuHelper;

public class AlbumMenuController extends SongContextMenuHelper {
    public AlbumMenuController(Context _context) {
        super(_context);
        actionHandler = new AlbumItemActions(_context);
    }
}
