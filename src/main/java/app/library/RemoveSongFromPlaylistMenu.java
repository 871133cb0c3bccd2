/*
 * Turns the song context menu's add-to-playlist entry into a remove action for audiobook songs.
 * prepareMenu gives the row a remove label and a different icon. addToPlaylist deletes the song's
 * audiobook entry by id and then confirms with a toast.
 */
package app.library;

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

public class RemoveSongFromPlaylistMenu extends SongContextMenu {
    public RemoveSongFromPlaylistMenu(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    protected void addToPlaylist(){
        // The cast needs data to hold a Song; any other type throws ClassCastException here.
        Song songData = (Song) data;
        GreenDAOHelper database = DatabaseManager.getInstance().getGreenDAOHelper();
        // The removal is keyed only by song id, so no audiobook or playlist id is involved.
        database.removeSongInAudioBook(songData.getId());
        MediaUtils.showToastResource(context, R.string.msg_remove_song_from_playlist);
    }

    @Override
    protected void prepareMenu(){
        super.prepareMenu();
        TextView tvSongAddPlaylist = contentView.findViewById(R.id.tv_song_add_playlist);
        ImageView ibSongAddPlaylist = contentView.findViewById(R.id.ib_add_song_to_playlist);
        tvSongAddPlaylist.setText(R.string.mi_remove_from_playlist);
        ibSongAddPlaylist.setImageResource(R.drawable.ic_more_sub);
    }
}
