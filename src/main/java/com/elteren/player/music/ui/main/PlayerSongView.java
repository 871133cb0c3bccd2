/*
 * A compact now-playing strip that inflates its layout into itself and fills it from the static
 * MusicPlayer state: title, artist, position-in-queue text, cover art, shuffle icon and play/pause
 * icon. PlaybackListener callbacks and EventBus messages trigger the refreshes, and a PeriodicTask
 * posted on a Handler moves the progress bar while the view lives. updateSongInfo caches
 * currentSong and songDuration, which the cover reload and the progress task read later. The bound
 * views stay null until onCreateView binds them, and onDestroyView unregisters from EventBus and
 * drops every pending Handler post.
 */
package com.elteren.player.music.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.pservices.MusicPlayer;
import com.safedk.android.utils.Logger;
import com.utility.DebugLog;

import app.sort.MediaItem;
import app.util.MediaUtils;
import app.holder.FlagHolder;
import app.event.EventMessage;

import task.PeriodicTask;

import lifecycle.BaseView;

import callback.PlaybackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PlayerSongView extends BaseView implements PlaybackListener {
    @BindView(R.id.pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.iv_cover_playing_song)
    ImageView ivCoverPlayingSong;
    @BindView(R.id.tv_playing_song_title)
    TextView tvPlayingSongTitle;
    @BindView(R.id.tv_playing_song_author)
    TextView tvPlayingSongAuthor;
    @BindView(R.id.tv_current_per_total)
    TextView tvCurrentPerTotal;
    @BindView(R.id.iv_playing_play)
    ImageView ivPlayingPlay;
    @BindView(R.id.iv_playing_next)
    ImageView ivPlayingNext;
    @BindView(R.id.iv_playing_prev)
    ImageView ivPlayingPrev;
    @BindView(R.id.iv_queue_playing)
    ImageView iv_queue_playing;

    /**
     * Holds whatever getBaseActivity returned. It serves as the inflation context, the
     * image-loading context and the source of every Activity start here.
     */
    private Context baseActivity;
    /**
     * Cached by updateSongInfo so that a later COVER_IMAGE_CHANGED event reloads art for the same
     * item without asking MusicPlayer again.
     */
    private MediaItem currentSong;
    /**
     * Divisor for the progress percentage. It is reset to 0 on every updateSongInfo and stays 0
     * when no song with data is current.
     */
    private long songDuration;
    /**
     * When this is null, tapping the strip starts PlayerActivity itself. When it is set, the
     * listener decides what to open.
     */
    private PlayerSongListener eventListener;

    public void setEventListener(PlayerSongListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface PlayerSongListener {
        void onOpenRequested();
    }

    private Handler handler = new Handler();
    private PeriodicTask progressTask = null;

    public PlayerSongView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreateView() {
        baseActivity = getBaseActivity();
        // The layout is inflated with no parent and then added by hand, so its root becomes this
        // view's only child.
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.subview_home_player, null);
        addView(view);
        // Binding must follow the inflate. Every @BindView field stays null until this line runs.
        ButterKnife.bind(this, view);

        // Registration comes after binding, so a MAIN-thread event that arrives right away finds
        // the views already set.
        EventBus.getDefault().register(this);

        pbPlayingSong.setProgress(0);
        // Sets the bar's scale to 0 to 100, the range the progress task writes into it.
        pbPlayingSong.setMax(100);
        updateSongInfo();
        updateSkipButtons();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancels the self-rescheduling progress task. Without this, it keeps posting and writing
        // into a detached bar.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which these view updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getType()) {
            case COVER_IMAGE_CHANGED:
                // Uses the song cached by the last updateSongInfo, so the art matches the strip's
                // text even if the player has moved on.
                MediaUtils.loadMediaArtDefault(baseActivity, currentSong, ivCoverPlayingSong);
                break;
        }
    }

    @OnClick(R.id.ll_queue_list)
    void onOpenPlayerScreenQueuePage() {
        // Broadcasts the flag to whatever EventBus subscriber opens the queue page. This view
        // neither waits for nor sees the result.
        EventBus.getDefault().post(new FlagHolder(true));
    }

    @OnClick(R.id.ll_root)
    void onOpenPlayerScreen() {
        if (eventListener == null) {
            final Intent intent = new Intent(baseActivity, PlayerActivity.class);
            // The cast requires getBaseActivity to have returned an Activity. Any other Context
            // throws ClassCastException here. The result comes back under request code 12.
            startActivityForResultLogged((Activity) baseActivity, intent, 12);
        } else {
            eventListener.onOpenRequested();
        }
    }

    @OnClick(R.id.iv_playing_play)
    void onPlay() {
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.playNext();
        } else {
            MusicPlayer.pausePlayback();
            if (MusicPlayer.isPrepared()) {
                startActivityLogged(baseActivity, new Intent(baseActivity, PlayerActivity.class));
            }
        }
    }

    @OnClick(R.id.iv_playing_next)
    void onPlayNext() {
        MusicPlayer.stopPlayer();
    }

    @OnClick(R.id.iv_playing_prev)
    void onPlayPrev() {
        MusicPlayer.startPlaying();
    }

    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The call is logged before the null check, so a null intent is still logged and then
        // ignored.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Refreshes the progress bar every 250 ms while the task keeps rescheduling itself.
    private void startProgressUpdates() {
        // The field is initialised at construction, so this only matters if the field is ever
        // cleared.
        if (handler == null) {
            handler = new Handler();
        }
        // The task is built once and reused, so each restart re-posts the same Runnable instead of
        // creating a new loop.
        if (progressTask == null) {
            progressTask = new PeriodicTask() {
                @Override
                protected void doWork() {
                    long position = MusicPlayer.getStreamType();
                    pbPlayingSong.setProgress(MediaUtils.percentOf(position, songDuration));
                }

                @Override
                protected void scheduleNext() {
                    handler.postDelayed(this, 250);
                }
            };
        }

        // Drops any earlier post first. updateSongInfo and onPlaybackStarted both call this, and
        // without the clear each call would add another 250 ms loop.
        handler.removeCallbacksAndMessages(null);
        progressTask.start();
        handler.postDelayed(progressTask, 250);
    }

    private void updateShuffleIcon() {
        // Only mode 1 shows the shuffle icon. Every other value falls back to the queue icon.
        if (MusicPlayer.getShuffleMode() == 1) {
            iv_queue_playing.setImageResource(R.drawable.ic_play_shuffle);
        } else {
            iv_queue_playing.setImageResource(R.drawable.ic_play_queue);
        }
    }

    private void updateSkipButtons() {
        if (MusicPlayer.isPrepared()) {
            ivPlayingNext.setVisibility(View.GONE);
            ivPlayingPrev.setVisibility(View.GONE);
        } else {
            ivPlayingNext.setVisibility(View.VISIBLE);
            ivPlayingPrev.setVisibility(View.VISIBLE);
        }
    }

    public void updateSongInfo() {
        currentSong = MusicPlayer.getCurrentSongOrEmpty();
        // The duration is cleared before the check, so a song without data cannot leave the
        // previous track's duration behind.
        songDuration = 0;
        // A song counts as current only if its data string is non-null and non-empty.
        if (currentSong != null && currentSong.getData() != null && !currentSong.getData().isEmpty()) {
            songDuration = currentSong.getDuration();
            setVisibility(VISIBLE);
            tvPlayingSongTitle.setText(currentSong.getTitle());
            tvPlayingSongAuthor.setText(currentSong.getArtistName());

            // Example: if getSessionId returns 2 and the queue holds 10 items, the text reads
            // "3/10".
            String currentPerTotal = (MusicPlayer.getSessionId() + 1) + "/" + MusicPlayer.getQueue().size();
            tvCurrentPerTotal.setText(currentPerTotal);

            updateShuffleIcon();
            MediaUtils.loadMediaArtDefault(baseActivity, currentSong, ivCoverPlayingSong);
            startProgressUpdates();
            updatePlayButton();
        } else if (MusicPlayer.getQueue() == null || MusicPlayer.getQueue().isEmpty()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerConnected() {
        DebugLog.logd("onServiceConnected");
        // Both refreshes run on connect, because the player state read before the connection may
        // have been empty.
        updateSongInfo();
        updateSkipButtons();
    }

    @Override
    public void onPlayerDisconnected() {
        DebugLog.logd("onServiceDisconnected");
    }

    @Override
    public void onMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        updateSongInfo();
    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        updateSongInfo();
        updateSkipButtons();
    }

    @Override
    public void onPlaybackStarted() {
        DebugLog.logd("onPlayStateChanged");
        updatePlayButton();
        // Restarts the progress loop. The clear inside startProgressUpdates keeps this from adding
        // a second loop.
        startProgressUpdates();
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
        updateShuffleIcon();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
    }

    public void updatePlayButton() {
        // Shows the pause icon while playing and the play icon otherwise, so the icon names the
        // action a tap would take.
        if (MusicPlayer.isPlaying()) {
            ivPlayingPlay.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            ivPlayingPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }
}
