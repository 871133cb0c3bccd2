/*
 * Video version of the playlist removal menu. For a playlist id of zero or more, the
 * add-to-playlist entry reads as remove and deletes the video from that playlist. For a negative
 * id, the inherited label and add action stay.
 */
package app.playlist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.video.data.Video;

import app.database.DatabaseManager;
import app.videomenu.VideoContextMenuHelper;
import app.util.MediaUtils;

public class RemoveVideoFromPlaylistMenu  extends VideoContextMenuHelper {
    private long playlistId;

    public RemoveVideoFromPlaylistMenu(Context context, long playlistId) {
        super(context);
        this.playlistId = playlistId;
    }

    @Override
    protected void addToPlaylist(){
        if( playlistId < 0){
            super.addToPlaylist();
        }
        else{
            // data must be a Video. Unlike the song menu, the whole object is passed to
            // removeMediaOutPlaylist, not only its id.
            Video songData = (Video) data;
            GreenDAOHelper database = DatabaseManager.getInstance().getGreenDAOHelper();
            database.removeMediaOutPlaylist(songData, playlistId);
            MediaUtils.showToastResource(context, R.string.msg_remove_video_from_playlist);
        }
    }

    @Override
    protected void prepareMenu(){
        super.prepareMenu();
        // Uses the same id test as addToPlaylist, so the label matches the action.
        if( playlistId >= 0) {
            TextView tvSongAddPlaylist = contentView.findViewById(R.id.tv_song_add_playlist);
            ImageView ibSongAddPlaylist = contentView.findViewById(R.id.ib_add_song_to_playlist);
            tvSongAddPlaylist.setText(R.string.mi_remove_media_from_playlist);
            ibSongAddPlaylist.setImageResource(R.drawable.ic_more_sub);
        }
    }
}
