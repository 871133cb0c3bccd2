/*
 * Base activity that binds to the music service, turns the player's broadcasts into
 * PlaybackListener calls and forwards them to registered listeners such as fragments. It also
 * shows a shared loading view while the service reconnects or the queue is restored. Broadcasts
 * flow from PlaybackActionReceiver to the activity's own listener methods, which fan out over the
 * listener list. The playback receiver is registered on connect and unregistered on disconnect or
 * destroy, while restore-queue broadcasts are received from onCreate to onDestroy. The loading
 * view stays visible while any token remains in loadingTokens.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import callback.PlaybackListener;

public abstract class PlaybackActivity extends BaseActivity implements PlaybackListener {

    /**
     * Callbacks go out in the order listeners were added. The same listener added twice is called
     * twice, and each removeListener call drops one entry.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    private MusicPlayer.BindingHandle serviceToken;
    private PlaybackActionReceiver stateReceiver;
    protected boolean wasPaused = false;
    /**
     * Holds the activity only through a WeakReference, so once the activity has been collected,
     * broadcasts are ignored; actions outside the switch have no effect.
     */
    private final static class PlaybackActionReceiver extends BroadcastReceiver {
        private final WeakReference<PlaybackActivity> activityRef;

        public PlaybackActionReceiver(PlaybackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, @NonNull final Intent intent) {
            String action = intent.getAction();
            PlaybackActivity activity = activityRef.get();
            if (activity != null) {
                switch (action) {
                    case "com.elteren.music.video.player.metachanged":
                        activity.onMetaChanged();
                        break;
                    // Any play-state change is reported through onPlaybackStarted.
                    case "com.elteren.music.video.player.playstatechanged":
                        activity.onPlaybackStarted();
                        break;
                    case "com.elteren.music.video.player.repeatmodechanged":
                        activity.onRepeatModeChanged();
                        break;
                    case "com.elteren.music.video.player.shufflemodechanged":
                        activity.onShuffleModeChanged();
                        break;
                    case "com.elteren.music.video.player.queuechanged":
                        activity.onQueueChanged();
                        break;
                    case "com.elteren.music.video.player.selecttrackdone":
                        activity.onTrackSelected();
                        break;
                    case "com.elteren.music.video.player.selectsubtitledone":
                        activity.onSubtitleSelected();
                        break;
                }
            }

        }
    }

    /**
     * Hooks for subclasses; they are not forwarded to listeners and do nothing by default.
     */
    protected void onTrackSelected() {
    }

    protected void onSubtitleSelected() {
    }

    /**
     * connectedWhileLoading and readyWhileLoading record whether a service connection and a queue
     * change have arrived while the reconnect loading view is visible, and token 2 is dropped once
     * both have. loadingVisible mirrors the view's visibility.
     */
    private boolean connectedWhileLoading = false, readyWhileLoading = false, loadingVisible = false;

    /**
     * A null view changes neither the visibility nor loadingVisible.
     */
    private void setLoadingVisible(View loadingView, boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
                loadingVisible = true;
            } else {
                loadingView.setVisibility(View.GONE);
                loadingVisible = false;
            }
        }
    }

    private void onRestoreQueueStarted() {
        // If a reconnect (token 2) is already showing the view, no token 3 is added. The later
        // end-of-restore broadcast then finds nothing to remove, and the view is left to the
        // reconnect logic.
        if (!loadingTokens.contains(2))
            showLoading(findViewById(R.id.progress_loading), 3);
    }

    private boolean receiverRegistered;

    private RestoreQueueReceiver restoreReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreReceiver = new RestoreQueueReceiver();
        IntentFilter restoreFilter = new IntentFilter();
        restoreFilter.addAction("com.elteren.music.video.player.startrestorequeue");
        restoreFilter.addAction("com.elteren.music.video.player.endrestorequeue");
        // Registered for the whole life of the activity, so onDestroy unregisters it
        // unconditionally.
        registerReceiver(restoreReceiver, restoreFilter);
        // If binding throws, bindFailed makes the next onResume retry through recreateService.
        try {
            serviceToken = MusicPlayer.bindMusicService(this, new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder seviceBinder) {
                    onPlayerConnected();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    onPlayerDisconnected();
                }
            });
        } catch (Exception e) {
            bindFailed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayer.disconnect(serviceToken);
        // The flag prevents unregistering a receiver that is not registered, which throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
        unregisterReceiver(restoreReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private boolean bindFailed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // wasPaused is false on the first resume after onCreate, so the service is recreated only
        // after a pause or a failed bind.
        if (wasPaused || bindFailed) {
            bindFailed = false;
            MusicPlayer.recreateService(this, new MusicPlayer.ServiceReadyListener() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    onPlayerConnected();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }

                private void hideLoadingIfVisible() {
                    if (loadingVisible) hideLoading(PlaybackActivity.this.findViewById(R.id.progress_loading), 2);
                }

                @Override
                public void onReady() {
                    // Shows the loading view under token 2 and clears both flags. Token 2 is then
                    // removed once onPlayerConnected and onQueueChanged have each run, in either
                    // order, or by the delayed hide after 3 seconds, whichever comes first.
                    showLoading(PlaybackActivity.this.findViewById(R.id.progress_loading), 2);
                    readyWhileLoading = false;
                    connectedWhileLoading = false;
                    new Handler().postDelayed(this::hideLoadingIfVisible, 3000L);
                }
            });
            wasPaused = false;
        }
    }

    protected void hideLoading(View loadingView, int loadingToken) {
        if (loadingView == null) return;
        // The view is hidden only when the last token goes. For example, with {2, 3}, hiding 3
        // leaves {2} and the view stays; hiding 2 then empties the set and hides it. Removing a
        // token that is not in the set changes nothing.
        if (loadingTokens.remove(loadingToken) && loadingTokens.size() == 0) {
            setLoadingVisible(loadingView, false);
        }
    }

    protected void showLoading(View loadingView, int loadingToken) {
        if (loadingView == null) return;
        // Adding a token that is already present leaves the set unchanged, so one hide clears it.
        setLoadingVisible(loadingView, true);
        loadingTokens.add(loadingToken);
    }

    // Reasons the loading view is shown: 2 while reconnecting to the service, 3 while the queue is restored
    protected HashSet<Integer> loadingTokens = new HashSet<>();

    public class RestoreQueueReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.elteren.music.video.player.startrestorequeue":
                    onRestoreQueueStarted();
                    break;
                case "com.elteren.music.video.player.endrestorequeue":
                    onRestoreQueueEnded();
            }
        }
    }

    private void onRestoreQueueEnded() {
        hideLoading(findViewById(R.id.progress_loading), 3);
    }

    public void addListener(PlaybackListener listener) {
        if (listener != null) listeners.add(listener);

    }

    @Override
    public void onRepeatModeChanged() {

        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onRepeatModeChanged();
        }
    }

    @Override
    public void onShuffleModeChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onShuffleModeChanged();
        }
    }

    @Override
    public void onPlayerConnected() {
        // The state receiver is created and registered only on the first connection or after a
        // disconnect, so repeated connection callbacks register it once.
        if (!receiverRegistered) {
            stateReceiver = new PlaybackActionReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.elteren.music.video.player.playstatechanged");
            filter.addAction("com.elteren.music.video.player.shufflemodechanged");
            filter.addAction("com.elteren.music.video.player.repeatmodechanged");
            filter.addAction("com.elteren.music.video.player.metachanged");
            filter.addAction("com.elteren.music.video.player.queuechanged");
            filter.addAction("com.elteren.music.video.player.selecttrackdone");
            filter.addAction("com.elteren.music.video.player.selectsubtitledone");
            registerReceiver(stateReceiver, filter);
            receiverRegistered = true;
        }
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onPlayerConnected();
        }
        // One half of the reconnect handshake; see onQueueChanged for the other half.
        if (loadingVisible) {
            connectedWhileLoading = true;
            if (readyWhileLoading) hideLoading(findViewById(R.id.progress_loading), 2);
        }
    }

    @Override
    public void onPlaybackStarted() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onPlaybackStarted();
        }
    }

    @Override
    public void onQueueChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onQueueChanged();
        }
        // Second half of the reconnect handshake: if a connection has already been seen while
        // loading, token 2 is removed.
        if (loadingVisible) {
            readyWhileLoading = true;
            if (connectedWhileLoading) hideLoading(findViewById(R.id.progress_loading), 2);
        }
    }

    @Override
    public void onPlayerDisconnected() {
        // Playback broadcasts stop arriving until the next onPlayerConnected registers a fresh
        // receiver.
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }

        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onPlayerDisconnected();
        }

    }

    @Override
    public void onMetaChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onMetaChanged();
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (listener != null) listeners.remove(listener);
    }
}
