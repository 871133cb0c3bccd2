package com.elteren.player.music.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.sort.SortType;
import app.util.NativeAdCache;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.setting.RemoveAdsActivity;
import com.utility.SharedPreference;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: the start, the drawer, the music home tabs, the mini player and the exit; with
 * ads on, the ad stand-ins' "no ad" ending in the app's own failure branch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }


    /**
     * Each test is a fresh process: no music service is left from the one before. As on a device,
     * an unbind (MusicPlayer unbinds once connected) does not report the started service as gone.
     */
    @Before
    public void freshProcess() {
        MusicPlayer.service = null;
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @Test
    public void startScansTheFolderAndShowsTheVideoHome() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        AppStart.idle(5000, () -> DatabaseManager.getInstance().getGreenDAOHelper()
                .getVideoList(SortType.NAME, true).size() == 1);

        assertEquals(2, DatabaseManager.getInstance().getGreenDAOHelper().getSongList(SortType.NAME, true).size());
        assertEquals(1, DatabaseManager.getInstance().getGreenDAOHelper().getVideoList(SortType.NAME, true).size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN").isVisible());
        assertTrue(AppStart.describe(main.findViewById(R.id.fr_layout_main)).contains("Trip.mp4"));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        String[] tags = {"VIDEO_MAIN", "MUSIC_HOME", "PLAYLIST", "SETTING_MAIN"};
        for (int position : new int[] {2, 3, 4, 1}) {
            openDrawerItem(main, position);
            String tag = tags[position - 1];
            FragmentManager fragments = main.getSupportFragmentManager();
            AppStart.idle(3000, () -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).isVisible());
            Fragment shown = fragments.findFragmentById(R.id.fr_layout_main);
            assertEquals(tag, shown.getTag());
        }
    }

    @Test
    public void musicHomeShowsTheChosenTabsReadably() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        openDrawerItem(main, 2);
        AppStart.idle(3000, () -> main.findViewById(R.id.pager_main) != null);

        MusicHomeFragment home = (MusicHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME");
        assertTrue(home.pagerMain.getAdapter().getCount() > 1);
        // A tap on the second tab turns the pager; the white titles sit on the theme's gradient.
        TextView second = (TextView) ((ViewGroup) home.pagerTab.getChildAt(0)).getChildAt(1);
        second.performClick();
        AppStart.idle(500, () -> false);
        assertEquals(1, home.pagerMain.getCurrentItem());
        assertEquals(home.pagerMain.getAdapter().getPageTitle(1).toString(), second.getText().toString());
        View screen = main.findViewById(R.id.main_screen);
        assertTrue(screen.getBackground() != null);
        assertTrue(isAncestor(screen, home.pagerTab));
    }

    @Test
    public void miniPlayerShowsThePlayingSongAndPausesIt() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        List<Song> songs = DatabaseManager.getInstance().getGreenDAOHelper().getSongList(SortType.NAME, true);
        // As a tap on the second row of the Songs tab plays it.
        MusicPlayer.playSongs(songs, 1, true);
        AppStart.idle(5000, MusicPlayer::isPlaying);

        View bar = main.findViewById(R.id.fr_player_controls);
        TextView title = bar.findViewById(R.id.tv_playing_song_title);
        AppStart.idle(2000, () -> songs.get(1).getTitle().contentEquals(title.getText()));
        assertTrue(bar.isShown());
        assertEquals(songs.get(1).getTitle(), title.getText().toString());
        assertEquals("2/2", ((TextView) bar.findViewById(R.id.tv_current_per_total)).getText().toString());

        assertTrue(MusicPlayer.isPlaying());
        bar.findViewById(R.id.iv_playing_play).performClick();
        AppStart.idle(2000, () -> !MusicPlayer.isPlaying());
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void backFromPlaylistReturnsToVideoThenEndsTheApp() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        FragmentManager fragments = main.getSupportFragmentManager();
        openDrawerItem(main, 3);
        AppStart.idle(3000, () -> fragments.findFragmentByTag("PLAYLIST") != null);

        main.onBackPressed();
        AppStart.idle(3000, () -> fragments.findFragmentByTag("VIDEO_MAIN") != null);
        assertEquals("VIDEO_MAIN", fragments.findFragmentById(R.id.fr_layout_main).getTag());
        assertFalse(main.isFinishing());

        // No exit banner has loaded (no ad network here), so back on the home screen ends the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithoutMediaAccessAsksForItThenScans() throws Exception {
        File folder = AppStart.mediaFolder();
        AppStart.launch(folder).pause().stop().destroy();
        // The user takes the video access back and adds a song; the next start asks for access again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        AppStart.wav(new File(folder, "Music/Noon.wav"), 8000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, main.findViewById(R.id.rl_splash).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN").isVisible());
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_VIDEO}, asked);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
        AppStart.idle(5000, () -> songCount() == 3);
        assertEquals(3, songCount());
    }

    @Test
    public void splashEndsWhenTheAdFailsToLoadAndTheRemoveAdsOfferFollows() throws Exception {
        Context ctx = installedFromTheStore();
        AppStart.launch(AppStart.mediaFolder()).pause().stop().destroy();
        // Three hours and five starts later a full-screen ad is due, and so is the remove-ads offer.
        SharedPreference.setLong(ctx, "FULL_ADS_OPEN_SHOW_TIME", System.currentTimeMillis() - Duration.ofHours(3).toMillis());
        AppSettings.setFirstAppOpened(ctx, false);
        SharedPreference.setInt(ctx, "GET_PRO_APP_VERSION", 5);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = again.get();
        View splash = main.findViewById(R.id.rl_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // No ad network: the interstitial's load fails and the app ends the splash then, not at its 4 s timeout.
        again.start().resume();
        AppStart.idle(5000, () -> splash.getVisibility() == View.GONE);
        assertEquals(View.GONE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backWithAnExitBannerOpensTheExitDialogWhoseExitEndsTheApp() throws Exception {
        installedFromTheStore();
        ActivityController<MainActivity> controller = AppStart.launch(AppStart.mediaFolder());
        MainActivity main = controller.get();
        // The ad SDK starts 100 ms after the screen and then loads the exit banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppStart.idle(5000, () -> NativeAdCache.maxAdView != null);
        // The stand-in has no ad; here the network has one, and the banner shows as its onAdLoaded does.
        NativeAdCache.maxAdView.setVisibility(View.VISIBLE);

        main.onBackPressed();
        FragmentManager fragments = main.getSupportFragmentManager();
        AppStart.idle(5000, () -> fragments.findFragmentByTag("dialogExitApp") != null);
        DialogExitFragment exit = (DialogExitFragment) fragments.findFragmentByTag("dialogExitApp");
        assertSame(exit.getDialog().findViewById(R.id.ll_ads_container_exit), NativeAdCache.maxAdView.getParent());
        assertFalse(main.isFinishing());
        exit.getDialog().findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(main.isFinishing());
        // The app ends: its exit banner goes with it and is not left to the next start.
        controller.pause().stop().destroy();
    }

    /** Installed from the store, as on a user's phone: the app's ads are on. */
    private static Context installedFromTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        return app;
    }

    private static int songCount() {
        return DatabaseManager.getInstance().getGreenDAOHelper().getSongList(SortType.NAME, true).size();
    }

    private static void openDrawerItem(MainActivity main, int position) {
        main.findViewById(R.id.iv_menu).performClick();
        AppStart.idle(500, () -> false);
        RecyclerView items = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }
}
