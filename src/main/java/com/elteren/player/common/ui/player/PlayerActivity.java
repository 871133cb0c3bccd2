/*
 * Runs the main media player screen on top of BasePlayerActivity. It binds the shuffle, favorite,
 * cover, equalizer and timer buttons, keeps their look in step with MusicPlayer state, and records
 * in a static flag whether an instance is resumed. When opened from the full-screen player in
 * landscape, it waits five seconds before listening to device orientation. After that, turning the
 * device to landscape with auto-rotate on opens PlayerFullActivity and finishes this screen. The
 * opening animation is picked from an intent extra, and a native ad is requested once creation is
 * done.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.safedk.android.utils.Logger;

import app.sort.MediaItem;

import app.util.MediaUtils;

import app.database.DatabaseManager;

import audio.AudioEffects;

public class PlayerActivity extends BasePlayerActivity {
    /**
     * Static, so isScreenResumed reflects the last onResume or onPause of any instance of this
     * screen.
     */
    private static boolean resumed2;
    @BindView(R.id.btn_shuffle)
    ImageView btnShuffle;
    @BindView(R.id.btn_favorite)
    ImageView btnFavorite;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.btn_change_cover_song)
    ImageView btnChangeCover;

    @BindView(R.id.btn_equalizer)
    ImageView ivEqua;
    /**
     * Stays 0 unless the screen was opened from full screen in landscape, so the five-second wait
     * in onResume applies only to that case.
     */
    private long fullScreenStartTime = 0; // Time this screen was opened from full screen
    private boolean orientationLocked;

    @OnClick(R.id.btn_favorite)
    void onClickFavorite() {
        MediaItem item = MusicPlayer.getCurrentMedia();
        // Toggles favorite state for the current media. An existing favorite is removed and a
        // toast is shown; otherwise the item is added through MusicPlayer. The icon is switched
        // before the database change.
        if (DatabaseManager.getInstance().getGreenDAOHelper().isExistMediaInFavorites(item)) {
            btnFavorite.setImageResource(R.drawable.ic_favorite);
            DatabaseManager.getInstance().getGreenDAOHelper().removeMediaOutFavorite(item);
            MediaUtils.showToastResource(activityContext, R.string.msg_removed_media_from_favorite);
        } else {
            btnFavorite.setImageResource(R.drawable.ic_favorite_active);
            MusicPlayer.addToFavorite(item);
        }
    }

    @OnClick(R.id.btn_shuffle)
    void onClickShuffle() {
        MusicPlayer.resume();
        // Shuffle mode 0 shows the off toast; any other value shows the on toast.
        int shuffleMode = MusicPlayer.getShuffleMode();

        if (shuffleMode == 0) {
            MediaUtils.showToastResource(activityContext, R.string.shuffle_off_toast);
        } else {
            MediaUtils.showToastResource(activityContext, R.string.shuffle_on_toast);
        }
    }

    @OnClick(R.id.btn_change_cover_song)
    void onChangeSongCover() {
        onChangeCover();
    }

    @OnClick(R.id.btn_equalizer)
    void onClickEqualizer() {
        onEqualizer();
    }

    @OnClick(R.id.btn_timer)
    void onClickTimer() {
        onTimer();
    }

    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_player2);
        if (getIntent() != null) {
            // Start source 2 fades in and may arm orientation handling; 1, 3 and any other value
            // slide the screen up from the bottom.
            int startFrom = getIntent().getIntExtra("PARAM_START_FROM", 0);

            switch (startFrom) {
                case 1:
                    overridePendingTransition(R.anim.slide_bottom_top, R.anim.slide_hold);
                    break;
                case 2:
                    overridePendingTransition(android.R.anim.fade_in, 0);
                    boolean enableOrientation = getIntent().getBooleanExtra("PARAM_IS_FULL_LANDSCAPE", false);
                    if (enableOrientation) {
                        fullScreenStartTime = System.currentTimeMillis();
                        // The onResume that follows right after sees less than 5000 ms since
                        // fullScreenStartTime and skips enabling, so only this delayed post turns
                        // the listener on after five seconds.
                        new Handler().postDelayed(this::enableOrientationListener, 5000);
                    }
                    break;
                case 3:
                default:
                    overridePendingTransition(R.anim.slide_bottom_top, R.anim.slide_hold);
                    break;
            }
        }

        // Binding must follow setContentView so that the bound ids exist in the layout.
        ButterKnife.bind(this);
        initPlayer();

        moreMenu = new PlayerPopupMore(this, this, mediaRenderer);
        moreMenuVideo = new VideoPopupMore(this, this);

        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            private int lastOrientation = 0;

            @Override
            public void onOrientationChanged(int orientation) {
                // Changes of under 5 degrees either way from the last handled reading are ignored.
                // For example, with a last reading of 90, a reading of 93 is skipped, while 96 is
                // handled and becomes the new reference.
                if (lastOrientation - orientation > -5 && lastOrientation - orientation < 5) {
                    return;
                }

                lastOrientation = orientation;

                if (isFinishingOrDestroyed()) {
                    disable();
                    return;
                }

                // Switch to full screen when turned to landscape and auto-rotate is on
                try {
                    // Readings of 75 to 105 or 255 to 285 degrees count as landscape. The switch
                    // also needs the system auto-rotate setting to be 1, and the listener is then
                    // disabled so it fires only once.
                    if (((orientation >= 75 && orientation <= 105) || (orientation >= 255 && orientation <= 285))
                            && Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        showOrExitFullScreen();
                        disable();
                    }
                } catch (Exception exc) {
                    // If the setting cannot be read, the listener is disabled and dropped, and
                    // onResume and enableOrientationListener skip it from then on.
                    disable();
                    orientationListener = null;
                }
            }
        };

        // Posted so the ad request runs after onCreate returns, on this thread's Looper.
        new Handler().post(() -> showNativeAd());
    }

    @Override
    protected void setupSubtitleFallback() {
        findViewById(R.id.btn_speed).setVisibility(View.GONE);
        findViewById(R.id.space_speed).setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is off while the screen is paused; onResume turns it back on when the time
        // rule allows.
        resumed2 = false;

        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;

        if (AudioEffects.isEnabled(this)) {
            ivEqua.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.green_common), PorterDuff.Mode.SRC_IN));
        } else {
            ivEqua.clearColorFilter();
        }

        // Only enable orientation once 5 seconds have passed since coming from full screen
        if (orientationListener != null && System.currentTimeMillis() - fullScreenStartTime > 5000) {
            orientationListener.enable();
        }
    }

    @Override
    protected void updateBackground() {
        super.updateBackground();
        updateCoverButtonVisibility();
    }

    @Override
    protected void showHideSeekBanner() {
        // After each call exactly one of the seek banner and the more row is visible; they swap
        // places.
        if (llSeekTo.getVisibility() == View.VISIBLE) {
            llSeekTo.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
        } else {
            llSeekTo.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showOrExitFullScreen() {
        super.showOrExitFullScreen();

        // Replaces this screen with PlayerFullActivity: the new one is started, then this one
        // finishes, so it leaves the back stack.
        Intent intent = new Intent(this, PlayerFullActivity.class);
        PlayerActivity.startActivityWithLog(this, intent);
        finish();
    }

    /**
     * Enables the orientation listener unless the screen is finishing or orientation is locked.
     */
    private void enableOrientationListener() {
        if (isFinishingOrDestroyed()) return;
        // orientationLocked is only read here; while it is true, the delayed enable does nothing.
        if (!orientationLocked) {
            if (orientationListener != null) {
                orientationListener.enable();
            }
        }
    }

    @Override
    protected void onResumeUpdates() {
        // When MusicPlayer.isPrepared() is true, shuffle is disabled and greyed. Otherwise it is
        // enabled and tinted green for mode 1, or left untinted for any other mode. The icon is
        // the same in every case; only the tint differs.
        if (MusicPlayer.isPrepared()) {
            btnShuffle.setEnabled(false);
            btnShuffle.setImageResource(R.drawable.ic_shuffter_sel);
            btnShuffle.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activityContext, R.color.dark_gray), PorterDuff.Mode.SRC_IN));
        } else {
            btnShuffle.setEnabled(true);
            int shuffleMode = MusicPlayer.getShuffleMode();

            if (shuffleMode == 1) {
                btnShuffle.setImageResource(R.drawable.ic_shuffter_sel);
                btnShuffle.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activityContext, R.color.green_common), PorterDuff.Mode.SRC_IN));
            } else {
                btnShuffle.setImageResource(R.drawable.ic_shuffter_sel);
                btnShuffle.clearColorFilter();
            }
        }
    }

    private void updateCoverButtonVisibility() {
        MediaItem item = MusicPlayer.getCurrentMedia();

        // The cover button shows only when there is current media of type 1; no media, or any
        // other type, hides it.
        if (item != null) {
            if (item.getMediaType() == 1) {
                btnChangeCover.setVisibility(View.VISIBLE);
            } else {
                btnChangeCover.setVisibility(View.GONE);
            }
        } else {
            btnChangeCover.setVisibility(View.GONE);
        }
    }

    public static boolean isScreenResumed() {
        return resumed2;
    }

    private void showNativeAd() {
        loadNativeAd(getString(R.string.max_native_medium_player));
    }

    /**
     * Writes a fixed debug log line first, then starts the activity from the given context; a null
     * intent is logged but not started.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
