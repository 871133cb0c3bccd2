/*
 * Starts a song through the app's song list, then acts as the launcher's widget host to check the
 * home-screen widgets against that song. The card widget is created in Robolectric's
 * AppWidgetManager shadow and goes through its configure activity. Its title, and the titles of
 * six more widgets placed the same way, must equal the playing song's title. Last, the card's
 * play/pause button is tapped and the service intent it starts is handed to the service by hand,
 * which must stop playback.
 */
package com.elteren.player.music.pservices.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.WidgetBlurStore;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import widget.BaseWidgetProvider;

/**
 * A home-screen widget, as the launcher places and configures it, while a song plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppWidgetTest {
    /**
     * Hands teardown to AppStart after each test, whether the test passed or failed.
     */
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app, opens "Music" in the drawer and taps the first song. */
    private MusicService playFirstSong() throws Exception {
        RecyclerView list = AppStart.songList(AppStart.launch(AppStart.mediaFolder()).get());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits up to 5000 for the service to report playing; the assert after it fails the test
        // if that time ran out.
        AppStart.idle(5000, () -> AppStart.service.isPlaying());
        assertTrue(AppStart.service.isPlaying());
        return AppStart.service;
    }

    @Test
    public void eachWidgetShowsThePlayingSongAndItsButtonControlsPlayback() throws Exception {
        MusicService service = playFirstSong();
        // The launcher's widget host, as the service sees it (Robolectric keeps one per context).
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(service));
        // The id returned here keys the configure intent, the blur store lookup and getViewFor
        // below.
        int id = launcher.createWidget(AppWidget_4x1_Card.class, R.layout.app_widget_card);
        Act_4x1_Card_DialogBlurActivity configure = Robolectric.buildActivity(Act_4x1_Card_DialogBlurActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        // Confirming the dialog must finish the activity and leave a stored entry for the same id.
        configure.findViewById(R.id.btn_ok).performClick();
        assertTrue(configure.isFinishing());
        assertEquals(id, WidgetBlurStore.getInstance().findWidget(app, id).id);
        // With a condition that never holds, only the 2000 limit ends this idle, which gives the
        // service time to push its update to the host view.
        AppStart.idle(2000, () -> false);

        View widget = launcher.getViewFor(id);
        String playing = service.getCurrentMedia().getTitle();
        assertEquals(playing, ((TextView) widget.findViewById(R.id.title)).getText().toString());
        // The six other widgets, as the launcher places them, show it too.
        for (BaseWidgetProvider other : new BaseWidgetProvider[] {new AppWidget_4x1_Classic(), new AppWidget_4x2(),
                new AppWidget_4x5(), new AppWidget_5x1(), new AppWidget_5x2(), new AppWidget_5x5()}) {
            // The layout comes from the provider itself, so the host inflates the view that
            // provider fills in.
            int placed = launcher.createWidget(other.getClass(), other.getLayoutId(service));
            AppStart.idle(1000, () -> false);
            // The widget's name is the assertion message, so a failure names the widget that
            // showed the wrong title.
            assertEquals(other.getWidgetName(), playing, ((TextView) launcher.getViewFor(placed).findViewById(R.id.title)).getText().toString());
        }
        // Clearing first makes the next started service the one from the button tap, not one
        // started earlier in the test.
        shadowOf(app).clearStartedServices();
        widget.findViewById(R.id.button_toggle_play_pause).performClick();
        Intent toggle = shadowOf(app).getNextStartedService();
        assertEquals("com.elteren.music.video.player.togglepause", toggle.getAction());
        // Robolectric records started services without delivering them, so the intent is passed to
        // onStartCommand directly.
        service.onStartCommand(toggle, 0, 2);
        AppStart.idle(2000, () -> !service.isPlaying());
        assertFalse(service.isPlaying());
    }
}
