/*
 * Wires the views of an inflated player layout into fields of a PlayerFloatVideoActivity and
 * routes clicks on twenty views to the activity's handler methods. The constructor looks up each
 * view by id under source and casts it when the target field has a narrower type. For each
 * clickable view it installs a DebouncingOnClickListener that calls exactly one target method.
 * Each clickable view is also kept in a private field so unbind can later detach its listener.
 * After unbind the bound fields on the target are null, and a second unbind throws.
 */
package com.elteren.player.common.ui.player;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.custom.BorderTextView;

/**
 * Implements Unbinder so the owner can release every binding with one unbind call; the binding
 * holds the target until then.
 */
public class PlayerFloatVideoActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind; a null here means the bindings were already cleared, which makes a
     * repeated unbind throw.
     */
    private PlayerFloatVideoActivity target;
    /**
     * These fields hold views that carry a click listener, kept only so unbind can detach the
     * listener; views bound without a handler are not stored here.
     */
    private View viewPlay;
    private View viewVideoContainer;
    private View viewRatio;
    private View viewSelectAudio;
    private View viewSelectSubtitle;
    private View viewScreenRotate;
    private View viewSpeed;
    private View viewBack;
    /**
     * Each of these seek buttons forwards its click to the target method whose name has the
     * matching direction and number suffix.
     */
    private View viewPrev5;
    private View viewPrev10;
    private View viewPrev15;
    private View viewPrev30;
    private View viewPrev60;
    private View viewNext5;
    private View viewNext10;
    private View viewNext15;
    private View viewNext30;
    private View viewNext60;
    private View viewVolume;
    private View viewProperty;

    /**
     * Must run on the UI thread, and source must contain every id used below. A findRequiredView
     * or cast call fails as soon as one id is absent or has an unexpected type, so the layout and
     * this constructor have to stay in step.
     */
    @UiThread
    public PlayerFloatVideoActivity_ViewBinding(final PlayerFloatVideoActivity target, View source) {
        this.target = target;
        // The quoted description is used only to build the error message when the view is missing
        // or has the wrong type.
        target.tvMediaTitle = Utils.findRequiredViewAsType(source, R.id.tv_media_title, "field 'tvMediaTitle'", TextView.class);
        // The play button is both a field and a click source, so it is found once as a plain View,
        // cast for the field, and that same View receives the listener.
        View view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlayPause' and method 'onClickPlay'");
        target.mBtnPlayPause = Utils.castView(view, R.id.btn_play, "field 'mBtnPlayPause'", ImageView.class);
        this.viewPlay = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // next main-thread pass. That gate is shared by all such listeners, so two very quick
        // taps, even on different buttons, produce one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlay();
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.vgControlContainer = Utils.findRequiredViewAsType(source, R.id.ll_ui_player, "field 'vgControlContainer'", ViewGroup.class);
        target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'layoutToolbar'", ViewGroup.class);
        target.vgControlBottomContainer = Utils.findRequiredViewAsType(source, R.id.layout_controls, "field 'vgControlBottomContainer'", ViewGroup.class);
        // Kept as a plain View with no cast, so any view type may carry this id in the layout.
        target.progressBar = Utils.findRequiredView(source, R.id.loading_progress_bar, "field 'progressBar'");
        target.rootView = Utils.findRequiredViewAsType(source, R.id.activityDetailsLayout, "field 'rootView'", FrameLayout.class);
        // The whole video area is clickable, and taps on it are forwarded to onClickScreen.
        View view2 = Utils.findRequiredView(source, R.id.fl_video_view_container, "field 'videoViewContainer' and method 'onClickScreen'");
        target.videoViewContainer = Utils.castView(view2, R.id.fl_video_view_container, "field 'videoViewContainer'", FrameLayout.class);
        this.viewVideoContainer = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreen();
            }
        });
        // The surface is only bound to a field; it gets no listener and so has no entry in
        // unbind's listener cleanup.
        target.sfVideoView = Utils.findRequiredViewAsType(source, R.id.sf_video, "field 'sfVideoView'", SurfaceView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_ratio, "field 'ivRatio' and method 'onChangeRatio'");
        target.ivRatio = Utils.castView(view3, R.id.btn_ratio, "field 'ivRatio'", ImageView.class);
        this.viewRatio = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeRatio();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_select_audio_track, "field 'ivSelectAudio' and method 'onSelectAudio'");
        target.ivSelectAudio = Utils.castView(view4, R.id.btn_select_audio_track, "field 'ivSelectAudio'", ImageView.class);
        this.viewSelectAudio = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAudio();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.btn_select_subtitle_track, "field 'ivSelectSubtitle' and method 'onSelectSubtitle'");
        target.ivSelectSubtitle = Utils.castView(view5, R.id.btn_select_subtitle_track, "field 'ivSelectSubtitle'", ImageView.class);
        this.viewSelectSubtitle = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectSubtitle();
            }
        });
        // The cast fails at bind time if the layout declares a different view class for this id
        // than BorderTextView.
        target.tvSubtitleContent = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_content, "field 'tvSubtitleContent'", BorderTextView.class);
        target.subtitleContainer = Utils.findRequiredViewAsType(source, R.id.fl_subtitle_container, "field 'subtitleContainer'", ViewGroup.class);
        View view6 = Utils.findRequiredView(source, R.id.btn_screen_rotate, "field 'btRotate' and method 'onScreenRotate'");
        target.btRotate = Utils.castView(view6, R.id.btn_screen_rotate, "field 'btRotate'", ImageView.class);
        this.viewScreenRotate = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenRotate();
            }
        });
        // From here on the views only carry a click handler; the target has no field for them, so
        // this binding holds the only reference that unbind needs.
        View view7 = Utils.findRequiredView(source, R.id.btn_speed, "method 'onChangeSpeedClick'");
        this.viewSpeed = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeSpeedClick();
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        this.viewBack = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        // Ten seek buttons follow, one block each. Adding a step needs a new id, a field, a block
        // here and a matching release pair in unbind.
        View view9 = Utils.findRequiredView(source, R.id.action_prev_5, "method 'onPlayAction_prev_5'");
        this.viewPrev5 = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_5();
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.action_prev_10, "method 'onPlayAction_prev_10'");
        this.viewPrev10 = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_10();
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.action_prev_15, "method 'onPlayAction_prev_15'");
        this.viewPrev15 = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_15();
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.action_prev_30, "method 'onPlayAction_prev_30'");
        this.viewPrev30 = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_30();
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.action_prev_60, "method 'onPlayAction_prev_60'");
        this.viewPrev60 = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_60();
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.action_next_5, "method 'onPlayAction_next_5'");
        this.viewNext5 = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_5();
            }
        });
        View view15 = Utils.findRequiredView(source, R.id.action_next_10, "method 'onPlayAction_next_10'");
        this.viewNext10 = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_10();
            }
        });
        View view16 = Utils.findRequiredView(source, R.id.action_next_15, "method 'onPlayAction_next_15'");
        this.viewNext15 = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_15();
            }
        });
        View view17 = Utils.findRequiredView(source, R.id.action_next_30, "method 'onPlayAction_next_30'");
        this.viewNext30 = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_30();
            }
        });
        View view18 = Utils.findRequiredView(source, R.id.action_next_60, "method 'onPlayAction_next_60'");
        this.viewNext60 = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_60();
            }
        });
        // The volume and property buttons follow the same click-only pattern as the seek buttons.
        View view19 = Utils.findRequiredView(source, R.id.btn_volume, "method 'onClickVolume'");
        this.viewVolume = view19;
        view19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVolume();
            }
        });
        View view20 = Utils.findRequiredView(source, R.id.btn_property, "method 'showDialogProperties'");
        this.viewProperty = view20;
        view20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogProperties();
            }
        });
    }

    /**
     * Clears the stored target first, so a repeated call throws instead of running twice. It then
     * nulls each target field the constructor set, detaches every stored listener and drops the
     * stored view, so no listener keeps the activity reachable through its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        PlayerFloatVideoActivity target = this.target;
        // Reached on a second unbind, after the first call has nulled the stored target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the fields the constructor assigned on the target are cleared; click-only views
        // never had a target field.
        target.tvMediaTitle = null;
        target.mBtnPlayPause = null;
        target.mSeekBar = null;
        target.mTvTime = null;
        target.mTvDuration = null;
        target.vgControlContainer = null;
        target.layoutToolbar = null;
        target.vgControlBottomContainer = null;
        target.progressBar = null;
        target.rootView = null;
        target.videoViewContainer = null;
        target.sfVideoView = null;
        target.ivRatio = null;
        target.ivSelectAudio = null;
        target.ivSelectSubtitle = null;
        target.tvSubtitleContent = null;
        target.subtitleContainer = null;
        target.btRotate = null;
        // Each stored view is non-null at this point because the constructor assigned all twenty
        // before returning.
        this.viewPlay.setOnClickListener(null);
        this.viewPlay = null;
        this.viewVideoContainer.setOnClickListener(null);
        this.viewVideoContainer = null;
        this.viewRatio.setOnClickListener(null);
        this.viewRatio = null;
        this.viewSelectAudio.setOnClickListener(null);
        this.viewSelectAudio = null;
        this.viewSelectSubtitle.setOnClickListener(null);
        this.viewSelectSubtitle = null;
        this.viewScreenRotate.setOnClickListener(null);
        this.viewScreenRotate = null;
        this.viewSpeed.setOnClickListener(null);
        this.viewSpeed = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewPrev5.setOnClickListener(null);
        this.viewPrev5 = null;
        this.viewPrev10.setOnClickListener(null);
        this.viewPrev10 = null;
        this.viewPrev15.setOnClickListener(null);
        this.viewPrev15 = null;
        this.viewPrev30.setOnClickListener(null);
        this.viewPrev30 = null;
        this.viewPrev60.setOnClickListener(null);
        this.viewPrev60 = null;
        this.viewNext5.setOnClickListener(null);
        this.viewNext5 = null;
        this.viewNext10.setOnClickListener(null);
        this.viewNext10 = null;
        this.viewNext15.setOnClickListener(null);
        this.viewNext15 = null;
        this.viewNext30.setOnClickListener(null);
        this.viewNext30 = null;
        this.viewNext60.setOnClickListener(null);
        this.viewNext60 = null;
        this.viewVolume.setOnClickListener(null);
        this.viewVolume = null;
        this.viewProperty.setOnClickListener(null);
        this.viewProperty = null;
    }
}
