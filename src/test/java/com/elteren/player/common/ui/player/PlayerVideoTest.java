/*
 * Drives the video player through the app: each test starts the app on a media folder holding
 * Walk.mp4, taps its row on the Video screen, builds the PlayerActivity from the intent that tap
 * records, and waits on the looper until the service plays that file. The MediaPlayer shadow gives
 * the video a 1280x720 size and four tracks once past IDLE, so the ratio, audio and subtitle menus
 * have something to list. Most tests then open the full-screen player through its button and check
 * what the service, the preferences and the database hold after each tap. Reflection reaches into
 * the service's player to see which engine plays and to call the text listener by hand.
 */
package com.elteren.player.common.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.video.data.Video;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.prefs.PlaybackPrefs;
import app.video.VideoListFragment;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The video player, from a tap on a video of the start's Video screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PlayerVideoTest.DeviceVideoPlayer.class)
public class PlayerVideoTest {
    /**
     * Runs after every test, passed or failed, handing the app each test started to AppStart.end.
     */
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    /**
     * Set by playWalk and read by the helpers and tests after it, so playWalk must run first in
     * each test.
     */
    private MainActivity main;
    private MusicService service;
    private RecyclerView videos;
    /**
     * The controller, not just the activity, is kept so a test can drive the screen's lifecycle,
     * as leaving it with pause and stop.
     */
    private ActivityController<PlayerActivity> playerScreen;

