package helper;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.data.Playlist;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.MediaItem;
import app.util.MediaUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * "Add to playlist" menu of the player and the playing queue: it lists the playlists, favorites
 * first, and adds the items set last to the one chosen. The list is kept current between init and
 * release.
 */
public class PlayerMenuHelper {

    private final Context context;
    private final List<MediaItem> items = new ArrayList<>();
    private List<Playlist> playlists = new ArrayList<>();
    private PopupMenu popupMenu;

    public PlayerMenuHelper(Context context) {
        this.context = context;
    }

    /**
     * Loads the playlists and follows their changes until release.
     */
    public void init() {
        loadPlaylists();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismiss();
    }

    /**
     * An open menu belongs to the items set before, so it is closed.
     */
    public void refresh() {
        dismiss();
    }

    /**
     * Null entries, such as a missing current media, are left out.
     */
    public void setItems(List<MediaItem> mediaItems) {
        items.clear();
        for (MediaItem item : mediaItems) {
            if (item != null) {
                items.add(item);
            }
        }
    }

    public void show(View anchor) {
        dismiss();
        popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < playlists.size(); i++) {
            popupMenu.getMenu().add(0, i, i, playlists.get(i).getShowedPlaylistName());
        }
        popupMenu.setOnMenuItemClickListener(this::onPlaylistSelected);
        popupMenu.show();
    }

    private boolean onPlaylistSelected(MenuItem menuItem) {
        if (items.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_song);
            return true;
        }
        Playlist playlist = playlists.get(menuItem.getItemId());
        // Items already in the playlist are skipped; the toast shows only when something was
        // added.
        if (DatabaseManager.getInstance().getGreenDAOHelper().addMediaToPlaylist(items, playlist.getId())) {
            MediaUtils.showToastResource(context, R.string.msg_add_to_playlist_ok);
        }
        return true;
    }

    private void loadPlaylists() {
        playlists = DatabaseManager.getInstance().getGreenDAOHelper().getPlaylistList(
                AppSettings.getPlaylistSortBy(context), AppSettings.getPlaylistSortAscending(context), false);
    }

    private void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // A renamed playlist comes as PLAYLIST_CHANGED, a new or deleted one as
        // PLAYLIST_LIST_CHANGED.
        if (message.getType() == EventType.PLAYLIST_LIST_CHANGED
                || message.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
            dismiss();
        }
    }
}
