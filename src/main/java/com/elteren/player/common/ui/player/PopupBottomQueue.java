/*
 * Shows the playback queue in a bottom-anchored dialog: a summary of song and video counts with
 * total length, repeat and shuffle buttons, a reorderable list over MusicPlayer's playing queue,
 * and a button handing the queue to a playlist menu. State is read from the static MusicPlayer on
 * demand; onCreate captures the context and menu helper, onCreateView binds and fills the views,
 * and onDestroy releases the helper. While resumed, the dialog listens to a PlaybackActivity host
 * so player callbacks refresh icons and list. The fromMain flag, from the constructor or saved
 * state, decides whether choosing an item opens the full player.
 */
package com.elteren.player.common.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;
import com.safedk.android.utils.Logger;

import app.base.PlaybackActivity;
import callbacks.MediaQueueListener;
import helper.PlayerMenuHelper;
import app.sort.MediaItem;
import callback.PlaybackListener;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

public class PopupBottomQueue extends DialogFragment implements MediaQueueListener, PlaybackListener {
    /**
     * The dialog's root panel: it carries the theme gradient, and a tap on it dismisses the
     * dialog.
     */
    @BindView(R.id.ll_dialog_bottom)
    LinearLayout mView;

    @BindView(R.id.iv_repeat)
    ImageView ivRepeat;

    @BindView(R.id.iv_shuffle)
    ImageView btnShuffle;

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;

    @BindView(R.id.btn_add_playlist)
    ImageView btnAdd;

    /**
     * Created in onCreate, initialised in onCreateView and released in onDestroy;
     * onClickAddPlaylist relies on it having been initialised.
     */
    private PlayerMenuHelper playlistController;
    /**
     * Null until onCreateView runs, which is why notifyQueueChanged checks it.
     */
    private MediaQueueAdapter adapter;
    private boolean fromMain;
    /**
     * Captured in onCreate; the update methods that read strings and colors through it must not
     * run before then.
     */
    private Context context;

    /**
     * Only this constructor can set fromMain to true; when the platform recreates the fragment
     * through the no-argument constructor, onCreate restores the flag from saved state instead.
     */
    public PopupBottomQueue(boolean fromMain) {
        this.fromMain = fromMain;
    }

    public PopupBottomQueue() {}

    /**
     * With 3 songs and 1 video the text becomes 3, the plural song label, a comma, 1 and the
     * single-video label, then the formatted total duration in square brackets; a queue holding
     * only videos omits the song part.
     */
    private void updateInfoText() {
        // [0] song count, [1] video count, [2] total duration
        long[] positionAndDuration = MusicPlayer.getPositionAndDuration();
        int songCount = (int) positionAndDuration[0];
        int videoCount = (int) positionAndDuration[1];
        long duration = positionAndDuration[2];
        StringBuilder stringBuilder = new StringBuilder();
        if (songCount > 0) {
            stringBuilder.append(songCount).append(" ");
            // songCount is at least 1 here, so this test picks the singular label only for exactly
            // one song.
            if (songCount <= 1) {
                stringBuilder.append(context.getString(R.string.info_song_one));
            } else {
                stringBuilder.append(context.getString(R.string.info_song_multi));
            }
            // Videos are appended after the songs only when there are some, so 2 songs and 0
            // videos yields just the song part.
            if (videoCount > 0) {
                stringBuilder.append(", ");
                stringBuilder.append(videoCount).append(" ");
                if (videoCount == 1) {
                    stringBuilder.append(context.getString(R.string.one_video));
                } else {
                    stringBuilder.append(context.getString(R.string.some_video));
                }
            }
        } else if (videoCount > 0) {
            stringBuilder.append(videoCount).append(" ");
            if (videoCount == 1) {
                stringBuilder.append(context.getString(R.string.one_video));
            } else {
                stringBuilder.append(context.getString(R.string.some_video));
            }
        } else {
            // With both counts at zero, both zeros are written out using the singular labels.
            stringBuilder.append(songCount).append(" ");
            stringBuilder.append(context.getString(R.string.info_song_one));
            stringBuilder.append(", ");
            stringBuilder.append(videoCount).append(" ");
            stringBuilder.append(context.getString(R.string.one_video));
        }

        // The bracketed duration is appended in every branch, including an empty queue.
        stringBuilder.append(" [").append(MediaUtils.formatDuration(duration)).append("]");
        tvCount.setText(stringBuilder.toString());
    }

