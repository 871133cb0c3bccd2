/*
 * Runs a combined audio and video playback screen on top of PlaybackActivity. It mirrors the
 * shared MusicPlayer state in its views and sends user taps back to MusicPlayer. Video frames go
 * to a SurfaceView or to a TextureView, chosen by the hardware-render setting; surfaceReady and
 * onPlayerConnected let whichever of the two events comes second attach the surface. Listener
 * callbacks such as onMetaChanged, onPlaybackStarted and onQueueChanged rebuild the title, seek
 * bar, background, lyric and track buttons, while a 250 ms periodic task keeps the position
 * current. Audio and subtitle picks wait in pending fields until the selection callback stores
 * them, and native ads, handlers and the EventBus registration are released in onDestroy.
 */
package com.elteren.player.common.ui.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.custom.BorderTextView;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.tageditor.EditCoverActivity;
import com.elteren.player.music.ui.tageditor.EditLyricsActivity;
import com.elteren.player.setting.equalizer.EqualizerActivity;
import com.elteren.player.video.data.Video;

import app.base.PlaybackActivity;
import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import helper.PlayerMenuHelper;
import app.media.MediaScanner;
import app.menu.WriteSettingsHelper;
import app.player.PlayerChoiceStore;
import app.player.TrackItem;
import app.prefs.PlaybackPrefs;
import app.sort.MediaItem;
import task.CoverLoadTask;
import task.PeriodicTask;
import app.util.AdHelper;
import app.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as SurfaceHolder callback, TextureView listener, MusicService state listener
 * and PopupMore listener. The empty protected hooks (hideControls, onResumeUpdates,
 * setupSubtitleFallback, hideBrightnessPanel) are called from many handlers below, so overriding
 * them changes behaviour across the whole screen.
 */
