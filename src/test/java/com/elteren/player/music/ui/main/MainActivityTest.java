package com.elteren.player.music.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;
import app.sort.SortType;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * [MAIN]: the start, the drawer, the music home tabs, the mini player and the exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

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
