/*
 * Drives the now-playing screen through a real playback session. playSong() launches the app and
 * taps a row of Music → Songs until MusicService plays, and openPlayer() then taps the mini player
 * and builds PlayerActivity from the intent it started. title(), click() and sheet() read the
 * main, service and player fields set there, so openPlayer() runs first in each test that uses
 * them. The tests check the transport controls, the queue and timer sheets, the equalizer screen
 * and the lyrics editor against the service's state.
 */
package com.elteren.player.common.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.tageditor.EditLyricsActivity;
import com.elteren.player.setting.equalizer.EqualizerActivity;
import com.elteren.player.setting.equalizer.EqualizerSeekBar;

import app.database.DatabaseManager;
import app.sort.MediaItem;
import audio.AudioEffects;
import audio.EqualizerPreset;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The now-playing screen, reached from the start: a song row of the music library starts the
 * queue, and a tap on the mini player opens PlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerActivityTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    private MainActivity main;
    /**
     * AppStart's running music service, read for the current media, position, queue and modes.
     */
    private MusicService service;
    private PlayerActivity player;

    /** Starts the app and taps the song (or the first one) in Music → Songs; gives the song list. */
    private RecyclerView playSong(String title) throws Exception {
        main = AppStart.launch(AppStart.mediaFolder()).get();
        service = AppStart.service;
        RecyclerView list = AppStart.songList(main);
        // Walks down the rows until one's description contains the title; with a null title it
        // stays on row 0.
        int row = 0;
        while (title != null && !AppStart.describe(list.findViewHolderForAdapterPosition(row).itemView).contains(title)) {
            row++;
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Done once the service plays and the mini player's ll_root has appeared in the main
        // screen.
        AppStart.idle(5000, () -> service.isPlaying() && main.findViewById(R.id.ll_root) != null);
        return list;
    }

    /** Plays the song (or the first one), then taps the mini player. */
    private PlayerActivity openPlayer(String title) throws Exception {
        playSong(title);
        main.findViewById(R.id.ll_root).performClick();
        // The mini player's tap only starts an intent, which Robolectric does not run, so the
        // player is built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The title fills in once the player has the current media, so waiting for text keeps
        // later reads from seeing an empty title.
        AppStart.idle(5000, () -> title().length() > 0);
        return player;
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.tv_media_title)).getText().toString();
    }

    /** A user's tap: ButterKnife lets one click through per frame, so the looper runs after each. */
    private void click(int id) {
        player.findViewById(id).performClick();
        AppStart.idle(200, () -> true);
    }

    @Test
    public void showsThePlayingSongAndItsControlsWork() throws Exception {
        openPlayer(null);
        String first = service.getCurrentMedia().getTitle();
        assertEquals(first, title());
        // The start's songs are shown as one second long.
        assertEquals("00:01", ((TextView) player.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_music_avatar).getVisibility());

        // Each play tap toggles playback, and the waits let the service change state before the
        // check.
        click(R.id.btn_play);
        AppStart.idle(2000, () -> !service.isPlaying());
        assertFalse(service.isPlaying());
        click(R.id.btn_play);
        AppStart.idle(2000, () -> service.isPlaying());
        assertTrue(service.isPlaying());

        click(R.id.btn_next);
        // Next and previous are checked through the title, which must follow the service's current
        // media.
        AppStart.idle(3000, () -> !first.equals(title()));
        assertNotEquals(first, title());
        assertEquals(service.getCurrentMedia().getTitle(), title());
        click(R.id.btn_pre);
        AppStart.idle(3000, () -> first.equals(title()));
        assertEquals(first, title());

        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // The listener is called with fromUser true, as a drag would report it, to seek to 600.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        AppStart.idle(1000, () -> service.getPosition() >= 600);
        // The upper bound allows for playback moving on after the seek, but not past 1000.
        assertTrue(service.getPosition() >= 600 && service.getPosition() < 1000);

        int repeat = service.getRepeatMode();
        click(R.id.btn_repeat);
        // Only a change of repeat and shuffle mode is checked, not which mode follows.
        assertNotEquals(repeat, service.getRepeatMode());
        int shuffle = service.getShuffleMode();
        click(R.id.btn_shuffle);
        assertNotEquals(shuffle, service.getShuffleMode());
        click(R.id.btn_favorite);
        // The favourite button puts the current song in the favourites playlist.
        assertTrue(DatabaseManager.getInstance().getGreenDAOHelper().isExistMediaInFavorites(service.getCurrentMedia()));

        click(R.id.btn_speed);
        AlertDialog speed = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) speed.findViewById(R.id.bestplayer_sb_speed)).setProgress(10);
        // The test expects progress 10 on the speed bar to mean a speed of 1.5, within 0.01.
        assertEquals(1.5f, service.getPlaybackSpeed(), 0.01f);

        click(R.id.btn_more_top);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(more);
        assertTrue(more.isShowing());
        // The top more menu is a PopupWindow, and its edit-lyrics item is the one the lyrics test
        // uses.
        assertNotNull(more.getContentView().findViewById(R.id.mi_edit_lyrics));
    }

    @Test
    public void aSecondTapOnThePlayingSongOpensThePlayer() throws Exception {
        RecyclerView list = playSong(null);
        // The first tap only starts playback and launches no activity yet.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the row takes a second tap 400 ms after the first
        AppStart.idle(500, () -> false);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(1000, () -> true);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Bottom sheets are found by type among the player's fragments. The first match is returned,
     * and no match fails the test with the type's name.
     */
    private <T extends Fragment> T sheet(Class<T> type) {
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void queueSheetPlaysMovesAndRemovesItems() throws Exception {
        openPlayer(null);
        click(R.id.btn_show_queue);
        RecyclerView rows = sheet(PopupBottomQueue.class).getView().findViewById(R.id.rv_playlist);
        AppStart.layout(rows);
        // The queue holds the start's two songs.
        assertEquals(2, rows.getAdapter().getItemCount());
        MediaItem second = service.getOriginalQueue().get(1);

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle(3000, () -> second.equals(service.getCurrentMedia()));
        assertEquals(second, service.getCurrentMedia());

        // A drag of the second row to the top, as the touch helper reports it.
        ((MediaQueueAdapter) rows.getAdapter()).onItemMove(1, 0);
        // After the move, the second song heads the original queue and is still the one playing.
        assertEquals(second, service.getOriginalQueue().get(0));
        assertEquals(second, service.getCurrentMedia());

        // Laid out again so the view holders match the new order. Row 1 is now the first song, and
        // deleting it leaves only the playing one.
        AppStart.layout(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, service.getOriginalQueue().size());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(second, service.getCurrentMedia());
    }

    @Test
    public void sleepTimerPausesPlaybackWhenItRunsOut() throws Exception {
        // Night must still be playing at the 9-minute check below, so the test writes it before
        // launch.
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Night.wav"), 8000 * 60 * 11);
        openPlayer("Night");
        click(R.id.btn_timer);
        RecyclerView rows = sheet(PopupBottomTimer.class).getView().findViewById(R.id.rv_sleep_timer);
        AppStart.layout(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // 10 minutes later
        // The timer row at position 1 is set 10 minutes ahead, so the service must still play at 9
        // minutes and be paused by 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(service.isPlaying());
    }

    /** The device's equalizer, whose band levels and current preset read back as shorts. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * The parameter type is the first int of the request, read from a duplicate so the
         * caller's buffer keeps its byte order.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int type = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            if (type == Equalizer.PARAM_BAND_LEVEL || type == Equalizer.PARAM_CURRENT_PRESET) {
                // Two zero bytes, so both the band level and the current preset read back as short
                // 0; other parameters go to the stock shadow.
                return Optional.of(ByteBuffer.wrap(new byte[2]));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void equalizerAppliesBandsPresetsAndReverbToThePlayingSession() throws Exception {
        // The device offers an equalizer.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, "Equalizer", "device"));
        openPlayer(null);
        click(R.id.btn_equalizer);
        EqualizerActivity eq = Robolectric.buildActivity(EqualizerActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        // Turning the switch on must enable the Equalizer that the audio effects hold for the
        // playing session.
        eq.findViewById(R.id.sw_onoff_eq).performClick();
        AudioEffects effects = MusicPlayer.getPlayer();
        // The Equalizer sits in a private field of AudioEffects and is read by reflection, so
        // renaming the field breaks this test.
        Field equalizerField = AudioEffects.class.getDeclaredField("equalizer");
        equalizerField.setAccessible(true);
        Equalizer equalizer = (Equalizer) equalizerField.get(effects);
        assertTrue(equalizer.getEnabled());
        ViewGroup bands = eq.findViewById(R.id.ll_band_container);
        // n bands give 2n − 1 children, for example 5 bands → 9, with a band row at index 0.
        assertEquals(effects.getBandCount() * 2 - 1, bands.getChildCount());

        // A drag on the first band, as its seek bar reports it.
        EqualizerSeekBar bar = bands.getChildAt(0).findViewById(R.id.eq_seekbar);
        // The seek bar's listener is private too, so the drag is replayed by calling it directly:
        // start tracking, then a move to 300.
        Field listenerField = EqualizerSeekBar.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        EqualizerSeekBar.OnEqualizerSeekBarListener drag = (EqualizerSeekBar.OnEqualizerSeekBarListener) listenerField.get(bar);
        drag.onStartTracking(bar);
        drag.onProgressChanged(bar, 300);
        assertEquals(300, equalizer.getBandLevel((short) 0));

        eq.findViewById(R.id.ivSave).performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.ed_new_name)).setText("Mine");
        save.findViewById(R.id.tv_bt_ok).performClick();
        assertEquals("Mine", ((TextView) eq.findViewById(R.id.tvPresetName)).getText().toString());
        // A saved custom preset is expected to get an id below -1.
        int mine = AudioEffects.getSavedPresetId(eq);
        assertTrue(mine < -1);

        // Row 0 of the preset list is expected to select id -1, and row 1 the saved Mine, whose
        // band level of 300 comes back with it.
        choosePreset(eq, 0);
        assertEquals(-1, AudioEffects.getSavedPresetId(eq));
        choosePreset(eq, 1);
        assertEquals(mine, AudioEffects.getSavedPresetId(eq));
        assertEquals(300, equalizer.getBandLevel((short) 0));
        eq.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is confirmed and the looper run before the preset list is checked for Mine.
        shadowOf(Looper.getMainLooper()).idle();
        for (EqualizerPreset preset : effects.getPresets()) {
            assertNotEquals("Mine", preset.getName());
        }

        eq.findViewById(R.id.system_equalizer_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The reverb item is picked by calling the popup menu's click listener with it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_reverb));
        AlertDialog reverb = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) reverb.findViewById(R.id.rgReverts)).check(R.id.preset_large_hall);
        reverb.findViewById(R.id.btn_sort_done).performClick();
        // Choosing large hall is expected to set reverb preset 5.
        assertEquals(5, effects.getReverbPreset());

        eq.findViewById(R.id.sw_onoff_eq).performClick();
        // The second tap on the switch turns the equalizer off in the stored setting.
        assertFalse(AudioEffects.isEqualizerEnabled(eq));
    }

    /**
     * Opens the preset picker, a PopupWindow holding rvPresetList, and taps a row after laying the
     * list out.
     */
    private static void choosePreset(EqualizerActivity eq, int row) {
        eq.findViewById(R.id.rlPreset).performClick();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvPresetList);
        AppStart.layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void lyricsAreEditedFromTheMoreMenuAndShownInThePlayer() throws Exception {
        openPlayer(null);
        click(R.id.btn_more_top);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mi_edit_lyrics).performClick();
        // The editor is started for a result, so its intent is kept to hand the result back later.
        Intent intent = shadowOf(player).getNextStartedActivityForResult().intent;
        EditLyricsActivity editor = Robolectric.buildActivity(EditLyricsActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_lyric)).setText("Good morning\nsunshine");
        editor.findViewById(R.id.iv_save).performClick();
        Song song = (Song) service.getCurrentMedia();
        // The test waits until loadLyrics returns the text; String.valueOf turns a null result
        // into a string so the wait does not throw.
        AppStart.idle(5000, () -> "Good morning\nsunshine".equals(String.valueOf(EditLyricsActivity.loadLyrics(song)).trim()));
        assertEquals("Good morning\nsunshine", EditLyricsActivity.loadLyrics(song).trim());
        assertTrue(editor.isFinishing());

        // Robolectric does not return the finished editor's result by itself, so RESULT_OK is fed
        // to the player, which then shows the lyrics.
        shadowOf(player).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Good morning\nsunshine", ((TextView) player.findViewById(R.id.tv_lyric)).getText().toString().trim());
    }

    @Test
    public void theQueueSheetsSummaryFollowsARemoval() throws Exception {
        openPlayer(null);
        click(R.id.btn_show_queue);
        View sheet = sheet(PopupBottomQueue.class).getView();
        RecyclerView rows = AppStart.layout(sheet.findViewById(R.id.rv_playlist));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        // One of the two one-second songs is left after the removal, so the summary reads 1 song
        // [00:01].
        assertEquals("1 song [00:01]", ((TextView) sheet.findViewById(R.id.tv_count)).getText().toString());
    }
}
