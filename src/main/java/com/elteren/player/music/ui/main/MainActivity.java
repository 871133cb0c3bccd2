/*
 * MainActivity hosts the main screen: a navigation drawer that swaps four fragments into one
 * container, a player bar that follows the playback service connection, and the ad flow around
 * startup, tab switches and exit. onCreate builds the drawer, shows the video tab, loads media
 * when video permission is granted, registers on EventBus and defers ad SDK setup by 100 ms.
 * Interstitials gate navigation: showInterstitialThen stores a Runnable in
 * pendingInterstitialAction, and the IronSource listener runs it when the ad closes or fails to
 * show, or parks it in resumeAction for onResume if the activity is not resumed. While the first
 * interstitial loads, a splash overlay is shown; finishSplash removes it on ad ready, load
 * failure, exception or a 4-second timeout. A back press first leaves settings or playlist for the
 * main tab, then waits for the exit ad, shows the exit dialog or finishes.
 */
package com.elteren.player.music.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdFlowManager;

import app.base.PlaybackActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.elteren.music.video.player.R;
import com.elteren.player.BaseApplication;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.common.ui.player.PopupBottomQueue;
import com.elteren.player.playlist.list.PlaylistFragment;
import com.elteren.player.setting.RemoveAdsActivity;
import com.elteren.player.setting.SettingGlobalFragment;
import com.elteren.player.video.ui.main.VideoHomeFragment;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import app.config2.AppSettings;

import app.event.EventMessage;
import app.event.EventType;

import ui.fragments.BaseAdFragment;

import app.holder.FlagHolder;
import app.holder.StringHolder;

import java.util.ArrayList;

import navigation.ActivityLauncher;

import library.LibraryPresenter;
import library.LibraryView;

import app.network.LocaleHelper;

import app.media.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import state.AppState;
import state.PlayerState;

import app.theme.ThemeColors;
import app.theme.ThemeManager;

import app.util.AdHelper;
import app.util.EuConsentHelper;
import app.util.FragmentNavigator;
import app.util.MediaUtils;
import app.util.NativeAdCache;
import app.util.RemoteConfigHelper;
import app.util.SdkVersionHelper;