    /**
     * The device's player: it reads a video's size and tracks from the file (a video track, audio
     * in English and French, and English timed text).
     */
    @Implements(MediaPlayer.class)
    public static class DeviceVideoPlayer extends ShadowMediaPlayer {
        /**
         * In IDLE there is no file, so there are no tracks. After it there are four, index i
         * pairing types[i] with languages[i]: 0 video, 1 English audio, 2 French audio and 3
         * English timed text. The tests expect these indexes: French audio is stored as 2 and
         * English subtitles as 3.
         */
        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            int[] types = {1, 2, 2, 3};
            String[] languages = {"und", "en", "fr", "en"};
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[getState() == State.IDLE ? 0 : 4];
            for (int i = 0; i < tracks.length; i++) {
                // TrackInfo has no public constructor, so reflection builds each one. The format
                // from createSubtitleFormat carries the track's language.
                tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class, ClassParameter.from(int.class, types[i]),
                        ClassParameter.from(MediaFormat.class, MediaFormat.createSubtitleFormat("video/mp4", languages[i])));
            }
            return tracks;
        }

        @Implementation
        protected int getVideoWidth() {
            // A player with no source reports no size; after it, 1280x720 is a 16:9 frame.
            return getState() == State.IDLE ? 0 : 1280;
        }

        @Implementation
        protected int getVideoHeight() {
            return getState() == State.IDLE ? 0 : 720;
        }
    }

    /** A user's tap: ButterKnife lets one click through per frame, so the looper runs after each. */
    private static void tap(View view) {
        view.performClick();
        AppStart.idle(200, () -> true);
    }

    /** Picks the item at position in the popup menu that shows. */
    private static void choose(int position) {
        // The menu the last tap opened is the latest popup window, and its content is the item
        // list. The position is passed as the row id too, so choose(2) picks the third item.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
        AppStart.idle(200, () -> true);
    }

    /** The full-screen player, from the player's full-screen button. */
    private PlayerFullActivity fullScreen(PlayerActivity player) {
        tap(player.findViewById(R.id.btn_full));
        // Under Robolectric a started activity is only recorded, so its intent is checked and then
        // built and set up here.
        Intent full = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerFullActivity.class.getName(), full.getComponent().getClassName());
        PlayerFullActivity screen = Robolectric.buildActivity(PlayerFullActivity.class, full).setup().get();
        // The full screen counts as ready once it has shown a title.
        AppStart.idle(5000, () -> screen.tvMediaTitle.getText().length() > 0);
        return screen;
    }

    /** The engine of the service's current DualMediaPlayer that plays: 1 Android's, 2 the ijk one. */
    private int playingEngine() {
        // Follows the service's player to its currentPlayer, then reads both engines it holds. It
        // gives 0 when neither plays, as in the gap while one engine hands over to the other.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "player"), "currentPlayer");
        MediaPlayer android = ReflectionHelpers.getField(player, "androidPlayer");
        IjkMediaPlayer ijk = ReflectionHelpers.getField(player, "ijkPlayer");
        return android.isPlaying() ? 1 : ijk.isPlaying() ? 2 : 0;
    }

    /**
     * Starts the app on a folder that also holds Walk.mp4, which the device's player reads as a
     * 10 min video, and taps it on the Video screen; gives the player screen that the tap opens.
     */
    private PlayerActivity playWalk() throws Exception {
        File folder = AppStart.mediaFolder();
        // The path is kept so the wait below can check that the service plays this very file and
        // not another item.
        File walk = AppStart.video(new File(folder, "Movies/Walk.mp4"));
        main = AppStart.launch(folder).get();
        service = AppStart.service;
        // The Video screen is the fragment tagged VIDEO_MAIN. Its first child is the list of all
        // videos, whose RecyclerView is kept in videos so a test can tap Walk again.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN");
        VideoListFragment all = (VideoListFragment) home.getChildFragmentManager().getFragments().get(0);
        videos = all.getView().findViewById(R.id.rv_list);
        // The row may not exist right after launch, so the tap waits up to 5 s for it.
        AppStart.idle(5000, () -> AppStart.row(videos, "Walk.mp4") != null);
        tap(AppStart.row(videos, "Walk.mp4"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the player screen is
        // running before the wait.
        playerScreen = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        PlayerActivity player = playerScreen.get();
        // All three must hold: the service plays, what it plays is Walk, and the screen has shown
        // a title.
        AppStart.idle(5000, () -> service.isPlaying() && walk.getPath().equals(service.getCurrentMedia().getData())
                && player.tvMediaTitle.getText().length() > 0);
        // Checked after the wait, so a test whose playback never began fails here rather than
        // later.
        assertTrue(service.isPlaying());
        return player;
    }

    @Test
    public void videoResumesWhereItStopped() throws Exception {
        PlayerActivity player = playWalk();
        AppStart.idle(5000, () -> player.sfVideoView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.sfVideoView.getVisibility());
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // Calls the listener as a user's drag would, with fromUser true, at 120500 ms: 2 min 0.5 s
        // into the 10 min video.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 120500, true);
        AppStart.idle(5000, () -> service.getPosition() >= 120500);
        tap(player.findViewById(R.id.btn_play));
        AppStart.idle(5000, () -> !service.isPlaying());
        Video walk = (Video) service.getCurrentMedia();
        // After the pause, the video's row in the database must hold a seek position at least as
        // far as the point reached.
        long stopped = DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(walk.getId()).getSeekPos();
        assertTrue("" + stopped, stopped >= 120500);

        // Walk again from the list: it starts 1 s before where it stopped.
        tap(AppStart.row(videos, "Walk.mp4"));
        AppStart.idle(5000, () -> service.isPlaying());
        assertTrue(service.isPlaying());
        // If stopped is 120600, the new position must be from 119600 up to 120599: a 1 s step
        // back, never at or past the stop.
        assertTrue(service.getPosition() + " after " + stopped,
                service.getPosition() >= stopped - 1000 && service.getPosition() < stopped);
    }

    @Test
    public void fullScreenSpeedRatioFlipLockDoubleTapSeekAndSnapshot() throws Exception {
        // The user chose software rendering in the settings: the video shows in a TextureView.
        AppSettings.setHardwareRender(RuntimeEnvironment.getApplication(), false);
        PlayerFullActivity full = fullScreen(playWalk());
        Video walk = (Video) service.getCurrentMedia();

        tap(full.findViewById(R.id.btn_speed));
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bestplayer_sb_speed)).setProgress(15);
        assertEquals(2.0f, service.getPlaybackSpeed(), 0.01f);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        tap(full.findViewById(R.id.btn_ratio));
        choose(2); // 16:9
        assertEquals(2, PlaybackPrefs.getVideoRatio(full));
        ViewGroup.LayoutParams box = full.findViewById(R.id.fl_ttv_container).getLayoutParams();
        // Compared by cross-multiplying so no division rounds: 1280x720 passes with 11520 on both
        // sides. A zero width is ruled out because 0x0 would pass as well.
        assertTrue(box.width + "x" + box.height, box.width > 0 && box.width * 9 == box.height * 16);

        // The video shows in the player's TextureView (a new one after a display change).
        AppStart.idle(5000, () -> full.ttVideoView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, full.ttVideoView.getVisibility());
        tap(full.findViewById(R.id.btn_flip_video));
        // Flipping mirrors the view with scaleX -1 and stores 1 as the flip on the video's row.
        assertEquals(-1f, full.ttVideoView.getScaleX(), 0f);
        assertEquals(1, DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(walk.getId()).getFlip());

        tap(full.findViewById(R.id.btn_lock));
        // Locking shows the lock overlay, hides the controls and fixes the orientation; unlocking
        // must bring the controls back.
        assertEquals(View.VISIBLE, full.findViewById(R.id.vg_lock).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.ll_ui_player).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, full.getRequestedOrientation());
        tap(full.findViewById(R.id.btn_unlock));
        assertEquals(View.VISIBLE, full.findViewById(R.id.ll_ui_player).getVisibility());

        int before = service.getPosition();
        // Two taps on the right seek area must move the position at least 10000 ms past before,
        // and the label counts 10 seconds.
        tap(full.findViewById(R.id.fl_fast_seek_right));
        tap(full.findViewById(R.id.fl_fast_seek_right));
        AppStart.idle(5000, () -> service.getPosition() >= before + 10000);
        assertTrue(before + " -> " + service.getPosition(), service.getPosition() >= before + 10000);
        assertEquals("10", ((TextView) full.findViewById(R.id.tv_num_second_seek_next)).getText().toString());

        // As a device's GPU does: the texture view gets its texture and tells its listener.
        TextureView video = full.ttVideoView;
        SurfaceTexture texture = new SurfaceTexture(0);
        video.setSurfaceTexture(texture);
        // Passes the view's own size, as the platform does when a texture becomes available.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, video.getWidth(), video.getHeight());
        tap(full.findViewById(R.id.btn_snapshot_video));
        // The toast that ends the save names the picture file.
        AppStart.idle(5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".jpg"));
        String saved = ShadowToast.getTextOfLatestToast();
        // The path is taken as the text after the toast's last space, so this relies on the saved
        // path holding no space.
        File picture = new File(saved.substring(saved.lastIndexOf(' ') + 1));
        // The picture must be in the VideoPlayer folder of the public Pictures directory. The
        // toast text is the failure message, and the file must not be empty.
        assertEquals(saved, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VideoPlayer"), picture.getParentFile());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void fullScreenAudioTrackAndSubtitleWithTheSubtitleSettings() throws Exception {
        // Saved before in the subtitle settings: yellow, 24 sp, shown 1.5 s late.
        AppSettings.setSubtitleColor(RuntimeEnvironment.getApplication(), Color.YELLOW);
        AppSettings.setSubtitleSize(RuntimeEnvironment.getApplication(), 24);
        AppSettings.setSubtitleDelay(RuntimeEnvironment.getApplication(), 1500);
        PlayerFullActivity full = fullScreen(playWalk());
        Video walk = (Video) service.getCurrentMedia();
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();

        tap(full.findViewById(R.id.btn_select_audio_track));
        choose(1); // French
        // Menu item 1, French, is track index 2 in the device's list. The wait watches the audio
        // index stored on the video's row.
        AppStart.idle(5000, () -> dao.getVideoById(walk.getId()).getSelectedAudio() == 2);
        assertEquals(2, service.getAudioTrackIndex());
        assertEquals(2, dao.getVideoById(walk.getId()).getSelectedAudio());

        TextView subtitle = full.findViewById(R.id.tv_subtitle_content);
        tap(full.findViewById(R.id.btn_select_subtitle_track));
        // Item 0 turns subtitles off, which hides the text view. Item 1 is the English timed text,
        // stored as track index 3.
        choose(0); // no subtitle
        AppStart.idle(5000, () -> subtitle.getVisibility() == View.GONE);
        assertEquals(View.GONE, subtitle.getVisibility());
        tap(full.findViewById(R.id.btn_select_subtitle_track));
        choose(1); // English
        AppStart.idle(5000, () -> subtitle.getVisibility() == View.VISIBLE);
        assertEquals(3, dao.getVideoById(walk.getId()).getSelectedSubtitle());

        // The device's player reaches a line of the English text.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "player"), "currentPlayer");
        // Here the ijk player wraps an Android MediaPlayer in its player field. The timed-text
        // listener is read from MediaPlayer's private mOnTimedTextListener and called as the
        // engine would call it on a line.
        MediaPlayer engine = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "ijkPlayer"), "player");
        MediaPlayer.OnTimedTextListener text = ReflectionHelpers.getField(engine, "mOnTimedTextListener");
        text.onTimedText(engine, new TimedText("Hello", null));
        // With the 1500 ms delay saved earlier, the text is still empty at 1400 ms and shows by
        // 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals("", subtitle.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Hello", subtitle.getText().toString());
        assertEquals(Color.YELLOW, subtitle.getCurrentTextColor());
        // 24 sp at xhdpi, density 2, is 48 px.
        assertEquals(48f, subtitle.getTextSize(), 0.1f);
    }

    @Test
    public void fullScreenDecoderChoicePlaysThroughEitherEngine() throws Exception {
        PlayerFullActivity full = fullScreen(playWalk());
        Video walk = (Video) service.getCurrentMedia();
        tap(full.findViewById(R.id.btn_select_decoder));
        // Item 0, hardware, plays on Android's MediaPlayer (engine 1), and item 1, software, plays
        // on the ijk player (engine 2). Each choice is stored on the video's row under the same
        // number.
        choose(0); // hardware
        AppStart.idle(5000, () -> playingEngine() == 1);
        assertEquals(1, playingEngine());
        assertEquals(1, DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(walk.getId()).getDecoderType());

        tap(full.findViewById(R.id.btn_select_decoder));
        choose(1); // software
        AppStart.idle(5000, () -> playingEngine() == 2);
        assertEquals(2, playingEngine());
        assertEquals(2, DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(walk.getId()).getDecoderType());
    }

    @Test
    public void playInBackgroundKeepsTheSoundGoingAsMusic() throws Exception {
        PlayerActivity player = playWalk();
        tap(player.findViewById(R.id.btn_play_bg));
        assertTrue(service.isQueueLocked());
        // The user leaves the player.
        playerScreen.pause().stop();
        // The wait of up to 1 s watches for the sound to stop. The asserts after it require that
        // playback went on and that play-as-music was saved.
        AppStart.idle(1000, () -> !service.isPlaying());
        assertTrue(service.isPlaying());
        assertTrue(PlaybackPrefs.isPlayAsMusic(player));
    }

    @Test
    public void aSongPlayedAfterAVideoOfTheSameIdLeadsTheHistory() throws Exception {
        playWalk();
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // Songs and videos are numbered apart, so a song of the start has the video's id.
        Song song = dao.getSong(service.getCurrentMedia().getId());
        tap(AppStart.row(AppStart.songList(main), song.getTitle()));
        // The song's file, not the video's, must come first in the history, although the two share
        // an id.
        AppStart.idle(5000, () -> song.getData().equals(dao.getMediaListInHistory().get(0).getData()));
        assertEquals(song.getData(), dao.getMediaListInHistory().get(0).getData());
    }
}
