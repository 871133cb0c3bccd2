/*
 * Opens a generated audio file through an ACTION_VIEW intent and drives the player activity that
 * resolves for it. Once the file has loaded, the test uses the seek buttons and a simulated drag,
 * and each time checks that the seek bar is within 1000 of the expected position. The helpers idle
 * the main looper so that the player's posted work runs before each check.
 */
package com.elteren.player.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The quick player, as another app opens an audio file with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatingPlayerActivityTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }


    /**
     * Idling the main looper after the tap runs whatever the click handler posted before the
     * caller reads any view.
     */
    private static void click(FloatingPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a seek button; the bar follows the player's position on its next tick. */
    private static void seek(FloatingPlayerActivity player, int id, SeekBar progress, int expected) {
        click(player, id);
        // Advancing 250 ms lets the bar's next update run; playback also moves on meanwhile, so
        // the check allows 1000 either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(expected + " ~ " + progress.getProgress(), Math.abs(progress.getProgress() - expected) <= 1000);
    }

    @Test
    public void viewOfAnAudioFilePlaysItWithSeekAndClose() throws Exception {
        File folder = AppStart.mediaFolder();
        File walk = AppStart.wav(new File(folder, "Music/Walk.wav"), 8000 * 90);
        AppStart.launch(folder);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(walk), "audio/wav");
        // Checks that the manifest routes this intent to FloatingPlayerActivity before the
        // activity is built by hand.
        assertEquals(FloatingPlayerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        FloatingPlayerActivity player = Robolectric.buildActivity(FloatingPlayerActivity.class, view).setup().get();
        SeekBar progress = player.findViewById(R.id.play_progress);
        // Loading counts as done once the bar's maximum is 90000; every seek target below lies
        // inside that range.
        AppStart.idle(5000, () -> progress.getMax() == 90000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(progress.getProgress() >= 1000);
        assertEquals("Walk", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());

        int at = progress.getProgress();
        // From at, forward 30 s expects at + 30000, and back 10 s from there expects at + 20000.
        seek(player, R.id.action_next_30, progress, at + 30000);
        seek(player, R.id.action_prev_10, progress, at + 20000);
        // Acts as a user drag to 60000 (fromUser true); after 250 ms more of playback the bar
        // should read about 60250.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 60000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue("" + progress.getProgress(), Math.abs(progress.getProgress() - 60250) <= 1000);
        // From about 60250, forward 10 s plus 250 ms of playback reads near 70500, then back 30 s
        // reads near 40750; both are within 1000 of the targets.
        seek(player, R.id.action_next_10, progress, 70000);
        seek(player, R.id.action_prev_30, progress, 40000);

        click(player, R.id.play_play);
        ImageView play = player.findViewById(R.id.play_play);
        // Tapping play/pause while playing must swap the icon to ic_play_min, checked against the
        // resource the drawable was created from.
        assertEquals(R.drawable.ic_play_min, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(player, R.id.play_close);
        assertTrue(player.isFinishing());
    }
}
