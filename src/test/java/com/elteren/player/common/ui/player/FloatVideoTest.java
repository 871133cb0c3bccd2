/*
 * Follows a video from the list into the full player and then into the floating player, checking
 * that playback carries over. The test opens the first child list of VIDEO_MAIN and taps its
 * single row, Movies/Trip.mp4. It then builds the PlayerActivity that tap started and picks the
 * float item from the player's more menu. The floating player is built from the intent that item
 * starts while the full player is torn down. AppStart.service is read throughout to see what is
 * playing.
 */
package com.elteren.player.common.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.main.MainActivity;

import app.video.VideoListFragment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The floating video player, offered by the video player's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatVideoTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }


    /**
     * Moves the clock 2 s ahead of the current uptime before the click, so each tap lands well
     * after the one before, then gives the app a second to react.
     */
    private static void tap(View view) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        view.performClick();
        AppStart.idle(1000, () -> false);
    }

    @Test
    public void theFloatingPlayerGoesOnWithThePlayersVideo() throws Exception {
        File folder = AppStart.mediaFolder();
        File trip = new File(folder, "Movies/Trip.mp4");
        MainActivity main = AppStart.launch(folder).get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN");
        VideoListFragment all = (VideoListFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.rv_list);
        // The folder holds one video, so the list is ready when it shows one row.
        AppStart.idle(5000, () -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        // Robolectric records started activities without running them, so the player is built from
        // the intent the tap started.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PlayerActivity player = controller.get();
        AppStart.idle(5000, () -> AppStart.service.isPlaying());
        tap(player.findViewById(R.id.btn_more_top));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mi_float_video));
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerFloatVideoActivity.class.getName(), started.getComponent().getClassName());
        // As the system does: the player pauses, the floating player starts, the player goes.
        controller.pause();
        PlayerFloatVideoActivity floating = Robolectric.buildActivity(PlayerFloatVideoActivity.class, started).setup().get();
        controller.stop().destroy();
        // Waits until the floating player's title has text before checking that it names Trip.
        AppStart.idle(5000, () -> ((TextView) floating.findViewById(R.id.tv_media_title)).getText().length() > 0);
        assertTrue(AppStart.describe(floating.getWindow().getDecorView()), AppStart.describe(floating.findViewById(R.id.tv_media_title)).contains("Trip"));
        assertTrue(AppStart.service.isPlaying());
        assertEquals(trip.getPath(), AppStart.service.getCurrentMedia().getData());
        // btn_play on the floating player toggles the running playback, so one tap pauses it.
        tap(floating.findViewById(R.id.btn_play));
        AppStart.idle(5000, () -> !AppStart.service.isPlaying());
        assertFalse(AppStart.service.isPlaying());
    }
}
