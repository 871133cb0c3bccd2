/*
 * Artist popup menu: the shared song context menu, with ArtistActions handling the chosen actions.
 */
package artist;

import android.content.Context;

import app.menu.SongContextMenuHelper;

public class ArtistMenuController extends SongContextMenuHelper {
    public ArtistMenuController(Context context) {
        super(context);

        actionHandler = new ArtistActions(context);
    }
}