public class BasePlayerActivity extends PlaybackActivity implements SurfaceHolder.Callback, PopupMore.PopupMoreListener, MusicService.StateListener, TextureView.SurfaceTextureListener {
    @BindView(R.id.btn_play_bg)
    protected ImageView ivPlayBg;
    @BindView(R.id.tv_lyric)
    TextView tvLyric;
    /**
     * onShowMoreOptions shows moreMenu for media type 1 and moreMenuVideo for any other type;
     * onMetaChanged dismisses both when they are non-null.
     */
    protected PopupMore moreMenu, moreMenuVideo;
    /**
     * Kept as fields so that a new tap, or a media change in onMetaChanged, can dismiss the menu
     * still on screen before a fresh one is built for the current item.
     */
    protected PopupMenu audioMenu;
    protected PopupMenu subtitleMenu;
    protected PopupMenu decoderMenu;
    @BindView(R.id.btn_repeat)
    protected ImageView btnRepeat;

    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.btn_play)
    ImageView mBtnPlayPause;
    @BindView(R.id.seek_bar_brightness)
    SeekBar seekBrightness;
    @BindView(R.id.tv_brightness_value)
    TextView tvBrightValue;
    @BindView(R.id.ck_brightness_default)
    CheckBox ckBrightDefault;
    @BindView(R.id.ll_brightness_container)
    protected ViewGroup vgBrightnessRoot;
    @BindView(R.id.layout_seekTo)
    LinearLayout llSeekTo;
    @BindView(R.id.tv_subtitle_content)
    BorderTextView tvSubtitleContent;
    @BindView(R.id.iv_preview_snap_shot)
    ImageView ivSnapShotImg;
    @BindView(R.id.btn_flip_video)
    ImageView ivFlipVideo;
    @BindView(R.id.btn_snapshot_video)
    ImageView ivBtnSnapVideo;
    @BindView(R.id.sf_video)
    SurfaceView sfVideoView;
    @BindView(R.id.iv_music_avatar)
    ImageView ivSongAvatar;
    @BindView(R.id.iv_bg_thumb)
    ImageView ivBgThumb;
    @BindView(R.id.btn_lyric)
    protected ImageView ivLyric;
    @BindView(R.id.fl_video_view_container)
    FrameLayout videoViewContainer;
    @BindView(R.id.btn_volume)
    protected ImageView ivVolume;
    @BindView(R.id.ll_lyric_container)
    ViewGroup lyricContainer;
    /**
     * True between a surface's creation and destruction callbacks for the active render path.
     * onPlayerConnected reads it to decide whether a surface already exists and can be attached at
     * once.
     */
    private boolean surfaceReady = false;
    // Surface created for each texture of the texture view
    private HashMap<SurfaceTexture, Surface> surfaceMap = new HashMap<>();
    /**
     * Carries only the progress updater chain. startProgressUpdates and onDestroy clear it, so at
     * most one 250 ms loop runs at a time.
     */
    private Handler handler = new Handler();
    /**
     * Nullable because updateMediaInfo checks for its absence before setting the artist, so a
     * layout may leave this view out.
     */
    @Nullable
    @BindView(R.id.tv_song_artist)
    TextView tvSongArtist;
    @BindView(R.id.tv_media_title)
    TextView tvMediaTitle;
    @BindView(R.id.btn_more_top)
    ImageView ivMore;
    @BindView(R.id.btn_ratio)
    ImageView ivRatio;
    @BindView(R.id.btn_select_decoder)
    ImageView ivSelectDecoder;
    @BindView(R.id.btn_select_audio_track)
    ImageView ivSelectAudio;
    @BindView(R.id.btn_select_subtitle_track)
    ImageView ivSelectSubtitle;
    @BindView(R.id.fl_subtitle_container)
    ViewGroup subtitleContainer;
    @BindView(R.id.activityDetailsLayout)
    protected FrameLayout rootView;
    @BindView(R.id.ll_ads_container)
    ViewGroup adsRoot;
    @BindView(R.id.fl_ads_parent)
    ViewGroup adsParent;
    @BindView(R.id.fl_ttv_container)
    ViewGroup vgTTVVideoContainer;
    /**
     * Reused so onTimer opens a new sheet only when no timer sheet is visible.
     */
    private PopupBottomTimer timerPopup;
    protected PopupBottomQueue queuePopup;
    @BindView(R.id.ttv_video)
    TextureView ttVideoView;
    protected WriteSettingsHelper mediaRenderer;
    protected NativeAd nativeAd;
    protected NativeAd savedNativeAd;

    /**
     * Indexed by the saved ratio mode 0..5, matching the labels in onChangeRatio. A width of -1
     * (mode 0) makes applyViewSize use the video's own size from MusicPlayer, 0 (mode 1) uses the
     * container size so the view fills it, and the other pairs are fixed shapes such as 16:9.
     */
    public static final int[] ratioWidths = {-1, 0, 16, 9, 4, 3};
    public static final int[] ratioHeights = {-1, 0, 9, 16, 3, 4};
    /**
     * Set when onPause calls MusicPlayer.playNext, so onResume knows to undo that call. Saved
     * under PARAM_AUTO_PAUSE and read back in onCreate, so it survives activity recreation.
     */
    protected boolean autoPaused = false;
    /**
     * Once set by showOrExitFullScreen, onPause stops calling playNext when the activity leaves
     * the foreground.
     */
    protected boolean fullScreenExited = false;
    private PlayerMenuHelper playerMenuHelper;
    /**
     * Milliseconds that onStateChanged waits before showing a subtitle line; zero or negative
     * shows it at once.
     */
    protected int subtitleDelay = 0;
    private AlertDialog speedDialog;
    /**
     * The track index picked in the audio or subtitle menu, held until onTrackSelected or
     * onSubtitleSelected stores it on pendingVideo. Both menus share this field, and -2 stands for
     * "no subtitle".
     */
    private int pendingTrackIndex;
    private Video pendingVideo;
    private SurfaceHolder surfaceHolder;
    /**
     * The measured size of the video container, not of the video itself. It is set in
     * waitForLayout and is the box that applyViewSize fits the picture into.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Length of the current media in milliseconds. It is also the seek bar's maximum, so seek bar
     * progress is a position in ms.
     */
    private long duration;
    protected Handler mainHandler;
    /**
     * maxAd is the currently loaded ad and maxAdView its rendered view. showAdsIfAllowed needs
     * both to be set before it attaches anything.
     */
    protected MaxAd maxAd;
    protected MaxNativeAdLoader maxAdLoader;
    protected MaxNativeAdView maxAdView;

    /**
     * Hands the held ad back to the loader and clears the field. The null check makes repeat calls
     * harmless, since onNativeAdLoaded and onDestroy may both reach it.
     */
    private void destroyMaxAd() {
        if (maxAd != null) {
            maxAdLoader.destroy(maxAd);
            maxAd = null;
        }
    }

    /**
     * Wraps the current media in a one-item list so the shared playlist menu acts on just this
     * item, anchored to the more button.
     */
    @Override
    public void onAddPlaylist() {
        playerMenuHelper.setItems(Arrays.asList(MusicPlayer.getCurrentMedia()));
        playerMenuHelper.show(ivMore);
    }

    /**
     * Opens the cover editor only for a song that has a real id and exists in the database;
     * otherwise it returns quietly.
     */
    @Override
    public void onChangeCover() {
        Song song = MusicPlayer.getCurrentSongOrEmpty();
        if (song != null) {
            try {
                // An id of -1 marks an empty placeholder song. Any exception while reading the id
                // is also treated as "no song", so the editor is never opened with a bad id.
                if (song.getId() == -1L)
                    return;
            } catch (Exception e) {
                return;
            }
            Intent i = new Intent(getActivityContext(), EditCoverActivity.class);
            i.putExtra("LONG_SONG_ID_KEY", song.getId());
            if (DatabaseManager.getInstance().getGreenDAOHelper().getSong(song.getId()) != null)
                getActivityContext().startActivity(i);
        }
    }

    /**
     * Bound to both the forward and backward labels, so either one toggles the row of fixed-step
     * seek buttons.
     */
    @OnClick({R.id.tv_forward, R.id.tv_backward})
    protected void showHideSeekBanner() {
        hideControls();
        if (llSeekTo.getVisibility() == View.VISIBLE) {
            llSeekTo.setVisibility(View.GONE);
        } else {
            llSeekTo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The offset in ms goes to MusicPlayer.playIndex first. Only when that returns true does
     * seekBy move the local seek bar, so the bar never shows a jump the player refused.
     */
    protected void seekByStep(int step) {
        if (MusicPlayer.playIndex(step)) {
            seekBy(step);
        }
    }

    /**
     * Must run after the views are bound, since every step touches bound fields. Only the renderer
     * chosen by the hardware-render setting gets a callback registered, so exactly one of the two
     * surface paths is active.
     */
    protected void initPlayer() {
        activityContext = this;
        mainHandler = new Handler();
        applyThemeBackground(rootView);
        playerMenuHelper = new PlayerMenuHelper(this);
        mediaRenderer = new WriteSettingsHelper(activityContext);
        if (AppSettings.getHardwareRender(this)) {
            surfaceHolder = sfVideoView.getHolder();
            surfaceHolder.addCallback(this);
        } else {
            ttVideoView.setSurfaceTextureListener(this);
        }
        // setupSeekBar registers the one-shot layout listener that sizes the video, and it also
        // reads the subtitle and ratio settings, so it runs before brightness is applied.
        setupSeekBar();
        initPlayerMenu(0);
        setupBrightness();
        applyScreenBrightness();
    }

    /**
     * After the base class handles the change, the repeat button icon is redrawn from the new
     * state.
     */
    @Override
    public void onRepeatModeChanged() {
        super.onRepeatModeChanged();
        updateRepeatIcon();
    }

    /**
     * Only media type 1 (songs) has lyrics to edit. Request code 123 is matched in
     * onActivityResult to reload the lyric text when the editor returns RESULT_OK.
     */
    @Override
    public void onLyric() {
        MediaItem mi = MusicPlayer.getCurrentMedia();
        if (mi != null && mi.getMediaType() == 1) {
            Intent intent = new Intent(this, EditLyricsActivity.class);
            intent.putExtra("LONG_SONG_ID_KEY", mi.getId());
            if (DatabaseManager.getInstance().getGreenDAOHelper().getSong(mi.getId()) != null)
                startActivityForResult(intent, 123);
        }
    }

    /**
     * Reuses the onResumeUpdates hook, so subclasses refresh their shuffle-dependent views in one
     * place.
     */
    @Override
    public void onShuffleModeChanged() {
        super.onShuffleModeChanged();
        onResumeUpdates();
    }

    /**
     * Empty hook called after queue, shuffle and full UI refreshes; subclasses override it to
     * update their own views.
     */
    protected void onResumeUpdates() {

    }

    /**
     * Does nothing once the activity is finishing. It loads only when ads are enabled and the
     * cooldown in AppSettings is over, and replaces maxAdLoader on every call.
     */
    protected void loadNativeAd(String maxNativeAdUnit) {
        if (this.isFinishingOrDestroyed()) {
            return;
        }
        if (AdHelper.isAdsEnabled(this) && AppSettings.isAdsCooldownOver(this)) {
            try {
                maxAdLoader = new MaxNativeAdLoader(maxNativeAdUnit, this);
                maxAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                    // A click hides the ad, drops the view reference so showAdsIfAllowed stops
                    // showing it, and records the click in AppSettings for the cooldown check.
                    @Override
                    public void onNativeAdClicked(MaxAd ad) {
                        maxAdView.setVisibility(View.GONE);
                        adsRoot.setVisibility(View.GONE);
                        BasePlayerActivity.this.maxAdView = null;
                        AppSettings.markAdsClicked(BasePlayerActivity.this.getActivityContext());
                    }

                    // The previous ad is destroyed before the new one is stored, so only one
                    // loaded ad is held. If the activity died while loading, the new ad is
                    // destroyed too and no view is kept.
                    @Override
                    public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                        BasePlayerActivity.this.destroyMaxAd();
                        maxAd = ad;
                        if (isFinishingOrDestroyed()) {
                            destroyMaxAd();
                            BasePlayerActivity.this.maxAdView = null;
                            return;
                        }
                        BasePlayerActivity.this.maxAdView = nativeAdView;
                    }
                });
                maxAdLoader.loadAd();
            } catch (Exception e) {
                Log.d("VideoPlayer_Ads", "load native max med player fail: " + e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The container's size is zero until layout, so the ratio is applied from a global layout
     * callback. The listener removes itself first, so it runs once, records the measured box and
     * applies the saved ratio mode.
     */
    protected void waitForLayout() {
        videoViewContainer.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoViewContainer.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);
                        videoWidth = videoViewContainer.getMeasuredWidth();
                        videoHeight = videoViewContainer.getMeasuredHeight();
                        applyVideoRatio(PlaybackPrefs.getVideoRatio(BasePlayerActivity.this));
                    }
                });
    }

    /**
     * Ignored once the activity is finishing. If the surface was created before the player
     * connected, it is attached here; otherwise the surface callbacks attach it later. The UI is
     * then rebuilt from player state and this activity starts listening to MusicPlayer.
     */
    @Override
    public void onPlayerConnected() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        super.onPlayerConnected();
        if (surfaceReady) {
            if (AppSettings.getHardwareRender(this)) {
                attachSurfaceHolder(surfaceHolder);
            } else {
                // The TextureView may have no texture yet. surfaceMap only holds wrappers made in
                // onSurfaceTextureAvailable.
                if (ttVideoView.getSurfaceTexture() != null) {
                    attachSurface(surfaceMap.get(ttVideoView.getSurfaceTexture()));
                }
            }
        }
        refreshPlayerUi();
        MusicPlayer.addListener(this);
    }

    /**
     * Converts seconds to signed milliseconds: for example, 15 backward becomes -15000, which
     * seekByStep passes on.
     */
    protected void seekByOffset(int offsetSeconds, boolean forward) {
        hideControls();
        seekByStep(forward ? offsetSeconds * 1000 : -offsetSeconds * 1000);
    }

    /**
     * The stored value is a percentage. For example, 40 gives 0.4, while a negative stored value
     * (default mode) gives a negative screenBrightness, which Android treats as "use the system
     * brightness".
     */
    protected void applyScreenBrightness() {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.screenBrightness = AppSettings.getPlayerBrightness(this) / 100f;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * A negative stored brightness means the "default" box is checked. Its absolute value is the
     * last slider position, so unchecking restores the previous level; for example, -40 shows 40
     * on a disabled slider.
     */
    private void setupBrightness() {
        seekBrightness.setMax(100);
        seekBrightness.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.green_common), PorterDuff.Mode.SRC_IN);
        int brightValue = AppSettings.getPlayerBrightness(this);
        if (brightValue < 0) {
            seekBrightness.setProgress(-brightValue);
            tvBrightValue.setText(String.valueOf(-brightValue));
            ckBrightDefault.setChecked(true);
            seekBrightness.setEnabled(false);
        } else {
            seekBrightness.setProgress(brightValue);
            ckBrightDefault.setChecked(false);
            tvBrightValue.setText(String.valueOf(brightValue));
        }
        // The checkbox listener is set after the initial setChecked, so restoring the saved state
        // does not write the preference back.
        ckBrightDefault.setOnCheckedChangeListener(this::onBrightnessAutoChanged);
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved. The value is stored positive, so dragging always
                // leaves default mode; the slider is disabled while default is checked anyway.
                if (fromUser) {
                    AppSettings.setPlayerBrightness(BasePlayerActivity.this, progress);
                    tvBrightValue.setText(String.valueOf(progress));
                    applyScreenBrightness();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The seek bar starts with a maximum of 100 as a placeholder. updateMediaInfo later sets the
     * maximum to the media duration in ms.
     */
    private void setupSeekBar() {
        waitForLayout();
        mSeekBar.setProgress(0);
        mSeekBar.setMax(100);
        mSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.green_common), PorterDuff.Mode.SRC_IN);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The dragged position goes to MusicPlayer.getIndexAt, and the time label follows
                // the drag right away instead of waiting for the 250 ms updater.
                if (fromUser) {
                    MusicPlayer.getIndexAt(progress);
                    mTvTime.setText(MediaUtils.formatDuration(progress));
                    hideControls();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Below API 23 the setupSubtitleFallback hook runs first, before the subtitle colour, size
        // and delay are applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setupSubtitleFallback();
        }
        int subtitleColor = AppSettings.getSubtitleColor(this);
        tvSubtitleContent.setTextColor(subtitleColor);
        tvSubtitleContent.setTextSize(AppSettings.getSubtitleSize(this));
        // The outline colour is chosen to contrast with the text: a dark subtitle colour gets a
        // white border, a light one a black border.
        if (MediaUtils.isDarkColor(subtitleColor)) {
            tvSubtitleContent.setBorderTextColor(Color.WHITE);
        } else {
            tvSubtitleContent.setBorderTextColor(Color.BLACK);
        }

        subtitleDelay = AppSettings.getSubtitleDelay(this);
        updateRatioIcon(PlaybackPrefs.getVideoRatio(this));
    }

    protected void setupSubtitleFallback() {
    }


    /**
     * The screen stays on only while the current item is media type 2 and
     * MusicPlayer.isPlayingVideo is true; in every other case the flag is cleared.
     */
    private void updateKeepScreenOn() {
        MediaItem mi = MusicPlayer.getCurrentMedia();
        if (mi != null && mi.getMediaType() == 2 && MusicPlayer.isPlayingVideo()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void hideControls() {
    }

    /**
     * Checking the box stores the slider value negated, which keeps the level while marking
     * default mode. Unchecking stores it positive again and re-tints the thumb, which
     * setupBrightness only tints once.
     */
    private void onBrightnessAutoChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            seekBrightness.setEnabled(false);
            AppSettings.setPlayerBrightness(this, -seekBrightness.getProgress());
        } else {
            seekBrightness.setEnabled(true);
            seekBrightness.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.green_common), PorterDuff.Mode.SRC_IN);
            AppSettings.setPlayerBrightness(this, seekBrightness.getProgress());
        }
        applyScreenBrightness();
    }

    /**
     * Each menu item's order is its ratio mode 0..5, and onRatioItemSelected reads that order
     * back. The saved mode is shown in green.
     */
    @OnClick(R.id.btn_change_ratio)
    void onChangeRatio() {
        hideControls();
        String[] ratioLabels = {
                getString(R.string.video_ratio_original),
                getString(R.string.video_ratio_stretch),
                "16:9",
                "9:16",
                "4:3",
                "3:4"
        };
        PopupMenu popup = new PopupMenu(activityContext, ivRatio);
        Menu menu = popup.getMenu();
        int currentRatio = PlaybackPrefs.getVideoRatio(this);
        for (int i = 0; i < ratioLabels.length; i++) {
            if (currentRatio == i) {
                Spannable span = new SpannableString(ratioLabels[i]);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.green_common)), 0, span.length(), 0);
                menu.add(Menu.NONE, Menu.NONE, i, span);
            } else {
                menu.add(Menu.NONE, Menu.NONE, i, ratioLabels[i]);
            }
        }
        popup.show();
        popup.setOnMenuItemClickListener(this::onRatioItemSelected);
    }

    /**
     * A second tap while the dialog is open is ignored, so only one speed dialog exists.
     */
    @OnClick(R.id.layout_speed)
    void onChangeSpeedClick() {
        hideControls();
        if (speedDialog != null && speedDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View dialogLayout = inflater.inflate(R.layout.dialog_change_speed, null);
        adb.setView(dialogLayout);

        TextView speedValue = dialogLayout.findViewById(R.id.tv_speed_value);
        SeekBar sb = dialogLayout.findViewById(R.id.bestplayer_sb_speed);
        sb.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.green_common), PorterDuff.Mode.SRC_IN);
        // The slider covers 16 steps, 0..15, mapped by (i + 5) / 10 to speeds 0.5 to 2.0 in steps
        // of 0.1.
        sb.setMax(15);
        // The inverse mapping: speed 1.5 gives 15 - 5 = 10. It is set before the listener is
        // attached, so opening the dialog does not re-apply the speed.
        sb.setProgress((int) (MusicPlayer.getSpeed() * 10 - 5));
        speedValue.setText(MusicPlayer.getSpeed() + "");
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each step is applied live; for example, progress 7 gives (7 + 5) / 10 = 1.2.
                float a = (i + 5) / 10.0f;
                MusicPlayer.setPlaybackSpeed(a);
                speedValue.setText(a + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final View dialogNormalSpeed = dialogLayout.findViewById(R.id.tv_normal_speed);
        dialogNormalSpeed.setOnClickListener(v -> resetSpeed(sb, v));
        speedDialog = adb.create();
        speedDialog.show();
    }

    /**
     * Progress 5 maps to (5 + 5) / 10 = 1.0. The listener does not check fromUser, so this
     * programmatic change also sets the player speed.
     */
    private static void resetSpeed(SeekBar sb, View v) {
        sb.setProgress(5);
    }

    /**
     * Flips MusicPlayer's loop flag from its current value. updateBackgroundPlayIcon later tints
     * the button to match.
     */
    @OnClick(R.id.btn_play_bg)
    void onOffPlayBg() {
        hideControls();
        MusicPlayer.setPlaybackLoop(!MusicPlayer.isRepeating());
    }

    @OnClick(R.id.btn_close_brightness)
    void onCloseBrightness() {
        vgBrightnessRoot.setVisibility(View.GONE);
    }

    /**
     * Shows the brightness panel, then calls the hideBrightnessPanel hook for subclasses.
     */
    @OnClick(R.id.layout_brightness)
    void onClickBrightness() {
        vgBrightnessRoot.setVisibility(View.VISIBLE);
        hideBrightnessPanel();
    }

    protected void hideBrightnessPanel() {

    }

    /**
     * The lyric panel and the song artwork share the same space, so showing one hides the other.
     */
    @OnClick(R.id.btn_lyric)
    void onShowHideLyric() {
        hideControls();
        if (lyricContainer.getVisibility() == View.VISIBLE) {
            lyricContainer.setVisibility(View.GONE);
            ivSongAvatar.setVisibility(View.VISIBLE);
        } else {
            lyricContainer.setVisibility(View.VISIBLE);
            ivSongAvatar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_close_lyric_container)
    void onClickHideLyric() {
        lyricContainer.setVisibility(View.GONE);
        ivSongAvatar.setVisibility(View.VISIBLE);
    }

    /**
     * The next button is wired to MusicPlayer.stopPlayer.
     */
    @OnClick(R.id.btn_next)
    void onClickNext() {
        hideControls();
        MusicPlayer.stopPlayer();
    }

    /**
     * While MusicPlayer.isPlayingVideo is true the button calls playNext and then may show a
     * loaded ad; otherwise it calls pausePlayback. updatePlayButton uses the same flag to pick the
     * pause or play icon.
     */
    @OnClick(R.id.btn_play)
    void onClickPlay() {
        if (MusicPlayer.isPlayingVideo()) {
            MusicPlayer.playNext();
            showAdsIfAllowed();
        } else {
            MusicPlayer.pausePlayback();
        }
    }

    @OnClick(R.id.play_previous)
    void onClickPre() {
        hideControls();
        MusicPlayer.startPlaying();
    }

    /**
     * MusicPlayer.tryStart moves the repeat mode on, then the new state is read back to choose the
     * toast: 0 is off, 1 is repeat all, 2 is repeat one, and anything else is stop at the end of
     * the current item.
     */
    @OnClick({R.id.btn_repeat})
    void onClickRepeat() {
        MusicPlayer.tryStart();
        int state = MusicPlayer.getBufferState();
        if (state == 0) {
            MediaUtils.showToastResource(activityContext, R.string.reapeat_off_toast_media);
        } else if (state == 2) {
            MediaUtils.showToastResource(activityContext, R.string.reapeat_one_toast_media);
        } else if (state == 1) {
            MediaUtils.showToastResource(activityContext, R.string.reapeat_all_toast);
        } else {
            MediaUtils.showToastResource(activityContext, R.string.reapeat_play_one_end);
        }
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC and flag 1 is FLAG_SHOW_UI. Setting the volume to its
     * current value only brings up the system volume panel. Failures are ignored.
     */
    @OnClick(R.id.btn_volume)
    void onClickVolume() {
        hideControls();
        try {
            AudioManager audio = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(3, audio.getStreamVolume(3), 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * The closed Google ad is kept in savedNativeAd rather than destroyed, and both are destroyed
     * in onDestroy. Clearing maxAdView stops showAdsIfAllowed from showing the MAX ad again.
     */
    @OnClick(R.id.btn_close_ads)
    void onCloseAds() {
        adsRoot.setVisibility(View.GONE);
        if (nativeAd != null) {
            savedNativeAd = nativeAd;
            nativeAd = null;
        }
        maxAdView = null;
    }

    /**
     * Restores autoPaused before registering with EventBus; the registration is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            autoPaused = savedInstanceState.getBoolean("PARAM_AUTO_PAUSE");
        }
        EventBus.getDefault().register(this);
    }

    /**
     * playerMenuHelper is only created in initPlayer, so initPlayer must have run before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        playerMenuHelper.release();
        MusicPlayer.removeListener(this);
        // Clearing both handlers drops pending delayed subtitle lines and the progress loop, so
        // none of them touch views after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (savedNativeAd != null) {
            savedNativeAd.destroy();
            savedNativeAd = null;
        }

        destroyMaxAd();
        // destroyMaxAd only frees the held ad; the loader itself is destroyed separately, and only
        // if loadNativeAd ever created it.
        if (maxAdLoader != null) {
            maxAdLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Mirroring works only on the TextureView path, since it is done with the view's scaleX. The
     * result is saved per video as flip 1 when mirrored and 0 when not.
     */
    @OnClick(R.id.btn_flip_video)
    void onFlipVideoH() {
        //flip video
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null && mediaItem.getMediaType() == 2) {
            if (ttVideoView.getVisibility() == View.VISIBLE) {
                // Negating scaleX toggles between normal (1) and mirrored (-1), which keeps the
                // view's current size.
                ttVideoView.setScaleX(-ttVideoView.getScaleX());
                updateFlipIcon();
                Video video = (Video) mediaItem;
                video.setFlip(ttVideoView.getScaleX() > 0 ? 0 : 1);
                DatabaseManager.getInstance().getGreenDAOHelper().updateVideoFlip(video);
            }
        }
    }

    /**
     * A green tint on the flip button marks the mirrored state, which is a negative scaleX.
     */
    private void updateFlipIcon() {
        if (ttVideoView.getScaleX() > 0) {
            ivFlipVideo.clearColorFilter();
        } else {
            ivFlipVideo.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activityContext, R.color.green_common), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Delivered on the main thread, so the cover views can be updated directly. Only
     * COVER_IMAGE_CHANGED events are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage cue) {
        EventType eventType = cue.getType();
        if (eventType == EventType.COVER_IMAGE_CHANGED) {
            updateCoverArt();
        }
    }

    /**
     * When leaving the foreground with prepared media, and unless showOrExitFullScreen has run,
     * isPlayingVideo being true leads to playNext, the same call the play button makes. autoPaused
     * records that the call was made.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!fullScreenExited && MusicPlayer.isPrepared()) {
            if (MusicPlayer.isPlayingVideo()) {
                MusicPlayer.playNext();
                autoPaused = true;
            }
        }
    }

    /**
     * Undoes an automatic call made by onPause, once. pausePlayback is called only if
     * isPlayingVideo is now false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (autoPaused) {
            autoPaused = false;
            if (!MusicPlayer.isPlayingVideo()) {
                MusicPlayer.pausePlayback();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("PARAM_AUTO_PAUSE", autoPaused);
    }

    /**
     * Only media type 2 gets this menu, and only with at least two entries in
     * MusicPlayer.getPlaylist. Entry i is labelled with number i + 1, and the entry whose track
     * index equals MusicPlayer.getPlayMode is highlighted.
     */
    @OnClick(R.id.btn_select_audio_track)
    void onSelectAudio() {
        hideControls();
        if (audioMenu != null) {
            audioMenu.dismiss();
        }
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null && mediaItem.getMediaType() == 2) {
            ArrayList<TrackItem> upcomingTracks = MusicPlayer.getPlaylist();
            if (upcomingTracks.size() < 2) {
                return;
            }
            //find audio item
            String[] arr = new String[upcomingTracks.size()];
            for (int i = 0; i < arr.length; i++) {
                TrackItem item = upcomingTracks.get(i);
                arr[i] = item.getAudioLabel(this, i + 1);
            }
            audioMenu = new PopupMenu(activityContext, ivSelectAudio);
            Menu menu = audioMenu.getMenu();
            int audioIndex = MusicPlayer.getPlayMode();
            for (int i = 0; i < arr.length; i++) {
                if (audioIndex == upcomingTracks.get(i).getTrackIndex()) {
                    Spannable span = new SpannableString(arr[i]);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.green_common)), 0, span.length(), 0);
                    menu.add(Menu.NONE, Menu.NONE, i, span);
                } else {
                    menu.add(Menu.NONE, Menu.NONE, i, arr[i]);
                }
            }
            audioMenu.show();
            // The lambda captures this track list and media item, so a later change of item cannot
            // mix indexes from two lists; onMetaChanged also dismisses the menu.
            audioMenu.setOnMenuItemClickListener(menuItem -> onAudioItemSelected(upcomingTracks, mediaItem, menuItem));
        }


    }

    /**
     * Offers two choices, where order 0 is hardware and 1 is software. The current one comes from
     * the item's isPreferHwDecoder.
     */
    @OnClick(R.id.btn_select_decoder)
    void onSelectDecoder() {
        hideControls();
        if (decoderMenu != null) {
            decoderMenu.dismiss();
        }
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null && mediaItem.getMediaType() == 2) {
            String[] arr = new String[]{getString(R.string.value_hardware_decoder), getString(R.string.value_software_decoder)};
            decoderMenu = new PopupMenu(activityContext, ivSelectDecoder);
            Menu menu = decoderMenu.getMenu();
            Video video = (Video) mediaItem;
            int decoderIndex = mediaItem.isPreferHwDecoder(this) ? 0 : 1;
            for (int i = 0; i < 2; i++) {
                if (decoderIndex == i) {
                    Spannable span = new SpannableString(arr[i]);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.green_common)), 0, span.length(), 0);
                    menu.add(Menu.NONE, Menu.NONE, i, span);
                } else {
                    menu.add(Menu.NONE, Menu.NONE, i, arr[i]);
                }
            }
            decoderMenu.show();
            decoderMenu.setOnMenuItemClickListener(menuItem -> onDecoderItemSelected(decoderIndex, video, menuItem));
        }

    }

    /**
     * The list from MusicPlayer.getUpcomingItems gets a "no subtitle" entry at order 0, so entry i
     * points at list position i - 1; for example, with three tracks the menu has four entries.
     */
    @OnClick(R.id.btn_select_subtitle_track)
    void onSelectSubtitle() {
        hideControls();
        if (subtitleMenu != null) {
            subtitleMenu.dismiss();
        }
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null && mediaItem.getMediaType() == 2) {
            ArrayList<TrackItem> upcomingTracks = MusicPlayer.getUpcomingItems();
            if (upcomingTracks.size() < 1) {
                return;
            }
            String[] arr = new String[upcomingTracks.size() + 1];
            arr[0] = getString(R.string.item_no_subtitle);
            for (int i = 1; i < arr.length; i++) {
                TrackItem item = upcomingTracks.get(i - 1);
                arr[i] = item.getSubtitleLabel(this, i);
            }
            subtitleMenu = new PopupMenu(activityContext, ivSelectSubtitle);
            Menu menu = subtitleMenu.getMenu();
            int subtitleIndex = MusicPlayer.getQueueIndex();
            // A queue index of -2 means no subtitle is active, so the "no subtitle" entry is the
            // one highlighted.
            if (subtitleIndex == -2) {
                Spannable span = new SpannableString(arr[0]);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.green_common)), 0, span.length(), 0);
                menu.add(Menu.NONE, Menu.NONE, 0, span);
            } else {
                menu.add(Menu.NONE, Menu.NONE, 0, arr[0]);
            }
            for (int i = 1; i < arr.length; i++) {
                if (subtitleIndex == upcomingTracks.get(i - 1).getTrackIndex()) {
                    Spannable span = new SpannableString(arr[i]);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.green_common)), 0, span.length(), 0);
                    menu.add(Menu.NONE, Menu.NONE, i, span);
                } else {
                    menu.add(Menu.NONE, Menu.NONE, i, arr[i]);
                }
            }
            subtitleMenu.show();
            subtitleMenu.setOnMenuItemClickListener(menuItem -> onSubtitleItemSelected(upcomingTracks, mediaItem, menuItem));
        }

    }

    /**
     * Does nothing when no media is current.
     */
    @OnClick(R.id.btn_more_top)
    void onShowMoreOptions() {
        hideControls();
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null) {
            if (mediaItem.getMediaType() == 1) {
                moreMenu.show(ivMore);
            } else {
                moreMenuVideo.show(ivMore);
            }
        }
    }

    /**
     * A new queue sheet is created on each tap and kept in queuePopup for subclasses.
     */
    @OnClick(R.id.btn_show_playing_queue)
    void onShowPlayingQueue() {
        hideControls();
        queuePopup = new PopupBottomQueue(false);
        queuePopup.show(getSupportFragmentManager(), queuePopup.getTag());
    }

    /**
     * Only the TextureView path can be captured, since SurfaceView has no getBitmap. If no frame
     * is available the tap does nothing.
     */
    @OnClick(R.id.btn_snapshot_video)
    void onSnapVideo() {
        if (ttVideoView.getVisibility() == View.VISIBLE) {
            Bitmap bitmap = ttVideoView.getBitmap();
            if (bitmap != null) {
                // A mirrored view shows the frame flipped, so the bitmap is flipped with a -1
                // horizontal scale to save what the user sees.
                if (ttVideoView.getScaleX() < 0) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1f, 1f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                ivSnapShotImg.setImageBitmap(bitmap);
                ivSnapShotImg.setVisibility(View.VISIBLE);
                // The preview is hidden after 2.5 s while the file is written in the background.
                new Handler().postDelayed(this::hideSnapshotPreview, 2500);
                saveSnapshot(bitmap);
            }
        }

    }

    /**
     * Used only on the software-render path. Each texture is wrapped in one Surface, remembered
     * for the destroy callback, and attached immediately in case the player is already connected.
     */
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (!AppSettings.getHardwareRender(this)) {
            surfaceReady = true;
            Surface surface2 = new Surface(surface);
            surfaceMap.put(surface, surface2);
            attachSurface(surface2);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself. The matching wrapper
     * is removed from surfaceMap and passed to MusicPlayer.attachSurface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (!AppSettings.getHardwareRender(this)) {
            surfaceReady = false;
            Surface surface2 = surfaceMap.remove(surface);
            if (surface2 != null) {
                MusicPlayer.attachSurface(surface2);
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    @OnClick(R.id.layout_exit)
    protected void showOrExitFullScreen() {
        fullScreenExited = true;
    }

    /**
     * Clearing the handler first ensures restarts do not stack several 250 ms loops. The first
     * update is posted 250 ms later, and scheduleNext keeps it going.
     */
    public void startProgressUpdates() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacksAndMessages(null);
        progressUpdater.start();
        handler.postDelayed(progressUpdater, 250);
    }

    /**
     * The hardware path's counterpart of onSurfaceTextureAvailable. It sets surfaceReady so a
     * later onPlayerConnected can attach the holder too.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (AppSettings.getHardwareRender(this)) {
            surfaceReady = true;
            attachSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Clears surfaceReady so onPlayerConnected will not attach a holder that no longer has a
     * surface, then passes the holder to MusicPlayer.attachHolder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (AppSettings.getHardwareRender(this)) {
            surfaceReady = false;
            MusicPlayer.attachHolder(holder);
        }
    }

    /**
     * Every open menu is dismissed because each one captured the previous item's tracks. The views
     * are then rebuilt, with media info first so the seek bar has the new duration.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        playerMenuHelper.refresh();
        if (moreMenuVideo != null) {
            moreMenuVideo.dismiss();
        }
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
        if (audioMenu != null) {
            audioMenu.dismiss();
        }
        if (subtitleMenu != null) {
            subtitleMenu.dismiss();
        }
        if (decoderMenu != null) {
            decoderMenu.dismiss();
        }
        updateMediaInfo();
        updateBackground();
        updateLyricText();
    }

    /**
     * Besides the play icon, progress loop and keep-screen-on flag, any ad is hidden while
     * isPlayingVideo is true.
     */
    @Override
    public void onPlaybackStarted() {
        super.onPlaybackStarted();
        updatePlayButton();
        startProgressUpdates();
        updateKeepScreenOn();
        if (MusicPlayer.isPlayingVideo()) {
            hideAds();
        }
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        updateBackgroundPlayIcon();
        onResumeUpdates();
    }

    /**
     * The state string is the subtitle text. A positive subtitleDelay defers it on mainHandler, so
     * lines arrive later by the same amount.
     */
    @Override
    public void onStateChanged(String state) {
        if (subtitleDelay > 0) {
            mainHandler.postDelayed(() -> showSubtitleText(state), subtitleDelay);
        } else {
            tvSubtitleContent.setText(state);
        }
    }


    /**
     * Avoids stacking timer sheets; a new one is made only when none is visible.
     */
    @Override
    public void onTimer() {
        if (timerPopup == null || !timerPopup.isVisible()) {
            timerPopup = new PopupBottomTimer();
            timerPopup.show(getSupportFragmentManager(), timerPopup.getTag());
        }
    }

    @Override
    public void onEqualizer() {
        startActivity(new Intent(activityContext, EqualizerActivity.class));
    }


    private void initPlayerMenu(int rid) {
        playerMenuHelper.init();
    }

    /**
     * The background-play button shows only when the repeat state is 1, and it is green while
     * MusicPlayer.isRepeating is true.
     */
    protected void updateBackgroundPlayIcon() {
        if (MusicPlayer.getRepeatState() == 1) {
            ivPlayBg.setVisibility(View.VISIBLE);
            if (MusicPlayer.isRepeating()) {
                ivPlayBg.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activityContext, R.color.green_common), PorterDuff.Mode.SRC_IN));
            } else {
                ivPlayBg.clearColorFilter();
            }
        } else {
            ivPlayBg.setVisibility(View.GONE);
        }
    }

    /**
     * Code 10 broadcasts a write-settings action limited to this app's package. Code 123 is the
     * lyric editor from onLyric; any other result goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && mediaRenderer != null) {
            Intent intent = new Intent("action.song.helper.WRITESYSTEM");
            intent.setPackage("com.elteren.music.video.player");
            sendBroadcast(intent);
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            updateLyricText();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The exit animation slides the screen down after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_top_bottom);
    }


    @OnClick(R.id.iv_back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Each fixed-step button below differs only in seconds and direction, which seekByOffset turns
     * into milliseconds.
     */
    @OnClick(R.id.action_next_10)
    void onPlayAction_next_10() {
        seekByOffset(10, true);
    }

    @OnClick(R.id.action_next_15)
    void onPlayAction_next_15() {
        seekByOffset(15, true);
    }

    @OnClick(R.id.action_next_30)
    void onPlayAction_next_30() {
        seekByOffset(30, true);
    }

    @OnClick(R.id.action_next_5)
    void onPlayAction_next_5() {
        seekByOffset(5, true);
    }

    @OnClick(R.id.action_next_60)
    void onPlayAction_next_60() {
        seekByOffset(60, true);
    }

    @OnClick(R.id.action_prev_10)
    void onPlayAction_prev_10() {
        seekByOffset(10, false);
    }

    @OnClick(R.id.action_prev_15)
    void onPlayAction_prev_15() {
        seekByOffset(15, false);
    }

    @OnClick(R.id.action_prev_30)
    void onPlayAction_prev_30() {
        seekByOffset(30, false);
    }

    @OnClick(R.id.action_prev_5)
    void onPlayAction_prev_5() {
        seekByOffset(5, false);
    }

    @OnClick(R.id.action_prev_60)
    void onPlayAction_prev_60() {
        seekByOffset(60, false);
    }

    /**
     * True if either renderer's view is on screen; updateBackground uses it to decide whether to
     * hide the SurfaceView and show it again.
     */
    private boolean isVideoViewShown() {
        return sfVideoView.getVisibility() == View.VISIBLE || ttVideoView.getVisibility() == View.VISIBLE;
    }

    private void hideSnapshotPreview() {
        ivSnapShotImg.setVisibility(View.GONE);
    }

    private void showSubtitleText(String state) {
        tvSubtitleContent.setText(state);
    }

    private void showVideoView() {
        setVideoViewVisible(true);
    }

    /**
     * Any failure is swallowed, such as a mode outside 0..5 or an integer division by zero in
     * applyViewSize when the container or video height is zero, so the view keeps its previous
     * size.
     */
    private void applyVideoSize(View surfaceView, int mode) {
        try {
            int width = ratioWidths[mode];
            int height = ratioHeights[mode];
            applyViewSize(surfaceView, width, height);
        } catch (Exception ignored) {
        }
    }

    private void applyViewSize(View surfaceView, int ratioWidth, int ratioHeight) {
        int width = videoWidth;
        int height = videoHeight;
        // Mode 0 (original) uses MusicPlayer.getShuffleState and getPlayerStatus as the video's
        // width and height; if either is zero or less, or the media is not a video, the size is
        // left unchanged.
        if (ratioWidth == -1) {
            MediaItem mediaItem = MusicPlayer.getCurrentMedia();
            if (mediaItem != null && mediaItem.getMediaType() == 2) {
                //check if media is video
                int tempWidth = MusicPlayer.getShuffleState();
                int tempHeight = MusicPlayer.getPlayerStatus();
                if (tempWidth > 0 && tempHeight > 0) {
                    ratioWidth = tempWidth;
                    ratioHeight = tempHeight;
                } else {
                    return;
                }
            } else {
                return;
            }

        } else if (ratioWidth == 0) {
            // Mode 1 (stretch) uses the container's own size as the ratio, so the fit below
            // returns the full container.
            ratioWidth = videoWidth;
            ratioHeight = videoHeight;
        }

        // Fits the ratio inside the container. For example, a 1080x1920 container (0.56) with 16:9
        // (1.78) keeps width 1080 and sets height 9 * 1080 / 16 = 607; a wider container would
        // keep its height and shrink the width instead.
        if ((float) width / height >= (float) ratioWidth / ratioHeight) {
            width = ratioWidth * height / ratioHeight;
        } else {
            height = ratioHeight * width / ratioWidth;
        }

        FrameLayout.LayoutParams videoContainer = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        surfaceView.setLayoutParams(videoContainer);
        // The subtitle container gets the same size and centring, so subtitles sit over the
        // picture and not the letterbox bars.
        FrameLayout.LayoutParams subtitleLayout = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        subtitleContainer.setLayoutParams(subtitleLayout);
    }

    private void updateRatioIcon(int mode) {
        switch (mode) {
            case 0:
                ivRatio.setImageResource(R.drawable.ic_ratio_original);
                break;
            case 1:
                ivRatio.setImageResource(R.drawable.ic_ratio_stretch);
                break;
            case 2:
                ivRatio.setImageResource(R.drawable.ic_ratio_169);
                break;
            case 3:
                ivRatio.setImageResource(R.drawable.ic_ratio_916);
                break;
            case 4:
                ivRatio.setImageResource(R.drawable.ic_ratio_43);
                break;
            case 5:
                ivRatio.setImageResource(R.drawable.ic_ratio_34);
                break;
        }
    }

    /**
     * Takes a position in ms. Positions under one second show a placeholder string instead of a
     * formatted time.
     */
    private void updateProgress(long duration) {
        if (duration < 1000) {
            mTvTime.setText(R.string.default_position);
        } else
            mTvTime.setText(MediaUtils.formatDuration(duration));
        mSeekBar.setProgress((int) duration);
    }


    /**
     * Moves the local seek bar by a signed offset in ms, clamped to the range 0..max. For example,
     * progress 5000 with -10000 gives 0.
     */
    private void seekBy(int duration) {
        int position = mSeekBar.getProgress();
        duration = position + duration;
        if (duration < 0) {
            duration = 0;
        }
        updateProgress(duration > mSeekBar.getMax() ? mSeekBar.getMax() : duration);
    }

    /**
     * Uses the same state codes as onClickRepeat: 0, 1, 2, and any other value for stop at the end
     * of the current item.
     */
    protected void updateRepeatIcon() {
        int state = MusicPlayer.getBufferState();
        if (state == 0) {
            btnRepeat.setImageResource(R.drawable.ic_auto_next_to_endqueue);
        } else if (state == 1) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_all);
        } else if (state == 2) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_one);
        } else {
            btnRepeat.setImageResource(R.drawable.ic_stop_w_current_end);
        }
    }

    /**
     * Media type 1 is treated as a song and gets artwork and lyrics; any other type is cast to
     * Video and gets the video views and track buttons. With no media, the artwork and video views
     * are all hidden.
     */
    protected void updateBackground() {
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null) {
            if (mediaItem.getMediaType() == 1) {
                ivBgThumb.setVisibility(View.VISIBLE);
                if (lyricContainer.getVisibility() != View.VISIBLE) {
                    ivSongAvatar.setVisibility(View.VISIBLE);
                }
                setVideoViewVisible(false);
                ivRatio.setVisibility(View.GONE);
                ivLyric.setVisibility(View.VISIBLE);
                ivSelectAudio.setVisibility(View.GONE);
                ivSelectSubtitle.setVisibility(View.GONE);
                ivSelectDecoder.setVisibility(View.GONE);
                ivBtnSnapVideo.setVisibility(View.GONE);
                ivFlipVideo.setVisibility(View.GONE);
                Song song = (Song) mediaItem;
                // The cover comes from the app's own cover file when getCphoto is true; otherwise
                // it comes from the system album-art URI for the song's album id.
                if (song.getCphoto()) {
                    new CoverLoadTask(this, ivBgThumb, MediaUtils.getCoverFilePath(song.getCursorId())).execute();
                } else {
                    Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.getAlbumId());
                    new CoverLoadTask(this, ivBgThumb, sArtworkUri).execute();
                }
                MediaUtils.loadSongArt(this, song, R.drawable.ic_img_song_default_square, ivSongAvatar);
            } else {
                ivBgThumb.setVisibility(View.GONE);
                ivSongAvatar.setVisibility(View.GONE);
                ivRatio.setVisibility(View.VISIBLE);
                ivLyric.setVisibility(View.GONE);
                lyricContainer.setVisibility(View.GONE);
                // The audio button needs at least two entries and the subtitle button at least
                // one, the same limits onSelectAudio and onSelectSubtitle check.
                if (MusicPlayer.getPlaylist().size() >= 2) {
                    ivSelectAudio.setVisibility(View.VISIBLE);
                } else {
                    ivSelectAudio.setVisibility(View.GONE);
                }
                if (MusicPlayer.getUpcomingItems().size() >= 1) {
                    ivSelectSubtitle.setVisibility(View.VISIBLE);
                } else {
                    ivSelectSubtitle.setVisibility(View.GONE);
                }
                // Snapshot and flip rely on TextureView, so they are hidden on the hardware
                // SurfaceView path.
                if (AppSettings.getHardwareRender(this)) {
                    ivBtnSnapVideo.setVisibility(View.GONE);
                    ivFlipVideo.setVisibility(View.GONE);
                } else {
                    ivBtnSnapVideo.setVisibility(View.VISIBLE);
                    ivFlipVideo.setVisibility(View.VISIBLE);
                    updateVideoFlip((Video) mediaItem);
                }
                // The decoder button shows only when the player reports ready and no player choice
                // is remembered for this file's path.
                PlayerChoiceStore s = new PlayerChoiceStore(this);
                if (MusicPlayer.isReady() && !s.isRemembered(mediaItem.getData())) {
                    ivSelectDecoder.setVisibility(View.VISIBLE);
                } else {
                    ivSelectDecoder.setVisibility(View.GONE);
                }
                // Both values must be positive before a video view is shown; they are the same
                // size values applyViewSize uses for the original ratio.
                if (MusicPlayer.getShuffleState() > 0 && MusicPlayer.getPlayerStatus() > 0) {
                    if (MusicPlayer.isShuffle()) {
                        if (AppSettings.getHardwareRender(this)) {
                            // When the SurfaceView is already visible, it is hidden and shown
                            // again on a later main-loop turn. A GONE SurfaceView loses its
                            // surface, so the surface callbacks run again.
                            if (isVideoViewShown()) {
                                setVideoViewVisible(false);
                                new Handler().post(this::showVideoView);
                            } else {
                                setVideoViewVisible(true);
                            }
                        } else {
                            // The TextureView is replaced with a new one with the listener
                            // registered, so onSurfaceTextureAvailable fires for a fresh texture.
                            // The field now points at the new view, so the saved flip is reapplied
                            // to it.
                            vgTTVVideoContainer.removeAllViews();
                            ttVideoView = new TextureView(this);
                            ttVideoView.setSurfaceTextureListener(BasePlayerActivity.this);
                            vgTTVVideoContainer.addView(ttVideoView);
                            setVideoViewVisible(true);
                            updateVideoFlip((Video) mediaItem);
                        }
                    } else {
                        setVideoViewVisible(true);
                    }
                    // Only mode 0 is re-applied here, because it depends on the video size that
                    // becomes known with the media. The other modes depend only on the container
                    // and were applied in waitForLayout.
                    int ratio = PlaybackPrefs.getVideoRatio(this);
                    if (ratio == 0) {
                        applyVideoRatio(ratio);
                    }
                } else {
                    setVideoViewVisible(false);
                }

            }
        } else {
            ivBgThumb.setVisibility(View.GONE);
            ivSongAvatar.setVisibility(View.GONE);
            setVideoViewVisible(false);
        }
    }

    /**
     * Flip 0 shows the picture normally; any other stored value mirrors it.
     */
    private void updateVideoFlip(Video mediaItem) {
        ttVideoView.setScaleX(mediaItem.getFlip() == 0 ? 1 : -1);
        updateFlipIcon();
    }

    /**
     * The hardware path resizes the SurfaceView itself, while the software path resizes its
     * container, so the TextureView inside follows.
     */
    private void applyVideoRatio(int mode) {
        if (AppSettings.getHardwareRender(this)) {
            applyVideoSize(sfVideoView, mode);
        } else {
            applyVideoSize(vgTTVVideoContainer, mode);
        }
    }

    private void updateMediaInfo() {
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null) {
            duration = mediaItem.getDuration();
            tvMediaTitle.setText(mediaItem.getTitle());
            if (tvSongArtist != null) {
                String artist = mediaItem.getArtistName();
                if (artist != null && !artist.trim().isEmpty()) {
                    tvSongArtist.setText(artist);
                    tvSongArtist.setVisibility(View.VISIBLE);
                } else {
                    tvSongArtist.setVisibility(View.GONE);
                }
            }
            mTvDuration.setText(MediaUtils.formatDuration(duration));
            // The duration is cast to int, and the seek bar then works in milliseconds.
            mSeekBar.setMax((int) duration);
            updateProgress(0);
        }
        // Clears the previous item's subtitle and makes the view visible again, since
        // onSubtitleSelected may have hidden it.
        tvSubtitleContent.setText("");
        tvSubtitleContent.setVisibility(View.VISIBLE);

        updateKeepScreenOn();
    }

    /**
     * Reloads only the two artwork views, using the same source choice as updateBackground.
     * Non-song media is left alone.
     */
    private void updateCoverArt() {
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        if (mediaItem != null && mediaItem.getMediaType() == 1) {
            Song song = (Song) mediaItem;
            if (song.getCphoto()) {
                new CoverLoadTask(this, ivBgThumb, MediaUtils.getCoverFilePath(song.getCursorId())).execute();
            } else {
                Uri sArtworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.getAlbumId());
                new CoverLoadTask(this, ivBgThumb, sArtworkUri).execute();
            }
            MediaUtils.loadSongArt(this, song, R.drawable.ic_img_song_default_square, ivSongAvatar);
        }
    }

    /**
     * Only songs load lyrics. A null or blank result shows the "no lyrics" text, so the view never
     * keeps the previous item's lyrics.
     */
    private void updateLyricText() {
        MediaItem mediaItem = MusicPlayer.getCurrentMedia();
        String lyric = null;
        if (mediaItem != null && mediaItem.getMediaType() == 1) {
            lyric = EditLyricsActivity.loadLyrics((Song) mediaItem);
        }
        if (lyric == null || lyric.trim().isEmpty()) {
            tvLyric.setText(R.string.no_lyrics_included);
        } else {
            tvLyric.setText(lyric);
        }
    }

    private void updatePlayButton() {
        if (MusicPlayer.isPlayingVideo()) {
            mBtnPlayPause.setImageResource(R.drawable.ic_pause_max);
        } else {
            mBtnPlayPause.setImageResource(R.drawable.ic_play_max);
        }
    }

    /**
     * Called after an audio track change, unless the activity is finishing. It hides the loader
     * and stores the chosen track on the video only if it differs, which avoids a needless
     * database write.
     */
    @Override
    protected void onTrackSelected() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        hideLoading(findViewById(R.id.progress_loading), View.INVISIBLE);
        if (pendingVideo != null) {
            if (pendingVideo.getSelectedAudio() != pendingTrackIndex) {
                pendingVideo.setSelectedAudio(pendingTrackIndex);
                DatabaseManager.getInstance().getGreenDAOHelper().updateVideoSelectedAudio(pendingVideo);
            }
        }
    }

    /**
     * Stores the subtitle choice the same way. -2 hides the subtitle view, and any real track
     * shows it emptied so no old line remains.
     */
    @Override
    protected void onSubtitleSelected() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        hideLoading(findViewById(R.id.progress_loading), View.INVISIBLE);
        if (pendingVideo != null) {
            if (pendingVideo.getSelectedSubtitle() != pendingTrackIndex) {
                pendingVideo.setSelectedSubtitle(pendingTrackIndex);
                DatabaseManager.getInstance().getGreenDAOHelper().updateVideoSelectedSubtitle(pendingVideo);
            }
        }
        if (pendingTrackIndex == -2) {
            tvSubtitleContent.setVisibility(View.GONE);
        } else {
            tvSubtitleContent.setVisibility(View.VISIBLE);
            tvSubtitleContent.setText("");
        }
    }

    /**
     * The item's order is its position in the captured list. Pending state is set only when
     * MusicPlayer.removeQueueItem accepts the index, and the loader stays up until
     * onTrackSelected.
     */
    private boolean onAudioItemSelected(ArrayList<TrackItem> tracks, MediaItem video, MenuItem item) {
        int position = item.getOrder();
        int index = tracks.get(position).getTrackIndex();
        if (MusicPlayer.removeQueueItem(index)) {
            pendingVideo = (Video) video;
            pendingTrackIndex = index;
            showLoading(findViewById(R.id.progress_loading), View.INVISIBLE);
        }
        return true;
    }

    /**
     * Hides only the container; the loaded ad and its view stay in their fields.
     */
    protected void hideAds() {
        adsRoot.setVisibility(View.GONE);
    }

    /**
     * Shows the ad only when an ad and its view are both loaded, ads are enabled, the lyric panel
     * is closed and the screen is in portrait. Showing it also closes the brightness panel.
     */
    private void showAdsIfAllowed() {
        if (maxAd == null) {
            return;
        }
        if (lyricContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        if (maxAdView == null || !AdHelper.isAdsEnabled(this)) {
            return;
        }
        adsRoot.setVisibility(View.VISIBLE);
        AdHelper.attachView(this, adsParent, maxAdView);
        vgBrightnessRoot.setVisibility(View.GONE);
    }

    /**
     * Picking the current entry does nothing. Otherwise order 0 stores decoder type 1 and order 1
     * stores type 2, and playback is handled again through MusicPlayer.handleVideoPlayback.
     */
    private static boolean onDecoderItemSelected(int decoderIndex, Video video, MenuItem item) {
        int position = item.getOrder();
        if (position != decoderIndex) {
            if (position == 0) {
                video.setDecoderType(1);
            } else {
                video.setDecoderType(2);
            }
            //update to database
            DatabaseManager.getInstance().getGreenDAOHelper().updateVideoSelectedDecoder(video);
            MusicPlayer.handleVideoPlayback(false);
        }
        return true;
    }

    /**
     * The item's order is the ratio mode. It is saved, applied to the video view and shown on the
     * button in one step.
     */
    private boolean onRatioItemSelected(MenuItem item) {
        int ratio = item.getOrder();
        PlaybackPrefs.setVideoRatio(this, ratio);
        applyVideoRatio(ratio);
        updateRatioIcon(ratio);
        return true;
    }

    /**
     * Order 0 maps to the -2 "no subtitle" code; order n maps to list entry n - 1. The loader is
     * shown only if MusicPlayer accepts the index.
     */
    private boolean onSubtitleItemSelected(ArrayList<TrackItem> tracks, MediaItem video, MenuItem item) {
        int subtitleTrack;
        if (item.getOrder() == 0) {
            subtitleTrack = -2;
        } else {
            subtitleTrack = tracks.get(item.getOrder() - 1).getTrackIndex();
        }
        if (MusicPlayer.removeQueueItemAt(subtitleTrack)) {
            pendingVideo = (Video) video;
            pendingTrackIndex = subtitleTrack;
            showLoading(findViewById(R.id.progress_loading), View.INVISIBLE);
        }

        return true;
    }

    /**
     * updateMediaInfo runs first so the seek bar's maximum is the new duration before progress
     * updates start.
     */
    private void refreshPlayerUi() {
        updateMediaInfo();
        updatePlayButton();
        updateRepeatIcon();
        onResumeUpdates();
        startProgressUpdates();
        updateBackground();
        updateLyricText();
        updateBackgroundPlayIcon();
    }

    /**
     * Restarts the track only when MusicPlayer reports that it took the new Surface.
     */
    private void attachSurface(Surface mSurface) {
        if (MusicPlayer.setVideoSurface(mSurface)) {
            MusicPlayer.restartTrack();
        }
    }

    private void attachSurfaceHolder(SurfaceHolder mSurfaceHolder) {
        if (MusicPlayer.setVideoHolder(mSurfaceHolder)) {
            MusicPlayer.restartTrack();
        }
    }

    /**
     * At most one renderer's view is visible, the one chosen by the hardware-render setting; false
     * hides both.
     */
    private void setVideoViewVisible(boolean visible) {
        if (visible) {
            if (AppSettings.getHardwareRender(this)) {
                sfVideoView.setVisibility(View.VISIBLE);
                ttVideoView.setVisibility(View.GONE);
            } else {
                sfVideoView.setVisibility(View.GONE);
                ttVideoView.setVisibility(View.VISIBLE);
            }
        } else {
            sfVideoView.setVisibility(View.GONE);
            ttVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the frame off the main thread and returns the saved path, or null on failure; the
     * toast appears only for a path and a live activity.
     */
    private void saveSnapshot(Bitmap bitmap) {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Files go under the public Pictures folder in a VideoPlayer subfolder, named by
                // date and time to the second.
                File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File videoPlayerDir = new File(pictureDir, "VideoPlayer");
                videoPlayerDir.mkdirs(); // Ensure directory exists
                // Generate a unique file name using current date and time
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                String currentDateTime = dateFormat.format(new Date());
                String fileName = currentDateTime + ".jpg";
                File imageFile = new File(videoPlayerDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // Saved as JPEG at quality 90, then passed to MediaScanner so it shows up in
                    // galleries.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();
                    String absolutePath = imageFile.getAbsolutePath();
                    MediaScanner.scanFile(BasePlayerActivity.this, absolutePath);
                    return absolutePath;
                } catch (Exception e) {
                    Log.d("VideoPlayer", "save screen shot fail: " + e.getMessage(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null) {
                    if (!isFinishingOrDestroyed()) {
                        MediaUtils.showToast(BasePlayerActivity.this, getString(R.string.msg_save_snap_shot) + " " + s);
                    }
                }
            }
        }.execute();
    }

    /**
     * A periodic task on handler. doWork reads MusicPlayer.getStreamType as the current position
     * in ms and moves the seek bar and time label to it.
     */
    private PeriodicTask progressUpdater = new PeriodicTask() {
        @Override
        protected void doWork() {
            long pos = MusicPlayer.getStreamType();
            updateProgress(pos);
        }

        @Override
        protected void scheduleNext() {
            // Reposts itself every 250 ms until startProgressUpdates or onDestroy clears the
            // handler.
            handler.postDelayed(this, 250);
        }
    };

}
