/*
 * Keeps a song list in step with the player. While resumed, the fragment is registered as a
 * listener on its host PlaybackActivity and redraws its adapter on connection, disconnection,
 * play-state, queue and metadata events, ignoring repeat and shuffle changes. It unregisters in
 * onPause, so events that arrive while it is paused are not seen.
 */
package app.base;

import com.elteren.player.music.ui.songs.SongAdapter;

import callback.PlaybackListener;

import ui.fragments.BaseAdFragment;

public class SongFragment extends BaseAdFragment implements PlaybackListener {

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
        // The redraw here catches up on events missed while unregistered; a host that is not a
        // PlaybackActivity gets neither a listener nor a refresh.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).addListener(this);
            refreshAdapter();
        }
        super.onResume();
    }

    private void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onRepeatModeChanged() {}

    @Override
    public void onShuffleModeChanged() {}

    @Override
    public void onPlayerConnected() {
        refreshAdapter();
    }

    @Override
    public void onPlaybackStarted() {
        refreshAdapter();
    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayerDisconnected() {
        refreshAdapter();
    }

    @Override
    public void onMetaChanged() {
        refreshAdapter();
    }
}
