package com.elteren.player.music.pservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.main.MainActivity;
import com.mikepenz.materialdrawer.Drawer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import app.database.DatabaseManager;
import app.prefs.PlaybackPrefs;

import com.elteren.player.common.ui.player.PopupBottomTimer;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.utility.SharedPreference;

/**
 * The playback service, reached from the start: a song row of the music library starts the queue,
 * and the mini player, the widget's buttons, the notification, the media session, the headset and
 * the sleep timer drive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicServiceTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    private Application app;
    private MainActivity main;
    private MusicService service;

    @Before
    public void forgetTheLastTestsService() {
        app = RuntimeEnvironment.getApplication();
        MusicPlayer.service = null;
    }

    /** Starts the app on the sample folder. */
    private void start() throws Exception {
        main = AppStart.launch(AppStart.mediaFolder()).get();
        service = AppStart.service;
        // The app binds only to capture the service and unbinds at once; Robolectric reports that
        // unbind as a disconnect, which a device does not, so the facade keeps it as on a device.
        MusicPlayer.service = service;
    }

    /** Starts the app unless started, opens "Music" in the drawer and taps the song row at the position. */
    private void playFromSongs(int position) throws Exception {
        if (main == null) {
            start();
        }
        RecyclerView list = AppStart.songList(main);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor("plays the row", () -> plays(position));
    }

    /**
     * Whether the item at the index plays. The service sets the index before it prepares the item,
     * so the player must hold that item's file, not the one before.
     */
    private boolean plays(int index) {
        return service.getCurrentIndex() == index && service.isPlaying()
                && DataSource.toDataSource(service.getCurrentMedia().getData()).equals(shadowOf(mediaPlayer()).getDataSource());
    }

    /** The MediaPlayer that plays now: the Android one or the one the ijk stand-in wraps. */
    private MediaPlayer mediaPlayer() {
        Object current = field(field(service, "player"), "currentPlayer");
        return (MediaPlayer) ((int) field(current, "activeEngine") == 1
                ? field(current, "androidPlayer") : field(field(current, "ijkPlayer"), "player"));
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the service the intents the app started it with, as the system would. */
    private void deliverStarts() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
    }

    private void waitFor(String what, BooleanSupplier done) {
        AppStart.idle(5000, done);
        assertTrue(what + ": at " + service.getCurrentIndex() + " playing " + service.isPlaying(), done.getAsBoolean());
    }

    /** Waits until the playback thread has done what was sent to it, then runs what it posted. */
    private void settle() {
        AtomicBoolean done = new AtomicBoolean();
        ((Handler) field(service, "playbackHandler")).post(() -> done.set(true));
        AppStart.idle(5000, done::get);
        assertTrue("the playback thread is stuck", done.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playPauseResumeNextPreviousSeekAndTheNextTrackAtTheEnd() throws Exception {
        playFromSongs(0);
        View play = main.findViewById(R.id.iv_playing_play);
        play.performClick();
        waitFor("paused", () -> !service.isPlaying());
        play.performClick();
        waitFor("resumed", () -> service.isPlaying());
        main.findViewById(R.id.iv_playing_next).performClick();
        waitFor("next", () -> plays(1));
        main.findViewById(R.id.iv_playing_prev).performClick();
        waitFor("previous", () -> plays(0));
        MusicPlayer.getIndexAt(600);
        waitFor("seek", () -> service.getPosition() >= 600);

        // repeat all (the widget's repeat button, from the first start's mode 3), so the queue
        // goes on at the end of a track
        app.startService(new Intent("com.elteren.music.video.player.repeat").setClass(app, MusicService.class));
        deliverStarts();
        advance(600);
        waitFor("the next track after the end", () -> plays(1));
    }

    @Test
    public void repeatCyclesFourModesAndShuffleTwoKeptInThePrefs() throws Exception {
        playFromSongs(0);
        String first = service.getCurrentMedia().getData();
        // the first start plays one item and ends (mode 3); the widget's repeat button cycles
        for (int mode : new int[]{1, 2, 0, 3}) {
            app.startService(new Intent("com.elteren.music.video.player.repeat").setClass(app, MusicService.class));
            deliverStarts();
            assertEquals(mode, PlaybackPrefs.getRepeatMode(app));
        }
        app.startService(new Intent("com.elteren.music.video.player.shuffle").setClass(app, MusicService.class));
        deliverStarts();
        assertEquals(1, PlaybackPrefs.getShuffleMode(app));
        assertEquals(first, service.getPlayQueue().get(0).getData());
        app.startService(new Intent("com.elteren.music.video.player.shuffle").setClass(app, MusicService.class));
        deliverStarts();
        assertEquals(0, PlaybackPrefs.getShuffleMode(app));
    }

    @Test
    public void queueItemAndPositionComeBackAfterARestart() throws Exception {
        playFromSongs(1);
        String second = service.getCurrentMedia().getData();
        MusicPlayer.getIndexAt(400);
        waitFor("seek", () -> service.getPosition() >= 400);
        main.findViewById(R.id.iv_playing_play).performClick();
        waitFor("paused", () -> !service.isPlaying());
        waitFor("position saved", () -> PlaybackPrefs.getPositionInCurrentTrack(app) >= 400);

        MusicService restarted = Robolectric.buildService(MusicService.class).create().get();
        AppStart.idle(5000, () -> restarted.getCurrentMedia() != null && restarted.getPosition() >= 400);
        assertEquals(2, restarted.getPlayQueue().size());
        assertEquals(second, restarted.getCurrentMedia().getData());
        assertTrue("at " + restarted.getPosition(), restarted.getPosition() >= 400);
    }

    @Test
    public void eachTrackChangeRecordsHistoryAndThePlayedPosition() throws Exception {
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Afternoon.wav"), 8000 * 20);
        SharedPreference.setBoolean(app, "SAVE_PLAYED_SONG", true);
        playFromSongs(0);
        String afternoon = service.getCurrentMedia().getData();
        MusicPlayer.getIndexAt(8000);
        waitFor("seek", () -> service.getPosition() >= 8000);
        main.findViewById(R.id.iv_playing_next).performClick();
        waitFor("next", () -> plays(1));
        advance(100);
        main.findViewById(R.id.iv_playing_prev).performClick();
        waitFor("previous resumes", () -> plays(0) && service.getPosition() >= 7000);

        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        waitFor("history", () -> afternoon.equals(dao.getMediaListInHistory().get(0).getData()));
        assertEquals(afternoon, dao.getTopPlayed(10).get(0).getData());
    }

    @Test
    public void theNotificationShowsTheItemAndItsActionsReachTheService() throws Exception {
        playFromSongs(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStart.idle(5000, () -> shadowOf(manager).getNotification(1) != null
                && service.getCurrentMedia().getTitle().equals(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(service.getCurrentMedia().getTitle(), notification.extras.getString(Notification.EXTRA_TITLE));

        send(manager, "togglepause");
        waitFor("toggle pause", () -> !service.isPlaying());
        send(manager, "togglepause");
        waitFor("toggle play", () -> service.isPlaying());
        send(manager, "skip");
        waitFor("next", () -> plays(1));
        send(manager, "rewind");
        waitFor("previous", () -> plays(0));
        advance(800);
        Notification beforeSeek = shadowOf(manager).getNotification(1);
        send(manager, "pre10s");
        // the seek rebuilds the notification from the playback thread; a pause before it lands would be overwritten
        waitFor("back 10 s", () -> service.getPosition() < 800 && shadowOf(manager).getNotification(1) != beforeSeek);
        // and every rebuild sent before it, such as the one of the start that came before the seek
        settle();
        send(manager, "togglepause");
        waitFor("paused", () -> !service.isPlaying());
        send(manager, "quitorpause");
        waitFor("closed", () -> !service.isControllerActive());
    }

    /** Taps the action of the shown notification whose intent names the service action. */
    private void send(NotificationManager manager, String action) throws Exception {
        AppStart.idle(5000, () -> find(manager, action) != null);
        find(manager, action).send();
        deliverStarts();
    }

    private static PendingIntent find(NotificationManager manager, String action) {
        for (Notification.Action each : shadowOf(manager).getNotification(1).actions) {
            if (shadowOf(each.actionIntent).getSavedIntent().getAction().endsWith("." + action)) {
                return each.actionIntent;
            }
        }
        return null;
    }

    @Test
    public void withTheFadeSettingTracksFadeAndThePreparedNextPlayerTakesOverAtTheEnd() throws Exception {
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Afternoon.wav"), 8000 * 12);
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Dawn.wav"), 8000 * 12);
        start();
        // the settings screen: fade on, and the Android decoder, whose players the platform chains
        ((Drawer) field(main, "drawer")).setSelectionAtPosition(4, true);
        AppStart.idle(5000, () -> main.findViewById(R.id.ll_settings_fade_volume) != null);
        main.findViewById(R.id.ll_settings_fade_volume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_settings_select_player).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_hw_decoder).performClick();
        playFromSongs(0);
        waitFor("fades in", () -> volume() > 0 && volume() < 1);

        // repeat all (the widget's repeat button), so the next item is prepared and chained
        app.startService(new Intent("com.elteren.music.video.player.repeat").setClass(app, MusicService.class));
        deliverStarts();
        Object first = field(field(service, "player"), "currentPlayer");
        // the fade-in takes 5 s of real time
        BooleanSupplier fadedInAndChained = () -> volume() >= 1 && (boolean) field(first, "nextMediaSet");
        AppStart.idle(20000, fadedInAndChained);
        assertTrue("faded in and chained", fadedInAndChained.getAsBoolean());
        MusicPlayer.getIndexAt(7500);
        waitFor("seek", () -> service.getPosition() >= 7500);
        // the position ticker that starts the fade-out runs on the playback thread, on the looper clock
        advance(200);
        waitFor("fades out in the last 5 s", () -> volume() > 0 && volume() < 1);
        advance(5000);
        waitFor("the prepared player takes over and fades in", () -> service.getCurrentIndex() == 1
                && field(field(service, "player"), "currentPlayer") != first && volume() > 0 && volume() < 1);
    }

    /** The volume the playing MediaPlayer was given last. */
    private float volume() {
        return shadowOf(mediaPlayer()).getLeftVolume();
    }

    @Test
    public void theMediaSessionsTransportControlsReachTheService() throws Exception {
        playFromSongs(0);
        // a controller's command reaches the app through the session's callback binder, which
        // the system calls; Robolectric's MediaController does not, so the test calls it here
        MediaSession.CallbackStub system = (MediaSession.CallbackStub) field(service.getMediaSession().getMediaSession(), "mCbStub");
        String caller = "com.android.systemui";
        system.onPause(caller, 0, 0);
        waitFor("pause", () -> !service.isPlaying());
        system.onPlay(caller, 0, 0);
        waitFor("play", () -> plays(0));
        system.onNext(caller, 0, 0);
        waitFor("next", () -> plays(1));
        system.onPrevious(caller, 0, 0);
        waitFor("previous", () -> plays(0));
        system.onSeekTo(caller, 0, 0, 600);
        waitFor("seek", () -> service.getPosition() >= 600);
        system.onStop(caller, 0, 0);
        waitFor("stop", () -> !service.isPlaying());
    }

    @Test
    public void headsetClicksAndBecomingNoisyControlPlayback() throws Exception {
        playFromSongs(0);
        click(1000);
        advance(500);
        deliverStarts();
        waitFor("one click pauses", () -> !service.isPlaying());
        click(3000);
        click(3200);
        advance(500);
        deliverStarts();
        waitFor("two clicks skip", () -> plays(1));
        click(5000);
        click(5200);
        click(5400);
        advance(100);
        deliverStarts();
        waitFor("three clicks go back", () -> plays(0));

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor("noisy pauses", () -> !service.isPlaying());
    }

    private void click(long time) {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonIntentReceiver.class);
        press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        app.sendBroadcast(press);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSleepTimerPausesAtTheChosenTime() throws Exception {
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Afternoon.wav"), 8000 * 660);
        playFromSongs(0);
        // 10 minutes, as the player's timer sheet chooses it
        PopupBottomTimer timer = new PopupBottomTimer();
        timer.show(main.getSupportFragmentManager(), "timer");
        AppStart.idle(2000, () -> timer.getDialog() != null);
        timer.onTimerSelected(1);
        advance(9 * 60 * 1000);
        assertTrue(service.isPlaying());
        advance(61 * 1000);
        waitFor("paused by the timer", () -> !service.isPlaying());
    }

    @Test
    public void theMediaPauseKeyPauses() throws Exception {
        playFromSongs(0);
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonIntentReceiver.class);
        press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(1000, 1000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
        app.sendBroadcast(press);
        shadowOf(Looper.getMainLooper()).idle();
        deliverStarts();
        waitFor("the pause key pauses", () -> !service.isPlaying());
    }
}
