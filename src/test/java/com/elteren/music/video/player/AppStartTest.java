/*
 * Launches the app on the media folder AppStart picks and prints a text description of the whole
 * window. It then saves a screenshot under target/screens and passes when the video home fragment,
 * tagged VIDEO_MAIN, is present.
 */
package com.elteren.music.video.player;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elteren.player.music.ui.main.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README): mvn -B -ntp test -Dtest=AppStartTest -Dmedia.folder=DIR
 * prints what the home screen shows for the media of DIR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    /**
     * Each test ends the launched app through AppStart.end() before the next test launches it
     * again.
     */
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }


    @Test
    public void startShowsTheHomeScreenWithTheFoldersMedia() throws Exception {
        File folder = AppStart.mediaFolder();
        MainActivity main = AppStart.launch(folder).get();
        View root = main.getWindow().getDecorView().getRootView();
        String screen = AppStart.describe(root);
        System.out.println("Home screen for " + folder + ":\n" + screen);
        AppStart.screenshot(root, new File("target/screens/start.png"));
        // The described screen is the failure message, so a failing run shows what was on screen.
        assertTrue(screen, main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN") != null);
    }
}
