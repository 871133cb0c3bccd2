/*
 * Base fragment for song lists that receives playback callbacks only while resumed and redraws its
 * adapter on every metadata, queue, playback, repeat or shuffle change. Registration happens only
 * when the host activity is a PlaybackActivity. The listener is added in onResume and removed in
 * onPause. Subclasses set adapter, and refreshAdapter skips the redraw while it is null.
 */
package app.songs;

import app.base.PlaybackActivity;

import com.elteren.player.common.ui.base.ListSearchAlphabetFragment;
import com.elteren.player.music.ui.songs.SongAdapter;

import callback.PlaybackListener;

public abstract class SongListFragment extends ListSearchAlphabetFragment implements PlaybackListener {
    protected SongAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).addListener(this);
            // Redraws on resume because changes made while paused produced no callback here.
            refreshAdapter();
        }
        super.onResume();
    }

    private void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlaybackStarted() {
        refreshAdapter();
    }

    @Override
    public void onRepeatModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onShuffleModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayerConnected() {

    }

    @Override
    public void onPlayerDisconnected() {

    }
}
