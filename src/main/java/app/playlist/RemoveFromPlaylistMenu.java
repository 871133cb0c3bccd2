/*
 * Song context menu for a playlist screen. For an id of zero or more, the add-to-playlist entry is
 * relabelled as remove and takes the song out of that playlist. For a negative id, the entry keeps
 * its inherited label and action.
 */
package app.playlist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;

import app.database.DatabaseManager;
import app.menu.SongContextMenu;
import app.util.MediaUtils;

public class RemoveFromPlaylistMenu extends SongContextMenu {
    private long playlistId;

    public RemoveFromPlaylistMenu(Context context, FragmentManager fragmentManager, long playlistId) {
        super(context, fragmentManager);
        this.playlistId = playlistId;
    }

    @Override
    protected void addToPlaylist(){
        // Negative ids fall back to the inherited add action.
        if( playlistId < 0){
            super.addToPlaylist();
        }
        else{
            // data must be a Song. The removal uses the song's id together with this menu's
            // playlist id.
            Song songData = (Song) data;
            GreenDAOHelper database = DatabaseManager.getInstance().getGreenDAOHelper();
            database.removeSongOutPlaylist(songData.getId(), playlistId);
            MediaUtils.showToastResource(context, R.string.msg_remove_song_from_playlist);
        }
    }

    @Override
    protected void prepareMenu(){
        super.prepareMenu();
        // Uses the same id test as addToPlaylist, so the remove label appears only when a click
        // would actually remove.
        if( playlistId >= 0) {
            TextView tvSongAddPlaylist = contentView.findViewById(R.id.tv_song_add_playlist);
            ImageView ibSongAddPlaylist = contentView.findViewById(R.id.ib_add_song_to_playlist);
            tvSongAddPlaylist.setText(R.string.mi_remove_media_from_playlist);
            ibSongAddPlaylist.setImageResource(R.drawable.ic_more_sub);
        }
    }
}