/**
 * Extends PlaybackActivity, whose onPlayerConnected and onPlayerDisconnected hooks drive the
 * player bar, and attaches itself to LibraryPresenter through LibraryView so the presenter can
 * report permission denial back.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends PlaybackActivity implements LibraryView, PlayerSongView.PlayerSongListener {

    private static final String TAG = "Main";
    /**
     * Static so it can be read without an instance; it stays true until onCreate clears it and is
     * set again in onDestroy.
     */
    public static boolean activityDestroyed = true;
    /**
     * One-shot switch for onRestoreInstanceState: when set, the next restore skips both super and
     * the PLAYER flag, then resets this to false.
     */
    public static boolean skipRestore = false;

    /**
     * Set by checkScreenSize: false when the screen is at most 330 dp wide or at most 460 dp tall.
     * Static, so the last created instance decides it.
     */
    public static boolean isWideScreen = true;

    @BindView(R.id.fr_layout_main)
    FrameLayout mFrameMain;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;

    private PlayerSongView mPlayerSongView;
    private LibraryPresenter mMainPresenter;

    private Handler handler;
    private Drawer drawer;
    /**
     * 0 means video permission not yet requested, 1 means requested from onResume, 2 means
     * requested again from the snackbar. Only state 1 shows the snackbar, so a second denial shows
     * just the toast.
     */
    private int storageRequestState;
    private FirebaseAnalytics mFirebaseAnalytics;
    private EuConsentHelper uiHelper;

    private PopupBottomQueue queueDialog;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    public boolean isSplashLoading = false;
    /**
     * Starts false and is set false again by showSplashScreen. handleAdReady,
     * finishSplashAfterLoadFail and onSplashTimeout check it so the splash is ended by only one of
     * them.
     */
    private boolean splashFinished;
    private DialogFragment exitDialog;
    public boolean adsPending = false;
    /**
     * Destroyed through NativeAdCache in onDestroy via releaseNativeAds.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Set by showInterstitialThen and reset to null only in loadInterstitialAd. While it is
     * non-null, isInterstitialReady reports false, so navigation goes straight through without an
     * ad, and finishSplash does not schedule the pro prompt.
     */
    private Runnable pendingInterstitialAction = null;
    /**
     * Follow-up of an interstitial that closed while the activity was not resumed; onResume runs
     * it once and clears it.
     */
    private Runnable resumeAction = null;

    /**
     * Last main tab, VIDEO_MAIN or MUSIC_HOME. Playlist and settings leave it unchanged, so
     * handleBackNavigation can pick the drawer item to return to.
     */
    private String currentTab = "VIDEO_MAIN";
    @BindView(R.id.main_screen)
    View mainScreen;

    // Polls until the exit ad flow is done, then closes the activity
    private Runnable exitPoller = new Runnable() {
        @Override
        public void run() {
            // Rechecks every 100 ms on the same handler. onDestroy removes this callback, so the
            // polling cannot call finish after the activity is destroyed.
            if (AdFlowManager.isExitAdDone()) {
                finish();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The handler is created lazily on the first back press that has to wait. The same instance is
     * what onDestroy cleans up, and the first check runs 100 ms later, not at once.
     */
    private void scheduleExitCheck() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(exitPoller, 100);
    }

    /**
     * Builds the header and four drawer items and keeps the Drawer in a field for the menu button,
     * back handling and theme changes. The drawer is three quarters of the screen width in pixels,
     * for example 1080 px gives 810 px. savedInstanceState goes to both builders so they can
     * restore their own state on recreation.
     */
    private void setupDrawer(Bundle savedInstanceState) {
        // The slider gradient comes from the selected theme's start and end colors; the
        // CHANGE_THEME event rebuilds it the same way.
        ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();

        GradientDrawable gradientDrawable = MediaUtils.createGradientDrawable(this,
                themeColors.startColor, themeColors.endColor);
        IProfile profile = new ProfileDrawerItem()
                .withName(getString(R.string.app_name_new))
                .withEmail(getString(R.string.lbl_app_version) + " 2.5")
                .withIcon(R.mipmap.ic_launcher)
                .withIdentifier(1);

        // Create the AccountHeader (Profile)
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.background)
                .withCompactStyle(false)
                .addProfiles(profile)
                .withTextColor(ContextCompat.getColor(this, com.ironsource.sdk.mediation.R.color.white))
                .withSelectionListEnabled(false)
                .withSavedInstance(savedInstanceState)
                .build();

        final int white = ContextCompat.getColor(this, com.ironsource.sdk.mediation.R.color.white);
        final int greenColor = ContextCompat.getColor(this, R.color.green_common);
        // The order passed to addDrawerItems fixes the positions that the click switch and
        // handleBackNavigation use: 1 video, 2 music, 3 playlist, 4 settings. Position 1 is
        // selected at start, matching the video tab shown in onCreate.
        SecondaryDrawerItem item = new SecondaryDrawerItem()
                .withName(R.string.navigation_menu_item_video)
                .withIcon(R.drawable.ic_video_menu)
                .withSelectedIcon(R.drawable.ic_video_menu_selected)
                .withIconColor(white)
                .withSelectable(true)
                .withSelectedColor(greenColor);
        SecondaryDrawerItem songItem = new SecondaryDrawerItem()
                .withName(R.string.type_music)
                .withIcon(R.drawable.ic_music_menu_white_24dp)
                .withSelectedIcon(R.drawable.ic_music_menu_selected_24dp)
                .withIconColor(white)
                .withSelectedColor(greenColor)
                .withSelectable(true);
        SecondaryDrawerItem item1 = new SecondaryDrawerItem()
                .withName(R.string.tab_playlist_title)
                .withIcon(R.drawable.ic_playlist_play_24dp)
                .withSelectedIcon(R.drawable.ic_playlist_play_selected_24dp)
                .withIconColor(white)
                .withSelectedColor(greenColor)
                .withSelectable(true);

        SecondaryDrawerItem item2 = new SecondaryDrawerItem()
                .withName(R.string.toolbar_settings)
                .withIcon(R.drawable.ic_settings_24dp)
                .withSelectedIcon(R.drawable.ic_settings_selected_24dp)
                .withIconColor(white)
                .withSelectedColor(greenColor)
                .withSelectable(true);

        //create the drawer and remember the `Drawer` result object
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withDrawerWidthPx(SdkVersionHelper.getScreenWidth(this) * 3 / 4)
                .withSliderBackgroundDrawable(gradientDrawable)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        item,
                        songItem,
                        item1,
                        item2
                )
                .withSelectedItemByPosition(1)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Each branch does nothing when a fragment with that tag is already
                        // present, so tapping the current tab does not recreate it. The video tab
                        // never waits for an ad; the other three show a ready interstitial first
                        // and navigate in its follow-up.
                        switch (position) {
                            case 1:
                                if (getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN") == null) {
                                    showVideoHome();
                                }
                                break;
                            case 2:
                                if (getSupportFragmentManager().findFragmentByTag("MUSIC_HOME") == null) {
                                    if (isInterstitialReady()) {
                                        showInterstitialThen(this::showMusicHome);
                                    } else {
                                        showMusicHome();
                                    }
                                }
                                break;
                            case 3:
                                if (getSupportFragmentManager().findFragmentByTag("PLAYLIST") == null) {
                                    if (isInterstitialReady()) {
                                        showInterstitialThen(this::showPlaylist);
                                    } else {
                                        showPlaylist();
                                    }
                                }
                                break;
                            case 4:
                                if (getSupportFragmentManager().findFragmentByTag("SETTING_MAIN") == null) {
                                    if (isInterstitialReady()) {
                                        showInterstitialThen(this::showSettings);
                                    } else {
                                        showSettings();
                                    }
                                }
                                break;
                        }
                        // Returning false leaves the click unconsumed, so the drawer library
                        // applies its default handling.
                        return false;
                    }

                    // Inside the anonymous listener, this::showPlaylist refers to the listener, so
                    // these wrappers forward to the activity's own methods.
                    private void showPlaylist() {
                        MainActivity.this.showPlaylist();
                    }

                    private void showMusicHome() {
                        MainActivity.this.showMusicHome();
                    }

                    private void showSettings() {
                        MainActivity.this.showSettings();
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * The title and currentTab change at once, but the fragment swap is posted to a later turn of
     * the main loop. showMusicHomeFragment checks again that the activity is not finishing when it
     * runs.
     */
    private void showMusicHome() {
        // The locale is applied before the title is set, so the string resource is looked up in
        // that locale; the other tab methods do the same.
        LocaleHelper.applyLocale(this);
        tvToolbarTitle.setText(R.string.type_music);
        currentTab = "MUSIC_HOME";
        new Handler().post(this::showMusicHomeFragment);
    }

    private void openPlayer() {
        startActivity(new Intent(activityContext, PlayerActivity.class));
    }

    /**
     * Leaves currentTab unchanged, so a back press returns to whichever main tab was open before.
     */
    private void showPlaylist() {
        LocaleHelper.applyLocale(this);
        tvToolbarTitle.setText(R.string.tab_playlist_title);
        FragmentNavigator.showFragment(PlaylistFragment.newInstance(), false, "PLAYLIST", getSupportFragmentManager(), R.id.fr_layout_main);
    }

    private void showSettings() {
        LocaleHelper.applyLocale(this);
        tvToolbarTitle.setText(R.string.toolbar_settings);
        FragmentNavigator.showFragment(SettingGlobalFragment.newInstance(), false, "SETTING_MAIN", getSupportFragmentManager(), R.id.fr_layout_main);
    }

    /**
     * Used by the drawer. Unlike showVideoTab, it applies the locale and records VIDEO_MAIN in
     * currentTab but does not redraw the theme background.
     */
    private void showVideoHome() {
        LocaleHelper.applyLocale(this);
        tvToolbarTitle.setText(R.string.navigation_menu_item_video);
        currentTab = "VIDEO_MAIN";
        FragmentNavigator.showFragment(VideoHomeFragment.newInstance(), false, "VIDEO_MAIN", getSupportFragmentManager(), R.id.fr_layout_main);
    }

    /**
     * Hides the shared banner view and clears the static reference so no later screen reuses it.
     * It then drops the exit banner before the base class releases its own views.
     */
    @Override
    public void releaseAdViews() {
        if (NativeAdCache.bannerAdView != null) {
            NativeAdCache.bannerAdView.setVisibility(View.GONE);
            NativeAdCache.bannerAdView = null;
        }
        hideExitBanner();
        super.releaseAdViews();
    }

    @OnClick(R.id.tv_menu)
    void OnClickMenu() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            drawer.openDrawer();
        }
    }

    /**
     * The toast appears on every denial. The indefinite snackbar appears only after the automatic
     * request from onResume (state 1). Its Grant action moves the state to 2 before asking again,
     * so a second denial gets only the toast.
     */
    @Override
    public void showPermissionDenied() {
        MediaUtils.showToastResource(activityContext, R.string.lbl_alert_storage_permission_denied);
        if (storageRequestState == 1) {
            Snackbar snackbar = Snackbar.make(mainScreen, getString(R.string.lbl_permission_storage_denied), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.lbl_grant), view -> {
                        storageRequestState = 2;
                        mMainPresenter.requestVideoPermission();
                    });
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.green_common));
            snackbar.show();

        }
    }

    /**
     * Posted 100 ms after onCreate and skipped if the activity is already finishing. MAX starts
     * only when ads are enabled and the cooldown is over. An exception is logged and reported to
     * Crashlytics, so startup continues without ads.
     */
    protected void initAdSdkSafely() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (AdHelper.isAdsEnabled(this) && AppSettings.isAdsCooldownOver(this)) {
            try {
                initMaxSdk();
            } catch (Exception e) {
                Log.d("VideoPlayer_Ads", "init max sdk error: " + e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    @Override
    public void onPlayerConnected() {
        super.onPlayerConnected();
        // The player bar is created and added only once. Later reconnects show it again and
        // re-add its listener, and a disconnect only hides it and removes its listener.
        if (mPlayerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            mPlayerSongView = new PlayerSongView(activityContext);
            mPlayerSongView.setEventListener(this);
            frPlayerControls.addView(mPlayerSongView);
            addListener(mPlayerSongView);
        } else {
            mPlayerSongView.setVisibility(View.VISIBLE);
            addListener(mPlayerSongView);
        }
    }

    /**
     * Runs on create and on MAIN_TAB_CHANGE. It reapplies the theme background but leaves
     * currentTab as it is.
     */
    public void showVideoTab() {
        applyThemeBackground(mainScreen);
        tvToolbarTitle.setText(R.string.navigation_menu_item_video);
        FragmentNavigator.showFragment(VideoHomeFragment.newInstance(), false, "VIDEO_MAIN", getSupportFragmentManager(), R.id.fr_layout_main);
    }

    /**
     * With an interstitial ready, the player opens 250 ms after the ad's follow-up runs, and only
     * if the activity is still resumed. Otherwise PlayerActivity starts at once.
     */
    @Override
    public void onOpenRequested() {
        if (isInterstitialReady()) {
            showInterstitialThen(this::openPlayerDelayed);
        } else {
            openPlayer();
        }
    }

    /**
     * Each request code is checked on its own. 1234 with RESULT_OK posts A_SONG_ADDED_AFTER_CUT.
     * For 1002, the lockscreen setting is set to match whether overlay permission is now granted.
     * 1111 and 11121 only toast when it is missing. 10 sends a broadcast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new EventMessage(EventType.A_SONG_ADDED_AFTER_CUT));
            }
        }
        if (requestCode == 1002) {
            if (!RuntimePermissions.checkOverlayPermission(activityContext)) {
                UtilsLib.showToast(getActivityContext(), getString(R.string.msg_overlay_permission_denied));
                AppSettings.setOnOffPlayLockscreen(activityContext, false);
            } else {
                AppSettings.setOnOffPlayLockscreen(activityContext, true);
            }
        }
        if (requestCode == 1111) {
            if (!RuntimePermissions.checkOverlayPermission(activityContext)) {
                UtilsLib.showToast(getActivityContext(), getString(R.string.msg_overlay_permission_denied));
            }
        }
        if (requestCode == 11121) {
            if (!RuntimePermissions.checkOverlayPermission(activityContext)) {
                UtilsLib.showToast(getActivityContext(), getString(R.string.msg_overlay_permission_denied));
            }
        }
        if (requestCode == 10) {
            Intent intent = new Intent("action.song.helper.WRITESYSTEM");
            // setPackage makes the broadcast explicit, so only receivers in that package can get
            // it.
            intent.setPackage("com.elteren.music.video.player");
            sendBroadcast(intent);
        }
    }

    /**
     * Checks run in a fixed order. A visible ad fragment swallows the press. Settings or playlist
     * go back to the main tab. A pending exit ad is polled until done, then the activity finishes.
     * The exit dialog shows only when the exit banner is visible, the user has not opted out and
     * ads are enabled. Otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (BaseAdFragment.hasVisibleAdFragment(getSupportFragmentManager())) {
            return;
        }
        if (handleBackNavigation()) {
            return;
        }
        if (AdFlowManager.shouldWaitForExitAd(this)) {
            scheduleExitCheck();
        } else if (isExitBannerVisible() && !DialogExitFragment.isNeverShowAgain(this) && AdHelper.isAdsEnabled(this))  {
            requestExit();
        } else {
            finish();
        }
    }

    /**
     * Selecting a drawer position with the fire flag runs onItemClick, so the normal tab logic
     * does the swap, and the music position may show an interstitial first. For example, playlist
     * opened after music leaves currentTab at MUSIC_HOME, so position 2 is chosen. Returns true so
     * the press is consumed.
     */
    private boolean handleBackNavigation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("SETTING_MAIN") != null ||
                fragmentManager.findFragmentByTag("PLAYLIST") != null) {
            if ("MUSIC_HOME".equals(currentTab)) {
                drawer.setSelectionAtPosition(2, true);
            } else {
                drawer.setSelectionAtPosition(1, true);
            }
            return true;
        }
        return false;
    }

    private void requestExit() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation, so onResume requests video permission again for a new instance.
        storageRequestState = 0;
        activityDestroyed = false;
        // Turns off DebugLog output for the rest of the process.
        DebugLog.DEBUG = false;

        AppSettings.getFirstOpenTime(this);
        RemoteConfigHelper.initRemoteConfig(this);
        uiHelper = new EuConsentHelper(this);
        uiHelper.requestConsent(null);
        initBaseComponents();
        // Action that are only executed once
        if (savedInstanceState == null) {
            // Only on a fresh start. A recreation with saved state, such as a rotation, does not
            // show the splash ad again.
            AdFlowManager.showSplashAd(this);
        }
        setContentView(R.layout.activity_main);
        // Must come before any use of the @BindView fields; setupDrawer follows, and showVideoTab,
        // onPlayerConnected and the splash methods all touch bound views.
        ButterKnife.bind(this);
        activityContext = getActivityContext();
        AppState.launching = true;
        PlayerState.initialize(this);
        // Clear the launching flag after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppState.launching = false;
            }
        }, 2000);

        setupDrawer(savedInstanceState);
        checkScreenSize();

        // Fills the application context only if nothing has set it yet.
        if (BaseApplication.appContext == null) {
            BaseApplication.appContext = getApplicationContext();
        }

        mMainPresenter = new LibraryPresenter(activityContext);
        mMainPresenter.attachView(this);

        showVideoTab();
        // Without video permission nothing is loaded here, and handleStartup skips the splash and
        // the prompts. With both permissions, songs are loaded; with only video permission,
        // videos.
        boolean hasVideoPermission = MediaUtils.hasVideoPermission(this);
        if (hasVideoPermission) {
            if (!MediaUtils.hasAudioPermission(this)) {
                mMainPresenter.loadVideos();
            } else {
                mMainPresenter.loadSongs();
            }
        }

        // Registered only after the views and presenter exist, because MAIN-thread subscribers use
        // both. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Marked not ready until the MAX initialization callback sets it back to true.
        AdHelper.setNativeAdReady(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAdSdkSafely();
            }
        }, 100);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        handleStartup(hasVideoPermission);
    }

    /**
     * Converts pixels to dp by dividing by density. For example, 720 x 1280 px at density 2.0
     * gives 360 x 640 dp, which counts as wide, while 480 x 800 px at 1.5 gives 320 x 533 dp,
     * which does not, since 320 is at most 330. If anything throws, the previous value is kept.
     */
    private void checkScreenSize() {
        DisplayMetrics dm = null;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            dm = new DisplayMetrics();
            display.getMetrics(dm);
            float density = getResources().getDisplayMetrics().density;
            float screenWidth = dm.widthPixels / density;
            float screenHeight = dm.heightPixels / density;

            if ((screenWidth <= 330) || (screenHeight <= 460)) {
                isWideScreen = false;
            } else {
                isWideScreen = true;
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the static flag and removes the pending exit poller before anything else is torn
        // down, so a queued check cannot call finish on a destroyed activity.
        Log.d(TAG, "Dana: onDestroy");
        activityDestroyed = true;
        if (handler != null) {
            handler.removeCallbacks(exitPoller);
        }
        // Matches the register call in onCreate; the presenter is detached and native and exit ads
        // are released before the base class is destroyed.
        EventBus.getDefault().unregister(this);
        mMainPresenter.detachView();
        releaseNativeAds();
        hideExitBanner();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType event) {
        // Each event type is tested in its own if, so exactly the matching branch runs.
        if (event == EventType.MAIN_TAB_CHANGE) {
            showVideoTab();
            // After switching to the video tab, SONG_LIST_CHANGED is posted so other subscribers
            // can refresh.
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
        if (event == EventType.REQUEST_PERMISSION) {
            StorageUtils.showPermissionOverlay(this);
        }
        if (event == EventType.CHANGE_THEME) {
            applyThemeBackground(mainScreen);
            if (drawer != null) {
                ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();
                GradientDrawable gradientDrawable = MediaUtils.createGradientDrawable(this,
                        themeColors.startColor, themeColors.endColor);
                // Replaces only the slider background, so the drawer follows the new theme without
                // being rebuilt.
                drawer.getSlider().setBackground(gradientDrawable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder event) {
        // The event's payload is ignored. A queue sheet that is already visible blocks a new one,
        // so repeated events do not stack sheets.
        if (queueDialog != null && queueDialog.isVisible()) return;
        queueDialog = new PopupBottomQueue(true);
        queueDialog.show(getSupportFragmentManager(), queueDialog.getTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringHolder event) {
        // A tap on the song that is playing opens the player.
        onOpenRequested();
    }

    /**
     * When skipRestore is set, super is not called, so saved view state is not restored this once.
     * Otherwise the PLAYER boolean, false if absent, is copied into PlayerState.playerVisible.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (skipRestore) {
            skipRestore = false;
        } else {
            super.onRestoreInstanceState(savedInstanceState);
            // Restore state members from saved instance
            PlayerState.playerVisible = savedInstanceState.getBoolean("PLAYER");
            Log.d("MainActivity", "Dana: onRestoreInstanceState " + PlayerState.playerVisible);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppState.foreground = true;
        isSplashLoading = false;
        AppState.paused = false;
        // The permission is requested automatically only while the state is 0, so at most once per
        // activity instance.
        if (storageRequestState == 0) {
            if (!MediaUtils.hasVideoPermission(this)) {
                storageRequestState = 1;
                mMainPresenter.requestVideoPermission();
            }
        }
        // ADJUST_NOTHING keeps the layout from resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // An interstitial follow-up that arrived while paused runs here once and is then cleared,
        // so it cannot repeat on a later resume.
        if (resumeAction != null) {
            resumeAction.run();
            resumeAction = null;
        }
    }


    /**
     * Returns false without a dialog when ads are disabled, and the caller then shows the rate
     * dialog instead. "No thanks" sets GET_PRO_APP_VERSION_DISABLE, which makes showProPromptIfDue
     * skip the launch counter for good.
     */
    public boolean showRemoveAdsDialog() {
        if (!AdHelper.isAdsEnabled(this)) return false;
        new MaterialDialog.Builder(this)
                .title(R.string.lb_remove_ads)
                .content(R.string.iap_help)
                .neutralText(getString(R.string.lbl_later))
                .positiveText(getString(com.ironsource.sdk.mediation.R.string.ok))
                .onPositive((dialog, which) -> ActivityLauncher.startActivity(this, RemoveAdsActivity.class))
                .negativeText(getString(R.string.lbl_no_thanks))
                .onNegative((dialog, which) -> {
                    SharedPreference.setBoolean(getActivityContext(), "GET_PRO_APP_VERSION_DISABLE", true);
                })
                .build()
                .show();
        return true;
    }

    /**
     * A click handler makes the progress view clickable, so taps on it are consumed there instead
     * of reaching the views beneath.
     */
    @OnClick(R.id.tv_progress)
    void fakeClickProgress() {

    }

    @Override
    public void onPlayerDisconnected() {
        super.onPlayerDisconnected();
        // Only hides the bar and removes its listener; onPlayerConnected shows it again on
        // reconnect.
        if (mPlayerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            mPlayerSongView.setVisibility(View.GONE);
            removeListener(mPlayerSongView);
        }
    }

    /**
     * Runs on the main thread through loadInterstitialSafely, so the Handler created here posts to
     * the main loop; every callback hops through it before touching UI. The listener stays
     * registered with IronSource, so later showInterstitial calls also report through it.
     * pendingInterstitialAction is cleared before the load starts.
     */
    private void loadInterstitialAd() {
        initIronSource();
        Handler mainHandler = new Handler();
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // A zero delay still defers handleAdReady to a later turn of the main loop.
                mainHandler.postDelayed(this::handleAdReady, 0);
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                mainHandler.post(this::finishSplashAfterLoadFail);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                // Records in AppSettings that a full-screen ad was shown.
                AppSettings.markFullAdsShown(MainActivity.this);
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                // A failed show still runs the pending action, so navigation is not lost when the
                // ad cannot appear.
                mainHandler.post(this::continueAfterAdFailure);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                mainHandler.post(this::continueAfterAd);
            }

            // Acts only while the splash is up; later ready callbacks are ignored. When resumed,
            // splashFinished is set first so the 4-second timeout does not remove the splash under
            // the ad, and the splash ends once the ad closes. Because finishSplashAfterAd then
            // stays in pendingInterstitialAction, finishSplash does not schedule the pro prompt
            // after a splash ad. When not resumed, the splash simply ends.
            private void handleAdReady() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (!splashFinished) {
                    if (resumed) {
                        splashFinished = true;
                        showInterstitialThen(this::finishSplashAfterAd);
                    } else {
                        finishSplash();
                    }
                }
            }

            // After a load failure pendingInterstitialAction is still null, so finishSplash goes
            // on to schedule the pro prompt.
            private void finishSplashAfterLoadFail() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (!splashFinished) {
                    finishSplash();
                }
            }

            private void continueAfterAd() {
                runPendingAction();
            }

            private void continueAfterAdFailure() {
                runPendingAction();
            }

            private void finishSplashAfterAd() {
                finishSplash();
            }
        });

        pendingInterstitialAction = null;
        IronSource.loadInterstitial();
    }

    /**
     * Skipped for users who chose never to see the exit dialog and for pro users. Any exception is
     * logged and reported, so SDK startup is not interrupted.
     */
    private void loadExitAds() {
        if (DialogExitFragment.isNeverShowAgain(this) || AdFlowManager.isProUser(this)) {
            return;
        }
        try {
            loadExitBanner();
        } catch (Exception e) {
            Log.d("VideoPlayer_Ads", "load exit ads max error: " + e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void initMaxSdk() {
        // The mediation provider is set before initialization. The callback marks native ads
        // ready, posts MAX_SDK_INITED for other screens, and only then loads the exit banner.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                AdHelper.setNativeAdReady(true);
                EventBus.getDefault().post(new EventMessage(EventType.MAX_SDK_INITED));
                loadExitAds();
            }
        });
    }

    private void loadExitBanner() {
        // The old reference is cleared first, so isExitBannerVisible stays false until the new
        // banner has loaded.
        NativeAdCache.maxAdView = null;
        if (!AdHelper.isAdsEnabled(this)) {
            return;
        }
        NativeAdCache.maxAdView = AdHelper.createMrecView(activityContext, getString(R.string.max_banner_medium_exit), new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The banner becomes VISIBLE only here. onBackPressed uses that visibility to
                // choose between the exit dialog and finishing directly.
                if (NativeAdCache.maxAdView != null) {
                    NativeAdCache.maxAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                // A click hides and drops the banner, so the next back press finishes without the
                // exit dialog, and the click is recorded in AppSettings.
                hideExitBanner();
                AppSettings.markAdsClicked(MainActivity.this);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });
    }

    /**
     * Stops auto-refresh and clears the static reference; it does nothing when the banner is
     * already cleared. Called on banner click, from releaseAdViews and from onDestroy.
     */
    private void hideExitBanner() {
        if (NativeAdCache.maxAdView != null) {
            NativeAdCache.maxAdView.setVisibility(View.GONE);
            NativeAdCache.maxAdView.stopAutoRefresh();
            NativeAdCache.maxAdView = null;
        }
    }

    /**
     * Static so other code can ask without an instance. True only after the banner has loaded and
     * before it is hidden or cleared.
     */
    public static boolean isExitBannerVisible() {
        return NativeAdCache.maxAdView != null && NativeAdCache.maxAdView.getVisibility() == View.VISIBLE;
    }

    private void initIronSource() {
        IronSource.init(this, getString(R.string.is_app_id), IronSource.AD_UNIT.INTERSTITIAL);
    }

    private boolean isInterstitialReady() {
        // A pending action blocks a new interstitial even when IronSource has one ready.
        return pendingInterstitialAction == null && IronSource.isInterstitialReady();
    }

    private void openPlayerDelayed() {
        // The player opens 250 ms after the interstitial's follow-up runs.
        new Handler().postDelayed(this::openPlayerAfterAd, 250);
    }

    private void openPlayerAfterAd() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // If the activity is not resumed at that moment, the player is not opened and nothing is
        // deferred.
        if (resumed) {
            openPlayer();
        }
    }

    /**
     * Without video permission neither the splash nor any prompt appears. When ads are enabled and
     * a full ad is due, the splash shows and the interstitial load is posted to the next loop
     * turn. Otherwise the pro prompt is scheduled 500 ms later.
     */
    private void handleStartup(boolean hasVideoPermission) {
        if (!hasVideoPermission) {
            return;
        }
        if (AdHelper.isAdsEnabled(this) && AppSettings.isFullAdsShowDue(this)) {
            showSplashScreen();
            new Handler().post(this::loadInterstitialSafely);
        } else {
            scheduleProPrompt();
        }
    }

    private void loadInterstitialSafely() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // If loading throws, the exception is reported and the splash is removed at once instead
        // of waiting for the timeout.
        try {
            loadInterstitialAd();
        } catch (Exception e) {
            Log.d("VideoPlayer_Ads", "load full ironsource fail: " + e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            finishSplash();
        }
    }

    private void scheduleProPrompt() {
        new Handler().postDelayed(this::showProPromptIfDue, 500);
    }

    /**
     * Can be reached from several paths, and each caller checks splashFinished first. This hides
     * the overlay and loader, then schedules the pro prompt only when no interstitial follow-up is
     * pending.
     */
    private void finishSplash() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        splashFinished = true;
        rlSplash.setVisibility(View.GONE);
        hideLoading(mProgressLoading, 1);
        if (pendingInterstitialAction == null) {
            scheduleProPrompt();
        }
    }

    private void releaseNativeAds() {
        NativeAdCache.destroyCachedAds();
        NativeAdCache.destroyAds(nativeAds);
    }

    private void showExitDialog() {
        try {
            // A dialog already shown under the same tag is removed in the same transaction. Adding
            // to the back stack lets a back press dismiss the dialog. If the transaction throws,
            // the activity finishes instead.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            exitDialog = DialogExitFragment.newInstance();
            exitDialog.show(ft, "dialogExitApp");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Runs the follow-up now when resumed, or hands it to onResume. The field itself is not
     * cleared here.
     */
    private void runPendingAction() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (pendingInterstitialAction != null) {
            if (resumed) {
                pendingInterstitialAction.run();
            } else {
                resumeAction = pendingInterstitialAction;
            }
        }
    }

    private void showInterstitialThen(Runnable action) {
        // Stored before showing, so the close or failure callback finds it.
        pendingInterstitialAction = action;
        IronSource.showInterstitial();
    }

    private void showSplashScreen() {
        rlSplash.setVisibility(View.VISIBLE);
        showLoading(mProgressLoading, 1);
        splashFinished = false;
        // The splash stays at most 4000 ms; onSplashTimeout ends it if nothing else has.
        new Handler().postDelayed(this::onSplashTimeout, 4000);
    }

    private void onSplashTimeout() {
        if (!splashFinished && !isFinishingOrDestroyed()) {
            finishSplash();
        }
    }

    /**
     * Runs 500 ms after startup or after the splash. The stored counter is incremented on every
     * call unless the user declined. Starting from 0, the first run stores 1; the sixth shows the
     * dialog and stores 10, so the next dialogs come at 20, 30 and so on, and 1000 resets the
     * counter to 10. When the remove-ads dialog is not shown, the rate dialog is offered instead,
     * so at most one of the two appears.
     */
    private void showProPromptIfDue() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        boolean proShown = false;
        boolean disableRemoveAds = SharedPreference.getBoolean(getActivityContext(), "GET_PRO_APP_VERSION_DISABLE", false);
        if (!disableRemoveAds) {
            // Launch counter; the remove-ads dialog is offered on the 6th launch and on every 10th one
            int appRunAmount = SharedPreference.getInt(getActivityContext(), "GET_PRO_APP_VERSION", 0) + 1;
            boolean dialogToggled = false;
            // The first-open check keeps the dialog off the very first run, even when the count
            // would match.
            if (appRunAmount > 0 && (appRunAmount == 6 || (appRunAmount % 10 == 0)) && !AppSettings.getFirstAppOpened(activityContext)) {
                if (appRunAmount == 6 || appRunAmount == 1000) {
                    SharedPreference.setInt(getActivityContext(), "GET_PRO_APP_VERSION", 10);
                    dialogToggled = true;
                }
                proShown = showRemoveAdsDialog();
            }
            if (AppSettings.getFirstAppOpened(activityContext)) {
                SharedPreference.setInt(getActivityContext(), "GET_PRO_APP_VERSION", 1);
            }
            AppSettings.setFirstAppOpened(activityContext, false);
            if (!dialogToggled) {
                SharedPreference.setInt(getActivityContext(), "GET_PRO_APP_VERSION", appRunAmount);
            }
        }
        if (!proShown) {
            AdFlowManager.showRateDialog(this);
        }
    }

    private void showMusicHomeFragment() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Posted from showMusicHome, so the activity may have begun finishing in between, hence
        // the check above.
        FragmentNavigator.showFragment(MusicHomeFragment.newInstance(), false, "MUSIC_HOME", getSupportFragmentManager(), R.id.fr_layout_main);
    }

}
