/*
 * Keeps a list fragment's file adapter in step with playback. While resumed inside a
 * PlaybackActivity, it registers as a playback listener and redraws the adapter on each repeat,
 * shuffle, queue, metadata or start event. onResume registers and onPause removes, so the activity
 * holds no listener for a paused fragment.
 */
package app.folder2;

import com.elteren.player.common.ui.base.ListFragment;
import com.elteren.player.music.ui.folder.tree.FileMemoryAdapter;

import app.base.PlaybackActivity;

import callback.PlaybackListener;

public class FileListFragment extends ListFragment implements PlaybackListener {
    protected FileMemoryAdapter adapter;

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
            // Redraws once on resume because events fired while paused were missed.
            refreshAdapter();
        }
        super.onResume();
    }

    private void refreshAdapter() {
        // Until adapter is assigned, every refresh does nothing.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onShuffleModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlaybackStarted() {
        refreshAdapter();
    }

    @Override
    public void onPlayerConnected() {
    }

    @Override
    public void onPlayerDisconnected() {
    }

}