    /**
     * Maps getBufferState to the repeat icon: 0, 1 and 2 each have their own drawable, and any
     * other value falls to the last icon.
     */
    private void updateRepeatIcon() {
        int repeatState = MusicPlayer.getBufferState();
        if (repeatState == 0) {
            ivRepeat.setImageResource(R.drawable.ic_auto_next_to_endqueue);
        } else if (repeatState == 1) {
            ivRepeat.setImageResource(R.drawable.ic_repeat_all);
        } else if (repeatState == 2) {
            ivRepeat.setImageResource(R.drawable.ic_repeat_one);
        } else {
            ivRepeat.setImageResource(R.drawable.ic_stop_w_current_end);
        }
    }

    private void updateShuffleIcon() {
        // While MusicPlayer reports prepared, the shuffle button is hidden; otherwise both modes
        // show the same drawable and only the green tint marks shuffle mode 1.
        if (MusicPlayer.isPrepared()) {
            btnShuffle.setVisibility(View.GONE);
        } else {
            btnShuffle.setVisibility(View.VISIBLE);
            if (MusicPlayer.getShuffleMode() == 1) {
                btnShuffle.setImageResource(R.drawable.ic_shuffter_sel);
                btnShuffle.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.green_common), PorterDuff.Mode.SRC_IN));
            } else {
                btnShuffle.setImageResource(R.drawable.ic_shuffter_sel);
                btnShuffle.clearColorFilter();
            }
        }
    }

    /**
     * Writes the bare queue size into tvCount; in onCreateView updateInfoText runs afterwards and
     * replaces this text.
     */
    private void updateQueueCount() {
        String str = "" + MusicPlayer.getQueue().size();
        tvCount.setText(str);
    }

    @Override
    public void onMediaItemSelected(MediaItem item, int position) {
        // The item is handed to the player before any dismissal, in every branch.
        MusicPlayer.playItem(item);
        // Opened from the main screen, the dialog closes and PlayerActivity starts only if the
        // player reports prepared, otherwise it stays open; opened elsewhere, only an item of
        // media type 2 closes it.
        if (fromMain) {
            if (MusicPlayer.isPrepared()) {
                dismiss();
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("PARAM_START_FROM", 3);
                safedkStartActivity(context, intent);
            }
        } else if (item.getMediaType() == 2) {
            dismiss();
        }
    }

    @Override
    public void onMediaItemRemoved(View view, MediaItem item, int position) {
        // The player is told about the deletion first so that the list refresh and the summary
        // read the updated queue.
        MusicPlayer.notifyDeleted(item);
        notifyQueueChanged();
        updateInfoText();
    }

    @Override
    public void onPlayerConnected() {
        // On connection both the list and the summary are redrawn; the repeat and shuffle icons
        // are left as they are.
        notifyQueueChanged();
        updateInfoText();
    }

    /**
     * Redraws every row, since the callbacks that call it do not say which item changed.
     */
    public void notifyQueueChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The window sits on the bottom edge, fills the width, takes its content's height and has
        // a transparent background, so only mView's own background is visible.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The enter and exit animation style is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        }
    }

    @OnClick(R.id.btn_add_playlist)
    void onClickAddPlaylist() {
        // The helper receives the playing queue at click time, so items added since the dialog
        // opened are included, and its menu is anchored to the add button.
        playlistController.setItems(MusicPlayer.getPlayingQueue());
        playlistController.show(btnAdd);
    }

    @OnClick(R.id.ll_dialog_bottom)
    void onClickOutSide() {
        // Bound to the root panel, so a tap on its empty area closes the dialog.
        getDialog().dismiss();
    }

    @OnClick(R.id.iv_repeat)
    void onClickRepeat() {
        // The state is read after calling tryStart, and the toast uses the same value mapping as
        // updateRepeatIcon; the icon itself changes only when onRepeatModeChanged calls
        // updateRepeatIcon.
        MusicPlayer.tryStart();
        int repeatState = MusicPlayer.getBufferState();
        if (repeatState == 0) {
            MediaUtils.showToastResource(getContext(), R.string.reapeat_off_toast_media);
        } else if (repeatState == 2) {
            MediaUtils.showToastResource(getContext(), R.string.reapeat_one_toast_media);
        } else if (repeatState == 1) {
            MediaUtils.showToastResource(getContext(), R.string.reapeat_all_toast);
        } else {
            MediaUtils.showToastResource(getContext(), R.string.reapeat_play_one_end);
        }
    }

    @OnClick(R.id.iv_shuffle)
    void onClickShuffle() {
        // The mode is read after resume and the toast says off only for mode 0, whereas
        // updateShuffleIcon tints only for mode 1, so a mode other than 0 or 1 toasts on without a
        // tint.
        MusicPlayer.resume();
        if (MusicPlayer.getShuffleMode() == 0) {
            MediaUtils.showToastResource(context, R.string.shuffle_off_toast);
        } else {
            MediaUtils.showToastResource(context, R.string.shuffle_on_toast);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is checked first so a fresh start keeps the constructor's value instead of
        // getBoolean's false default.
        if (savedInstanceState != null && savedInstanceState.containsKey("PARAM_FROM_MAIN")) {
            fromMain = savedInstanceState.getBoolean("PARAM_FROM_MAIN");
        }
        context = getContext();
        playlistController = new PlayerMenuHelper(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_playing_queue, container, false);
        // Fields must be bound before anything below touches them.
        ButterKnife.bind(this, view);

        ThemeColors selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        // The root background is a gradient between the selected theme's start and end colors.
        mView.setBackground(MediaUtils.createGradientDrawable(context, selectedTheme.startColor, selectedTheme.endColor));

        updateQueueCount();
        updateRepeatIcon();
        updateShuffleIcon();
        updateInfoText();

        // The adapter works over MusicPlayer's playing queue, and this fragment receives its
        // selection and removal callbacks.
        adapter = new MediaQueueAdapter(context, MusicPlayer.getPlayingQueue(), this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context));
        rvPlaylist.setAdapter(adapter);
        // Scrolls to the index returned by getSessionId, clamped at 0 so a negative value shows
        // the top of the list.
        rvPlaylist.scrollToPosition(Math.max(MusicPlayer.getSessionId(), 0));
        // Both the adapter and the list get the same ItemTouchHelper, whose gestures are handled
        // by SongItemTouchCallback over this adapter.
        SongItemTouchCallback callback = new SongItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        adapter.setItemTouchHelper(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(rvPlaylist);

        playlistController.init();

        return view;
    }

    @Override
    public void onDestroy() {
        // The helper is released before the superclass tears down the fragment.
        playlistController.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Registering only between onResume and onPause keeps player callbacks away while the
        // dialog is not in the foreground; a host that is not a PlaybackActivity gets no
        // registration at all.
        if (activity instanceof PlaybackActivity) {
            ((PlaybackActivity) activity).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof PlaybackActivity) {
            ((PlaybackActivity) activity).addListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the flag so onCreate can restore it after recreation.
        outState.putBoolean("PARAM_FROM_MAIN", fromMain);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs a fixed call trace, returns without doing anything for a null intent, and otherwise
     * starts the activity from the given context.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onRepeatModeChanged() {
        updateRepeatIcon();
    }

    @Override
    public void onShuffleModeChanged() {
        updateShuffleIcon();
    }

    @Override
    public void onPlayerDisconnected() {

    }

    /**
     * Queue and metadata changes both redraw the whole list; neither refreshes the summary text.
     */
    @Override
    public void onQueueChanged() {
        notifyQueueChanged();
    }

    @Override
    public void onMetaChanged() {
        notifyQueueChanged();
    }

    @Override
    public void onPlaybackStarted() {

    }
}
