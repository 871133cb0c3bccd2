/*
 * Connects PlayerSongView's annotated fields and click handlers to its inflated layout, and takes
 * them apart again. The constructor finds each required view by id, stores it in the target's
 * field, and wraps each clickable view's handler in a DebouncingOnClickListener. It keeps its own
 * references to the five clickable views so that unbind can clear their listeners even after the
 * target's fields are nulled. unbind may run only once: a second call throws.
 */
package com.elteren.player.music.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PlayerSongView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. This field is also the guard that makes unbind
     * throw on a second call.
     */
    private PlayerSongView target;

    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    private View playView;

    private View nextView;

    private View prevView;

    /**
     * ll_root has no field on the target. It is found only to attach onOpenPlayerScreen, and this
     * reference is the only handle unbind has on it.
     */
    private View rootView;

    private View queueListView;

    @UiThread
    public PlayerSongView_ViewBinding(PlayerSongView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type, so a layout mismatch is caught here at bind time.
        target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
        target.ivCoverPlayingSong = Utils.findRequiredViewAsType(source, R.id.iv_cover_playing_song, "field 'ivCoverPlayingSong'", ImageView.class);
        target.tvPlayingSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
        target.tvPlayingSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_author, "field 'tvPlayingSongAuthor'", TextView.class);
        target.tvCurrentPerTotal = Utils.findRequiredViewAsType(source, R.id.tv_current_per_total, "field 'tvCurrentPerTotal'", TextView.class);
        // The play button is both a field and a click target, so it is found once as a plain View,
        // then cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
        target.ivPlayingPlay = Utils.castView(view, R.id.iv_playing_play, "field 'ivPlayingPlay'", ImageView.class);
        playView = view;
        // Clicks pass through ButterKnife's debouncing wrapper before reaching the target's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_playing_next, "field 'ivPlayingNext' and method 'onPlayNext'");
        target.ivPlayingNext = Utils.castView(view, R.id.iv_playing_next, "field 'ivPlayingNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_playing_prev, "field 'ivPlayingPrev' and method 'onPlayPrev'");
        target.ivPlayingPrev = Utils.castView(view, R.id.iv_playing_prev, "field 'ivPlayingPrev'", ImageView.class);
        prevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPrev();
            }
        });
        // The queue icon is only a field and gets no listener. Queue clicks are handled by the
        // ll_queue_list container below.
        target.iv_queue_playing = Utils.findRequiredViewAsType(source, R.id.iv_queue_playing, "field 'iv_queue_playing'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_root, "method 'onOpenPlayerScreen'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenPlayerScreen();
            }
        });
        // Like ll_root, ll_queue_list is bound only to a method.
        view = Utils.findRequiredView(source, R.id.ll_queue_list, "method 'onOpenPlayerScreenQueuePage'");
        queueListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenPlayerScreenQueuePage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerSongView target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are released, so any later unbind fails fast even
        // if a step below throws.
        this.target = null;

        target.pbPlayingSong = null;
        target.ivCoverPlayingSong = null;
        target.tvPlayingSongTitle = null;
        target.tvPlayingSongAuthor = null;
        target.tvCurrentPerTotal = null;
        target.ivPlayingPlay = null;
        target.ivPlayingNext = null;
        target.ivPlayingPrev = null;
        target.iv_queue_playing = null;

        // Listeners are removed from the stored views rather than the target's fields, because
        // those fields were nulled just above.
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        queueListView.setOnClickListener(null);
        queueListView = null;
    }
}
