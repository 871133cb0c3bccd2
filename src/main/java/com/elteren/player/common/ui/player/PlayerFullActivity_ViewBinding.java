/*
 * Connects a PlayerFullActivity to its inflated layout on top of what
 * BasePlayerActivity_ViewBinding already binds. The constructor looks up each required view,
 * stores it into the activity's fields and attaches debounced click listeners that forward to the
 * activity's handler methods. The clickable views are also kept in this object's own fields so
 * unbind can later detach their listeners. unbind reverses the work by nulling the activity's
 * fields and listeners before handing over to the superclass, and it may run only once per
 * binding.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PlayerFullActivity_ViewBinding extends BasePlayerActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind; a null value is how unbind detects that the bindings
     * were already cleared.
     */
    private PlayerFullActivity target6;

    /**
     * Each of these eight views gets a click listener from the constructor and is kept here so
     * unbind can remove it; five of them (screen, lock, unlock, seek right, seek left) are bound
     * to no activity field at all.
     */
    private View rotateView;
    private View seekNextInfoView;
    private View seekPreInfoView;
    private View screenView;
    private View lockView;
    private View unlockView;
    private View seekRightView;
    private View seekLeftView;

    @UiThread
    public PlayerFullActivity_ViewBinding(PlayerFullActivity playerFullActivity, View view) {
        // The superclass binds its own views first. A missing required id makes the lookups below
        // throw instead of leaving a field null, and the description string is what that error
        // reports.
        super(playerFullActivity, view);
        this.target6 = playerFullActivity;
        playerFullActivity.vgControlContainer = Utils.findRequiredViewAsType(view, R.id.ll_ui_player, "field 'vgControlContainer'", ViewGroup.class);
        playerFullActivity.layoutToolbar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'layoutToolbar'", ViewGroup.class);
        playerFullActivity.vgControlBottomContainer = Utils.findRequiredViewAsType(view, R.id.layout_controls, "field 'vgControlBottomContainer'", ViewGroup.class);
        playerFullActivity.vgLockLayout = Utils.findRequiredViewAsType(view, R.id.vg_lock, "field 'vgLockLayout'", ViewGroup.class);
        // The view is looked up once and used twice, cast into btRotate and given the click
        // handler, which is why the description names both the field and the method; castView
        // fails if the view is not an ImageView.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_screen_rotate, "field 'btRotate' and method 'onScreenRotate'");
        playerFullActivity.btRotate = Utils.castView(findRequiredView, R.id.btn_screen_rotate, "field 'btRotate'", ImageView.class);
        this.rotateView = findRequiredView;
        // The debouncing listener filters out repeated taps arriving in quick succession, so
        // onScreenRotate is not fired for every rapid tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onScreenRotate();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.ll_continue_seek_next, "field 'layoutFastSeekNextInfo' and method 'onFastContinueSeekNext'");
        playerFullActivity.layoutFastSeekNextInfo = Utils.castView(findRequiredView2, R.id.ll_continue_seek_next, "field 'layoutFastSeekNextInfo'", ViewGroup.class);
        this.seekNextInfoView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onFastContinueSeekNext();
            }
        });
        playerFullActivity.tvNumSecondNext = Utils.findRequiredViewAsType(view, R.id.tv_num_second_seek_next, "field 'tvNumSecondNext'", TextView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.ll_continue_seek_pre, "field 'layoutFastSeekPreInfo' and method 'onFastContinueSeekPre'");
        playerFullActivity.layoutFastSeekPreInfo = Utils.castView(findRequiredView3, R.id.ll_continue_seek_pre, "field 'layoutFastSeekPreInfo'", ViewGroup.class);
        this.seekPreInfoView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onFastContinueSeekPre();
            }
        });
        playerFullActivity.tvNumSecondPre = Utils.findRequiredViewAsType(view, R.id.tv_num_second_seek_pre, "field 'tvNumSecondPre'", TextView.class);
        // The video container has no activity field; a tap anywhere on it is routed to
        // onClickScreen.
        this.screenView = Utils.findRequiredView(view, R.id.fl_video_view_container, "method 'onClickScreen'");
        this.screenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onClickScreen();
            }
        });
        this.lockView = Utils.findRequiredView(view, R.id.btn_lock, "method 'onLockScreen'");
        this.lockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onLockScreen();
            }
        });
        this.unlockView = Utils.findRequiredView(view, R.id.btn_unlock, "method 'onUnlockScreen'");
        this.unlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onUnlockScreen();
            }
        });
        // Both seek areas forward each debounced single click straight to their handler; nothing
        // in this binding counts taps.
        this.seekRightView = Utils.findRequiredView(view, R.id.fl_fast_seek_right, "method 'onDoubleClickSeekNext'");
        this.seekRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onDoubleClickSeekNext();
            }
        });
        this.seekLeftView = Utils.findRequiredView(view, R.id.fl_fast_seek_left, "method 'onDoubleClickSeekPre'");
        this.seekLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                playerFullActivity.onDoubleClickSeekPre();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerFullActivity playerFullActivity = this.target6;
        // A second unbind finds target6 already null and falls through to the
        // IllegalStateException.
        if (playerFullActivity != null) {
            this.target6 = null;
            // Nulling the nine activity fields drops the activity's references to views of the
            // layout being released.
            playerFullActivity.vgControlContainer = null;
            playerFullActivity.layoutToolbar = null;
            playerFullActivity.vgControlBottomContainer = null;
            playerFullActivity.vgLockLayout = null;
            playerFullActivity.btRotate = null;
            playerFullActivity.layoutFastSeekNextInfo = null;
            playerFullActivity.tvNumSecondNext = null;
            playerFullActivity.layoutFastSeekPreInfo = null;
            playerFullActivity.tvNumSecondPre = null;
            // Listeners are removed before the references are dropped because each anonymous
            // listener captures the activity, which would otherwise stay reachable from the views.
            this.rotateView.setOnClickListener(null);
            this.rotateView = null;
            this.seekNextInfoView.setOnClickListener(null);
            this.seekNextInfoView = null;
            this.seekPreInfoView.setOnClickListener(null);
            this.seekPreInfoView = null;
            this.screenView.setOnClickListener(null);
            this.screenView = null;
            this.lockView.setOnClickListener(null);
            this.lockView = null;
            this.unlockView.setOnClickListener(null);
            this.unlockView = null;
            this.seekRightView.setOnClickListener(null);
            this.seekRightView = null;
            this.seekLeftView.setOnClickListener(null);
            this.seekLeftView = null;
            // The superclass clears its own bindings last, after this class has released
            // everything it added.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
