package app.songs;

import android.view.View;

import com.elteren.player.music.data.models.Song;

/**
 * UI event callbacks for songs list.
 */
public interface SongActionListener {
    void onSongItemClick(View view, Song song, int position);
    void onSongRemoved(Song song, int position);
    /**
     * Carries no arguments, so implementers read the current state themselves.
     */
    void onActionModeChanged();
}
