/*
 * Binds the views of a player screen's layout to fields of a BasePlayerActivity, and routes clicks
 * on its buttons to that activity's handler methods, using the ButterKnife library helpers. The
 * constructor first lets the base binding attach its own views. It then looks up each view by
 * resource id, casts it to the declared widget type and stores it on the activity, and attaches a
 * debounced click listener where a handler is named. Every view that gets a listener is also kept
 * in a private field of this binding, so that unbind can detach the listener and drop the
 * activity's references again. The binding holds the activity until unbind is called, and unbind
 * may run only once.
 */
package com.elteren.player.common.ui.player;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.custom.BorderTextView;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class BasePlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Doubles as the bound/unbound flag: non-null from construction until unbind, after which a
     * second unbind call fails instead of silently running again.
     */
    private BasePlayerActivity target;

    /**
     * Each of these fields holds a view that received a click listener. They exist only so unbind
     * can remove those listeners; several of them, such as the back, previous and next buttons,
     * have no matching field on the activity, so this is the sole reference to them.
     */
    private View viewBtnRepeat;

    private View viewBtnPlay;

    private View viewBtnMoreTop;

    private View viewBtnRatio;

    private View viewBtnVolume;

    private View viewBtnPlayBg;

    private View viewBtnLyric;

    private View viewBtnSelectAudioTrack;

    private View viewBtnSelectSubtitleTrack;

    private View viewBtnSelectDecoder;

    private View viewBtnSnapshotVideo;

    private View viewBtnFlipVideo;

    private View viewBtnBack;

    private View viewBtnPre;

    private View viewBtnNext;

    private View viewActionPrev5;

    private View viewActionPrev10;

    private View viewActionPrev15;

    private View viewActionPrev30;

    private View viewActionPrev60;

    private View viewActionNext5;

    private View viewActionNext10;

    private View viewActionNext15;

    private View viewActionNext30;

    private View viewActionNext60;

    private View viewBtnShowQueue;

    private View viewActionPrevMore;

    private View viewBtnCloseSeek;

    private View viewBtnSpeed;

    private View viewBtnFull;

    private View viewBtnBrightness;

    private View viewIvCloseDlgBrightness;

    private View viewIvCloseLyric;

    private View viewIvCloseAds;

    @UiThread
    public BasePlayerActivity_ViewBinding(final BasePlayerActivity target, View source) {
        // Runs before any lookup here, so views bound by the base binding are already set on the
        // activity when this class adds the player-specific ones.
        super(target, source);

        this.target = target;

        // A single scratch variable is reused for every view that needs both a field cast and a
        // listener, or just a listener. It is reassigned before each use, so its value never
        // carries over between buttons.
        View view;
        // Throws IllegalStateException if the id is absent from source. The message includes this
        // description string, so a layout missing the repeat button fails here with the field and
        // method names rather than later with a null pointer.
        view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'btnRepeat' and method 'onClickRepeat'");
        // The cast is checked: if the view under this id is not an ImageView, the call throws with
        // the field name instead of a bare ClassCastException.
        target.btnRepeat = Utils.castView(view, R.id.btn_repeat, "field 'btnRepeat'", ImageView.class);
        viewBtnRepeat = view;
        // The ButterKnife debouncing listener ignores further clicks until the main thread has run
        // once after a handled click. Its enabled flag is shared by all such listeners, so a
        // double tap, or taps on two bound buttons in the same frame, reach only the first
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRepeat();
            }
        });
        // Combines the required lookup and the checked cast in one call, for views that need a
        // field but no click handler.
        target.tvMediaTitle = Utils.findRequiredViewAsType(source, R.id.tv_media_title, "field 'tvMediaTitle'", TextView.class);
        // The only optional lookup in this binding. If the layout has no artist view, the field is
        // set to null instead of throwing, so activity code must null-check tvSongArtist before
        // using it.
        target.tvSongArtist = Utils.findOptionalViewAsType(source, R.id.tv_song_artist, "field 'tvSongArtist'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlayPause' and method 'onClickPlay'");
        target.mBtnPlayPause = Utils.castView(view, R.id.btn_play, "field 'mBtnPlayPause'", ImageView.class);
        viewBtnPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlay();
            }
        });
        // The seek bar id is taken from a library's resource class rather than the app's own R.
        // The lookup still just searches source for that integer id and casts the result to
        // AppCompatSeekBar.
        target.mSeekBar = Utils.findRequiredViewAsType(source, com.ironsource.sdk.mediation.R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        // rootView is typed as FrameLayout, so the layout's activityDetailsLayout must be a
        // FrameLayout or one of its subclasses, or the checked cast throws.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.activityDetailsLayout, "field 'rootView'", FrameLayout.class);
        target.llSeekTo = Utils.findRequiredViewAsType(source, R.id.layout_seekTo, "field 'llSeekTo'", LinearLayout.class);
        target.ivBgThumb = Utils.findRequiredViewAsType(source, R.id.iv_bg_thumb, "field 'ivBgThumb'", ImageView.class);
        target.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_music_avatar, "field 'ivSongAvatar'", ImageView.class);
        // The description names both the field and the handler because this one view serves both
        // roles. A missing id therefore reports both names in the same error.
        view = Utils.findRequiredView(source, R.id.btn_more_top, "field 'ivMore' and method 'onShowMoreOptions'");
        target.ivMore = Utils.castView(view, R.id.btn_more_top, "field 'ivMore'", ImageView.class);
        viewBtnMoreTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowMoreOptions();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ratio, "field 'ivRatio' and method 'onChangeRatio'");
        target.ivRatio = Utils.castView(view, R.id.btn_ratio, "field 'ivRatio'", ImageView.class);
        viewBtnRatio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeRatio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_volume, "field 'ivVolume' and method 'onClickVolume'");
        target.ivVolume = Utils.castView(view, R.id.btn_volume, "field 'ivVolume'", ImageView.class);
        viewBtnVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVolume();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_play_bg, "field 'ivPlayBg' and method 'onOffPlayBg'");
        target.ivPlayBg = Utils.castView(view, R.id.btn_play_bg, "field 'ivPlayBg'", ImageView.class);
        viewBtnPlayBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOffPlayBg();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lyric, "field 'ivLyric' and method 'onShowHideLyric'");
        target.ivLyric = Utils.castView(view, R.id.btn_lyric, "field 'ivLyric'", ImageView.class);
        viewBtnLyric = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowHideLyric();
            }
        });
        target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_view_container, "field 'videoViewContainer'", FrameLayout.class);
        // Both a SurfaceView and a TextureView are required at once, so the layout must contain
        // both video surfaces even if the activity renders into only one of them at a time.
        target.sfVideoView = Utils.findRequiredViewAsType(source, R.id.sf_video, "field 'sfVideoView'", SurfaceView.class);
        target.ttVideoView = Utils.findRequiredViewAsType(source, R.id.ttv_video, "field 'ttVideoView'", TextureView.class);
        target.vgTTVVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_ttv_container, "field 'vgTTVVideoContainer'", ViewGroup.class);
        target.tvLyric = Utils.findRequiredViewAsType(source, R.id.tv_lyric, "field 'tvLyric'", TextView.class);
        target.lyricContainer = Utils.findRequiredViewAsType(source, R.id.ll_lyric_container, "field 'lyricContainer'", ViewGroup.class);
        // The subtitle text must be the custom BorderTextView, not a plain TextView, or the
        // checked cast fails when the activity is created.
        target.tvSubtitleContent = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_content, "field 'tvSubtitleContent'", BorderTextView.class);
        target.subtitleContainer = Utils.findRequiredViewAsType(source, R.id.fl_subtitle_container, "field 'subtitleContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_select_audio_track, "field 'ivSelectAudio' and method 'onSelectAudio'");
        target.ivSelectAudio = Utils.castView(view, R.id.btn_select_audio_track, "field 'ivSelectAudio'", ImageView.class);
        viewBtnSelectAudioTrack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_subtitle_track, "field 'ivSelectSubtitle' and method 'onSelectSubtitle'");
        target.ivSelectSubtitle = Utils.castView(view, R.id.btn_select_subtitle_track, "field 'ivSelectSubtitle'", ImageView.class);
        viewBtnSelectSubtitleTrack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectSubtitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_decoder, "field 'ivSelectDecoder' and method 'onSelectDecoder'");
        target.ivSelectDecoder = Utils.castView(view, R.id.btn_select_decoder, "field 'ivSelectDecoder'", ImageView.class);
        viewBtnSelectDecoder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDecoder();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_snapshot_video, "field 'ivBtnSnapVideo' and method 'onSnapVideo'");
        target.ivBtnSnapVideo = Utils.castView(view, R.id.btn_snapshot_video, "field 'ivBtnSnapVideo'", ImageView.class);
        viewBtnSnapshotVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSnapVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_flip_video, "field 'ivFlipVideo' and method 'onFlipVideoH'");
        target.ivFlipVideo = Utils.castView(view, R.id.btn_flip_video, "field 'ivFlipVideo'", ImageView.class);
        viewBtnFlipVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlipVideoH();
            }
        });
        target.ivSnapShotImg = Utils.findRequiredViewAsType(source, R.id.iv_preview_snap_shot, "field 'ivSnapShotImg'", ImageView.class);
        // adsRoot and adsParent are two separate required containers; the close button bound
        // further down calls onCloseAds, but this binding does not itself hide either container.
        target.adsRoot = Utils.findRequiredViewAsType(source, R.id.ll_ads_container, "field 'adsRoot'", ViewGroup.class);
        target.adsParent = Utils.findRequiredViewAsType(source, R.id.fl_ads_parent, "field 'adsParent'", ViewGroup.class);
        target.vgBrightnessRoot = Utils.findRequiredViewAsType(source, R.id.ll_brightness_container, "field 'vgBrightnessRoot'", ViewGroup.class);
        target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seek_bar_brightness, "field 'seekBrightness'", SeekBar.class);
        target.tvBrightValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'tvBrightValue'", TextView.class);
        // The brightness panel's root, slider, value label and default checkbox are all bound as
        // required fields. The open and close buttons for that panel get listeners later in the
        // constructor.
        target.ckBrightDefault = Utils.findRequiredViewAsType(source, R.id.ck_brightness_default, "field 'ckBrightDefault'", CheckBox.class);
        // From here on, views are looked up only to attach a listener. Nothing is stored on the
        // activity, so the description names just the method, and the binding's own field is what
        // unbind later uses to detach the listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pre, "method 'onClickPre'");
        viewBtnPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPre();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext();
            }
        });
        // The ten quick-seek buttons each call a separate handler method named for a direction and
        // an amount. Adding another seek step therefore needs a new id, a new field here, a new
        // activity method and matching lines in unbind.
        view = Utils.findRequiredView(source, R.id.action_prev_5, "method 'onPlayAction_prev_5'");
        viewActionPrev5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_5();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_prev_10, "method 'onPlayAction_prev_10'");
        viewActionPrev10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_10();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_prev_15, "method 'onPlayAction_prev_15'");
        viewActionPrev15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_15();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_prev_30, "method 'onPlayAction_prev_30'");
        viewActionPrev30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_30();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_prev_60, "method 'onPlayAction_prev_60'");
        viewActionPrev60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_prev_60();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_next_5, "method 'onPlayAction_next_5'");
        viewActionNext5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_5();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_next_10, "method 'onPlayAction_next_10'");
        viewActionNext10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_10();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_next_15, "method 'onPlayAction_next_15'");
        viewActionNext15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_15();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_next_30, "method 'onPlayAction_next_30'");
        viewActionNext30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_30();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_next_60, "method 'onPlayAction_next_60'");
        viewActionNext60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAction_next_60();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_queue, "method 'onShowPlayingQueue'");
        viewBtnShowQueue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowPlayingQueue();
            }
        });
        // This button and the close-seek button below both call showHideSeekBanner. The same
        // handler serves for opening and closing, so the activity method has to decide between the
        // two from its own state.
        view = Utils.findRequiredView(source, R.id.action_prev_more, "method 'showHideSeekBanner'");
        viewActionPrevMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHideSeekBanner();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_seek, "method 'showHideSeekBanner'");
        viewBtnCloseSeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHideSeekBanner();
            }
        });
        // The speed button passes no argument. Any choice of playback speed is left to
        // onChangeSpeedClick in the activity.
        view = Utils.findRequiredView(source, R.id.btn_speed, "method 'onChangeSpeedClick'");
        viewBtnSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeSpeedClick();
            }
        });
        // Full-screen entry and exit share one button and one handler, so the activity method
        // decides which way to switch.
        view = Utils.findRequiredView(source, R.id.btn_full, "method 'showOrExitFullScreen'");
        viewBtnFull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOrExitFullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_brightness, "method 'onClickBrightness'");
        viewBtnBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBrightness();
            }
        });
        // Closing the brightness panel has its own handler, separate from onClickBrightness, which
        // the brightness button above calls.
        view = Utils.findRequiredView(source, R.id.iv_close_dlg_brightness, "method 'onCloseBrightness'");
        viewIvCloseDlgBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseBrightness();
            }
        });
        // Lyrics can be hidden in two ways: from this close icon, which calls onClickHideLyric, or
        // from the lyric toggle button bound earlier, which calls onShowHideLyric.
        view = Utils.findRequiredView(source, R.id.iv_close_lyric, "method 'onClickHideLyric'");
        viewIvCloseLyric = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHideLyric();
            }
        });
        // This is the last lookup. If any required id above was missing, the constructor already
        // threw before reaching here, leaving the activity with only part of its fields set.
        view = Utils.findRequiredView(source, R.id.iv_close_ads, "method 'onCloseAds'");
        viewIvCloseAds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseAds();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local so it can be cleared at once, while the local is still
        // used below to null the activity's fields.
        BasePlayerActivity target = this.target;
        // A second call finds the field already cleared and throws, instead of failing partway
        // through on the view fields that were set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference lets the binding stop holding the activity. It also arms the
        // check above for any later call.
        this.target = null;

        // Only fields that the constructor set are nulled here. The activity must not use any of
        // them after unbind, or it will hit a null pointer.
        target.btnRepeat = null;
        target.tvMediaTitle = null;
        // This field may already be null when the layout lacked the optional artist view. Setting
        // it to null again is harmless.
        target.tvSongArtist = null;
        target.mBtnPlayPause = null;
        target.mSeekBar = null;
        target.mTvTime = null;
        target.mTvDuration = null;
        target.rootView = null;
        target.llSeekTo = null;
        target.ivBgThumb = null;
        target.ivSongAvatar = null;
        target.ivMore = null;
        target.ivRatio = null;
        target.ivVolume = null;
        target.ivPlayBg = null;
        target.ivLyric = null;
        target.videoViewContainer = null;
        target.sfVideoView = null;
        target.ttVideoView = null;
        target.vgTTVVideoContainer = null;
        target.tvLyric = null;
        target.lyricContainer = null;
        target.tvSubtitleContent = null;
        target.subtitleContainer = null;
        target.ivSelectAudio = null;
        target.ivSelectSubtitle = null;
        target.ivSelectDecoder = null;
        target.ivBtnSnapVideo = null;
        target.ivFlipVideo = null;
        target.ivSnapShotImg = null;
        target.adsRoot = null;
        target.adsParent = null;
        target.vgBrightnessRoot = null;
        target.seekBrightness = null;
        target.tvBrightValue = null;
        target.ckBrightDefault = null;

        // Each listener captured the activity in its closure, so removing it, and not just
        // dropping the view reference, keeps the views from calling into a finished activity.
        // Every view field here was set in the constructor, so none is null on the first unbind.
        viewBtnRepeat.setOnClickListener(null);
        viewBtnRepeat = null;
        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;
        viewBtnMoreTop.setOnClickListener(null);
        viewBtnMoreTop = null;
        viewBtnRatio.setOnClickListener(null);
        viewBtnRatio = null;
        viewBtnVolume.setOnClickListener(null);
        viewBtnVolume = null;
        viewBtnPlayBg.setOnClickListener(null);
        viewBtnPlayBg = null;
        viewBtnLyric.setOnClickListener(null);
        viewBtnLyric = null;
        viewBtnSelectAudioTrack.setOnClickListener(null);
        viewBtnSelectAudioTrack = null;
        viewBtnSelectSubtitleTrack.setOnClickListener(null);
        viewBtnSelectSubtitleTrack = null;
        viewBtnSelectDecoder.setOnClickListener(null);
        viewBtnSelectDecoder = null;
        viewBtnSnapshotVideo.setOnClickListener(null);
        viewBtnSnapshotVideo = null;
        viewBtnFlipVideo.setOnClickListener(null);
        viewBtnFlipVideo = null;
        // The back, previous and next buttons had no activity field, so clearing their listener
        // here is the only cleanup they get.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnPre.setOnClickListener(null);
        viewBtnPre = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        // The quick-seek listeners are removed in the same order as they were attached. The order
        // has no effect on the result, since each pair of lines is independent.
        viewActionPrev5.setOnClickListener(null);
        viewActionPrev5 = null;
        viewActionPrev10.setOnClickListener(null);
        viewActionPrev10 = null;
        viewActionPrev15.setOnClickListener(null);
        viewActionPrev15 = null;
        viewActionPrev30.setOnClickListener(null);
        viewActionPrev30 = null;
        viewActionPrev60.setOnClickListener(null);
        viewActionPrev60 = null;
        viewActionNext5.setOnClickListener(null);
        viewActionNext5 = null;
        viewActionNext10.setOnClickListener(null);
        viewActionNext10 = null;
        viewActionNext15.setOnClickListener(null);
        viewActionNext15 = null;
        viewActionNext30.setOnClickListener(null);
        viewActionNext30 = null;
        viewActionNext60.setOnClickListener(null);
        viewActionNext60 = null;
        viewBtnShowQueue.setOnClickListener(null);
        viewBtnShowQueue = null;
        // The two views that share showHideSeekBanner each hold their own listener instance, so
        // both need their own detach.
        viewActionPrevMore.setOnClickListener(null);
        viewActionPrevMore = null;
        viewBtnCloseSeek.setOnClickListener(null);
        viewBtnCloseSeek = null;
        viewBtnSpeed.setOnClickListener(null);
        viewBtnSpeed = null;
        viewBtnFull.setOnClickListener(null);
        viewBtnFull = null;
        viewBtnBrightness.setOnClickListener(null);
        viewBtnBrightness = null;
        viewIvCloseDlgBrightness.setOnClickListener(null);
        viewIvCloseDlgBrightness = null;
        viewIvCloseLyric.setOnClickListener(null);
        viewIvCloseLyric = null;
        // The close-ads view is the last one this class attached a listener to, so after this line
        // no view bound here still refers to the activity.
        viewIvCloseAds.setOnClickListener(null);
        viewIvCloseAds = null;

        // Runs last, mirroring the constructor, where the base binding attached its views first.
        // The base class then releases the views it bound on the same activity.
        super.unbind();
    }
}
