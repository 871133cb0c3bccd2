package com.elteren.player.common.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.video.data.Video;

import app.database.DatabaseManager;
import app.video.VideoListFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video player: a video tapped on the Video screen, its full screen and play in background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerVideoTest {
    private MainActivity main;
    private Video walk;

    private static void tap(View view) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        view.performClick();
        AppStart.idle(1000, () -> false);
    }

    /**
     * Starts the app with a 10 min Walk.mp4 next to Trip.mp4 that was stopped at 2:00.5 before, and
     * taps it on the Video screen; gives the player screen that the tap starts.
     */
    private PlayerActivity playWalk() throws Exception {
        File folder = AppStart.mediaFolder();
        File file = new File(folder, "Movies/Walk.mp4");
        Files.write(file.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        main = AppStart.launch(folder).get();
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        walk = dao.getVideoByPath(file.getPath());
        walk.setDuration(600000);
        walk.setSeekPos(120500);
        dao.updateVideo(walk);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN");
        VideoListFragment all = (VideoListFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.rv_list);
        // Lays out the reloaded rows.
        AppStart.idle(10000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return AppStart.describe(list).contains("10:00");
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.describe(list.getChildAt(i)).contains("Walk")) {
                tap(list.getChildAt(i));
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppStart.describe(list), PlayerActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        AppStart.idle(3000, () -> AppStart.service.isPlaying());
        return player;
    }

    @Test
    public void videoResumesWhereItStoppedAndFullScreenKeepsItsDecoder() throws Exception {
        PlayerActivity player = playWalk();
        assertTrue(AppStart.service.isPlaying());
        assertEquals(walk.getData(), AppStart.service.getCurrentMedia().getData());
        assertTrue("" + AppStart.service.getPosition(), AppStart.service.getPosition() >= 119500);
        tap(player.findViewById(R.id.btn_full));
        Intent full = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerFullActivity.class.getName(), full.getComponent().getClassName());
        PlayerFullActivity fullScreen = Robolectric.buildActivity(PlayerFullActivity.class, full).setup().get();
        tap(fullScreen.findViewById(R.id.btn_select_decoder));
        MenuBuilder decoders = (MenuBuilder) fullScreen.decoderMenu.getMenu();
        // Picks the decoder that is not the current one: software (type 2) after hardware, else hardware (1).
        boolean hardware = AppStart.service.getCurrentMedia().isPreferHwDecoder(fullScreen);
        decoders.performItemAction(decoders.getItem(hardware ? 1 : 0), 0);
        assertEquals(hardware ? 2 : 1, DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(walk.getId()).getDecoderType());
    }

    @Test
    public void playInBackgroundKeepsTheSoundGoingAsMusic() throws Exception {
        PlayerActivity player = playWalk();
        tap(player.findViewById(R.id.btn_play_bg));
        player.finish();
        AppStart.idle(1000, () -> false);
        assertTrue(AppStart.service.isQueueLocked());
        assertTrue(AppStart.service.isPlaying());
    }
}


