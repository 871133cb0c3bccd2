/*
 * Runs full-screen video playback on top of BasePlayerActivity, managing control visibility, a
 * screen lock, rotation modes and tap-based seeking. onCreate binds views and creates three
 * Handlers before calling hideControls, which posts a delayed hide while video is playing. Taps on
 * the video area toggle either the control overlay or, when locked, the lock overlay. Taps on the
 * two seek zones count as a double tap when the second arrives within 350 ms; otherwise they fall
 * back to a screen tap after 400 ms. Rotation cycles through free, landscape and portrait, and
 * leaving full screen starts PlayerActivity and finishes this activity.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.safedk.android.utils.Logger;

public class PlayerFullActivity extends BasePlayerActivity {
    /**
     * Static, so it is shared by all instances: it is set in onResume, cleared in onPause and read
     * through isScreenResumed.
     */
    private static boolean resumed = false;

    @BindView(R.id.btn_screen_rotate)
    ImageView btRotate;
    /**
     * Queue for the delayed control hide; every hideControls call empties it before posting, so at
     * most one hide is pending.
     */
    private Handler hideHandler;
    /**
     * While true, screen taps toggle only the lock overlay, and the controls stay hidden until
     * unlock.
     */
    private boolean isScreenLocked;

    @BindView(R.id.ll_continue_seek_next)
    ViewGroup layoutFastSeekNextInfo;

    @BindView(R.id.ll_continue_seek_pre)
    ViewGroup layoutFastSeekPreInfo;

    @BindView(R.id.tool_bar)
    ViewGroup layoutToolbar;
    /**
     * Holds the time of the first tap of a possible double tap. A value of 0 means none is
     * pending; it is reset after a double tap so that a third tap starts a new pair.
     */
    private long lastNextTapTime;
    private long lastPreTapTime;
    /**
     * Holds 0 for free rotation, 1 for landscape and 2 for portrait; any other value is ignored by
     * the three methods that switch on it.
     */
    private int rotationMode;
    /**
     * Hides the seek-count overlays 800 ms after the last seek tap; each new seek tap restarts
     * that delay.
     */
    private Handler seekInfoHandler;
    /**
     * Shared by both directions. It is set to 10 by a double tap and raised by 10 per continue
     * tap, so a double tap followed by two continue taps shows 30.
     */
    private int seekSecondsAccumulated;

    @BindView(R.id.tv_num_second_seek_next)
    TextView tvNumSecondNext;

    @BindView(R.id.tv_num_second_seek_pre)
    TextView tvNumSecondPre;
    /**
     * Holds the pending single-tap action. It is shared by both seek zones, so a tap on one zone
     * cancels a pending single tap from the other.
     */
    private Handler tapHandler;

    @BindView(R.id.layout_controls)
    ViewGroup vgControlBottomContainer;

    @BindView(R.id.ll_ui_player)
    ViewGroup vgControlContainer;

    @BindView(R.id.vg_lock)
    ViewGroup vgLockLayout;

    /**
     * Each call restarts the five-second countdown. When video is not playing nothing is
     * scheduled, so the controls stay visible.
     */
    @Override
    protected void hideControls() {
        cancelHideControls();
        if (MusicPlayer.isPlayingVideo()) {
            this.hideHandler.postDelayed(() -> hideControlsIfAllowed(), 5000L);
        }
    }

    @Override
    public void onPlaybackStarted() {
        super.onPlaybackStarted();
        hideControls();
    }

    @Override
    protected void setupSubtitleFallback() {
        findViewById(R.id.btn_speed).setVisibility(View.GONE);
        this.btnRepeat.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the control container. Hiding it also hides the system bars; showing it brings the
     * bars back and restarts the auto-hide.
     */
    @Override
    protected void hideBrightnessPanel() {
        if (this.vgControlContainer.getVisibility() == View.VISIBLE) {
            this.vgControlContainer.setVisibility(View.GONE);
            hideSystemUi();
        } else {
            this.vgControlContainer.setVisibility(View.VISIBLE);
            showSystemUi();
            hideControls();
        }
    }

    /**
     * When locked, a tap toggles only the lock overlay; when unlocked, it toggles the controls. In
     * both cases the brightness panel is closed afterwards.
     */
    @OnClick({R.id.fl_video_view_container})
    void onClickScreen() {
        if (this.isScreenLocked) {
            if (this.vgLockLayout.getVisibility() == View.VISIBLE) {
                this.vgLockLayout.setVisibility(View.GONE);
                hideSystemUi();
            } else {
                // Showing the lock overlay schedules the same auto-hide, and that auto-hide also
                // hides this overlay while video plays.
                this.vgLockLayout.setVisibility(View.VISIBLE);
                hideControls();
            }
        } else {
            hideBrightnessPanel();
        }
        this.vgBrightnessRoot.setVisibility(View.GONE);
    }

    /**
     * Any open queue popup is dismissed and dropped on every configuration change; ads are hidden
     * only when the new orientation is landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        waitForLayout();
        DialogFragment dialogFragment = this.queuePopup;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            this.queuePopup = null;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideAds();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android P on, the window may lay out into the short-edge display cutout so video
        // can fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_media_player2_full);
        overridePendingTransition(android.R.anim.fade_in, 0);
        ButterKnife.bind(this);
        // The Handlers are created on the main thread, so posted actions run there; they must
        // exist before hideControls below posts to hideHandler.
        this.hideHandler = new Handler();
        this.tapHandler = new Handler();
        this.seekInfoHandler = new Handler();
        this.isScreenLocked = false;
        this.lastNextTapTime = 0L;
        this.lastPreTapTime = 0L;
        this.seekSecondsAccumulated = 0;
        this.rotationMode = 0;
        setupFullscreenWindow();
        hideControls();
        initPlayer();
        this.moreMenu = new FullPlayerPopupMore(this, this, this.mediaRenderer);
        this.moreMenuVideo = new FullVideoPopupMore(this, this);
        updateRotateIcon();
        // Posted so the ad load runs only after onCreate has returned.
        new Handler().post(() -> loadMediumNativeAd());
    }

    /**
     * Example: a first tap at 1000 ms stores 1000 and queues a single tap for 1400 ms. A second
     * tap at 1200 ms gives a gap of 200, under 350, so it seeks 10 seconds forward instead. A
     * second tap at 1450 ms arrives after the single tap has run and starts a new pair.
     */
    @OnClick(2131362225)
    void onDoubleClickSeekNext() {
        long now = System.currentTimeMillis();
        if (now - this.lastNextTapTime < 350) {
            // Cancelling the queued single tap keeps a double tap from also toggling the controls.
            this.tapHandler.removeCallbacksAndMessages(null);
            this.layoutFastSeekNextInfo.setVisibility(View.VISIBLE);
            // Only one direction's overlay shows at a time.
            this.layoutFastSeekPreInfo.setVisibility(View.INVISIBLE);
            this.seekSecondsAccumulated = 10;
            this.tvNumSecondNext.setText("" + this.seekSecondsAccumulated);
            this.seekInfoHandler.removeCallbacksAndMessages(null);
            this.seekInfoHandler.postDelayed(() -> hideNextSeekInfoAfterDelay(), 800L);
            seekByOffset(10, true);
            // Resetting to 0 makes the next tap the first of a new pair rather than a second
            // double tap.
            this.lastNextTapTime = 0L;
            return;
        }
        // A single tap acts as a screen tap once the double-tap window has passed
        this.lastNextTapTime = now;
        this.tapHandler.removeCallbacksAndMessages(null);
        this.tapHandler.postDelayed(() -> onSingleTapNext(), 400L);
    }

    /**
     * Mirrors the forward handler but seeks backward and uses its own last-tap time and overlay.
     */
    @OnClick(2131362224)
    void onDoubleClickSeekPre() {
        long now = System.currentTimeMillis();
        if (now - this.lastPreTapTime < 350) {
            this.tapHandler.removeCallbacksAndMessages(null);
            this.layoutFastSeekNextInfo.setVisibility(View.INVISIBLE);
            this.layoutFastSeekPreInfo.setVisibility(View.VISIBLE);
            this.seekSecondsAccumulated = 10;
            this.tvNumSecondPre.setText("" + this.seekSecondsAccumulated);
            this.seekInfoHandler.removeCallbacksAndMessages(null);
            this.seekInfoHandler.postDelayed(() -> hidePreSeekInfoAfterDelay(), 800L);
            seekByOffset(10, false);
            this.lastPreTapTime = 0L;
            return;
        }
        this.lastPreTapTime = now;
        this.tapHandler.removeCallbacksAndMessages(null);
        this.tapHandler.postDelayed(() -> onSingleTapPre(), 400L);
    }

    /**
     * Each tap on the visible overlay adds 10 to the count and seeks 10 seconds further. Because
     * the hide timer restarts, the overlay stays up while taps keep arriving within 800 ms.
     */
    @OnClick({R.id.ll_continue_seek_next})
    void onFastContinueSeekNext() {
        this.seekSecondsAccumulated += 10;
        this.tvNumSecondNext.setText("" + this.seekSecondsAccumulated);
        this.seekInfoHandler.removeCallbacksAndMessages(null);
        this.seekInfoHandler.postDelayed(() -> hideNextSeekInfoAfterContinue(), 800L);
        seekByOffset(10, true);
    }

    @OnClick({R.id.ll_continue_seek_pre})
    void onFastContinueSeekPre() {
        this.seekSecondsAccumulated += 10;
        this.tvNumSecondPre.setText("" + this.seekSecondsAccumulated);
        this.seekInfoHandler.removeCallbacksAndMessages(null);
        this.seekInfoHandler.postDelayed(() -> hidePreSeekInfoAfterContinue(), 800L);
        seekByOffset(10, false);
    }

    /**
     * Pins the current orientation and hides the controls; the posted auto-hide also hides the
     * lock overlay later if video is playing.
     */
    @OnClick({R.id.btn_lock_screen})
    void onLockScreen() {
        this.vgControlContainer.setVisibility(View.GONE);
        this.vgLockLayout.setVisibility(View.VISIBLE);
        hideControls();
        hideSystemUi();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        this.isScreenLocked = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * The mode is advanced first, then applied, then shown, so orientation and icon always match;
     * for example, mode 2 becomes 0, which frees rotation and shows the plain rotation icon.
     */
    @OnClick({R.id.btn_screen_rotate})
    void onScreenRotate() {
        cycleRotationMode();
        applyRequestedOrientation();
        updateRotateIcon();
    }

    /**
     * Reapplies the orientation chosen by rotationMode, replacing the locked orientation set in
     * onLockScreen.
     */
    @OnClick({R.id.btn_unlock_screen})
    void onUnlockScreen() {
        this.isScreenLocked = false;
        this.vgControlContainer.setVisibility(View.VISIBLE);
        this.vgLockLayout.setVisibility(View.GONE);
        showSystemUi();
        hideControls();
        applyRequestedOrientation();
    }

    /**
     * The base repeat icon update runs only below Android M; from M on this does nothing.
     */
    @Override
    protected void updateRepeatIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.updateRepeatIcon();
        }
    }

    /**
     * Hands playback back to PlayerActivity with start value 2, plus the landscape flag when
     * currently landscape, then finishes so back navigation does not return here.
     */
    @Override
    protected void showOrExitFullScreen() {
        super.showOrExitFullScreen();
        Intent i = new Intent(this.context, PlayerActivity.class);
        i.putExtra("PARAM_START_FROM", 2);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            i.putExtra("PARAM_IS_FULL_LANDSCAPE", true);
        }
        startActivityWithLog(this, i);
        finish();
    }

    /**
     * Back never simply closes this screen; it always goes through the full-screen exit path.
     */
    @Override
    public void onBackPressed() {
        showOrExitFullScreen();
    }

    public static boolean isScreenResumed() {
        return resumed;
    }

    private void loadMediumNativeAd() {
        loadNativeAd(getString(R.string.max_native_medium_player));
    }

    private void cancelHideControls() {
        this.hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The posted hide can run after the activity starts finishing, so it returns early then. It
     * also rechecks playback, because video may have paused during the five-second wait.
     */
    private void hideControlsIfAllowed() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (MusicPlayer.isPlayingVideo()) {
            this.vgLockLayout.setVisibility(View.GONE);
            this.vgControlContainer.setVisibility(View.GONE);
            hideSystemUi();
        }
    }

    private void applyRequestedOrientation() {
        if (this.rotationMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (this.rotationMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (this.rotationMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void cycleRotationMode() {
        if (this.rotationMode == 0) {
            this.rotationMode = 1;
        } else if (this.rotationMode == 1) {
            this.rotationMode = 2;
        } else if (this.rotationMode == 2) {
            this.rotationMode = 0;
        }
    }

    private void updateRotateIcon() {
        if (this.rotationMode == 0) {
            this.btRotate.setImageResource(R.drawable.ic_screen_rotation_24dp);
        } else if (this.rotationMode == 1) {
            this.btRotate.setImageResource(R.drawable.ic_baseline_screen_lock_landscape_24);
        } else if (this.rotationMode == 2) {
            this.btRotate.setImageResource(R.drawable.ic_baseline_screen_lock_portrait_24);
        }
    }

    /**
     * Uses separate system UI flag sets for Lollipop and newer versus older versions.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setSystemUiVisibility(3846);
        } else {
            decorView.setSystemUiVisibility(2054);
        }
    }

    private void showSystemUi() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setSystemUiVisibility(1792);
        } else {
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * Runs only from Lollipop on. On older versions no insets listener is set, so the control
     * layouts get no system-bar padding.
     */
    private void setupFullscreenWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
            window.getDecorView().setSystemUiVisibility(1792);
            ViewCompat.setOnApplyWindowInsetsListener(this.rootView, (v, insets) -> applyWindowInsets(v, insets));
        }
    }

    // Pads the control layouts so they stay clear of the system bars
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // The side insets pad the control container, the top inset pads the toolbar, the bottom
        // inset pads the bottom controls, and the lock overlay takes the sides and top.
        this.vgControlContainer.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
        this.layoutToolbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
        this.vgControlBottomContainer.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        this.vgLockLayout.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0);
        // Consuming the insets stops them from being passed on to child views, which would
        // otherwise pad again.
        return insets.consumeSystemWindowInsets();
    }

    private void hideNextSeekInfoAfterDelay() {
        this.layoutFastSeekNextInfo.setVisibility(View.INVISIBLE);
    }

    private void onSingleTapNext() {
        onClickScreen();
    }

    private void hidePreSeekInfoAfterDelay() {
        this.layoutFastSeekPreInfo.setVisibility(View.INVISIBLE);
    }

    private void onSingleTapPre() {
        onClickScreen();
    }

    private void hideNextSeekInfoAfterContinue() {
        this.layoutFastSeekNextInfo.setVisibility(View.INVISIBLE);
    }

    private void hidePreSeekInfoAfterContinue() {
        this.layoutFastSeekPreInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes a fixed log line and then starts the activity; a null intent is silently ignored
     * after logging.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
