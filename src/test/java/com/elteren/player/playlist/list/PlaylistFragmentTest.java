/*
 * Drives the playlist screens as a user would, on a Robolectric device. Each test writes Road.m3u
 * with the given file names into AppStart's media folder, launches the app, opens the drawer's row
 * 3 and waits until the PLAYLIST fragment shows Road. Taps go through tap, which advances the
 * system clock 2 seconds and climbs to the nearest clickable ancestor; popups, MaterialDialogs and
 * started activities are handled by popup, enter and next. Results are checked both in the views,
 * through find's recursive text search, and in the database, through the shared GreenDAOHelper,
 * which titles reads in each playlist's stored sort. openPlaylists sets main and list, so it must
 * run before any helper that reads them.
 */
package com.elteren.player.playlist.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;
import com.elteren.player.playlist.data.Playlist;

import app.database.DatabaseManager;
import app.sort.MediaItem;
import app.sort.SortType;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The playlist screens, reached from the start's drawer item "Playlist", on the start's folder
 * with a device playlist "Road" (an .m3u file, imported on the first run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistFragmentTest {
    @After
    public void endTheProcess() throws Exception {
        // Ends the app through AppStart after every test.
        AppStart.end();
    }


    /**
     * main and list are set by openPlaylists: the activity, and the root view of the PLAYLIST
     * fragment that find searches.
     */
    private MainActivity main;
    private View list;
    /**
     * Taken from the DatabaseManager singleton when JUnit creates the test instance, which happens
     * before openPlaylists launches the app.
     */
    private final GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();

    @Test
    public void listImportsDevicePlaylistsShowsSmartListsCreatesAndSearches() throws Exception {
        openPlaylists("Evening.wav", "Morning.wav");
        // Road lists Evening then Morning, the order written into the m3u file.
        assertEquals(Arrays.asList("Evening", "Morning"), titles("Road"));
        assertNotNull(find(list, main.getString(R.string.s_recently_played)));
        assertNotNull(find(list, main.getString(R.string.s_most_played)));
        assertNotNull(find(list, main.getString(R.string.s_recently_added)));

        tap(list.findViewById(R.id.fab_create_playlist));
        // The create button opens a name dialog, and enter types Walks and confirms it.
        enter("Walks");
        AppStart.idle(5000, () -> find(list, "Walks") != null);
        assertNotNull(find(list, "Walks"));

        tap(list.findViewById(R.id.btn_sort_list));
        // The playlist-name sort gives Road then Walks, and the ascending toggle reverses that to
        // Walks then Road; names ignores the smart lists, so only these two are compared.
        tap(popup().findViewById(R.id.ll_sort_playlist_playlist));
        AppStart.idle(3000, () -> names().equals(Arrays.asList("Road", "Walks")));
        assertEquals(Arrays.asList("Road", "Walks"), names());
        tap(list.findViewById(R.id.btn_sort_list));
        tap(popup().findViewById(R.id.ll_sort_ascending));
        AppStart.idle(3000, () -> names().equals(Arrays.asList("Walks", "Road")));
        assertEquals(Arrays.asList("Walks", "Road"), names());

        ((TextView) list.findViewById(R.id.actv_song_search_track)).setText("wal");
        AppStart.idle(5000, () -> find(list, "Road") == null);
        assertNull(find(list, "Road"));
        assertNotNull(find(list, "Walks"));
    }

    @Test
    public void playlistMenuPlaysRenamesRefusingATakenNameAndDeletes() throws Exception {
        openPlaylists("Evening.wav", "Morning.wav");
        // Walks is stored directly in the database, so the rename below to that name collides with
        // it.
        dao.addNewPlayList("Walks");
        menu("Road", R.id.pw_play);
        AppStart.idle(5000, () -> MusicPlayer.getQueue().size() == 2);
        assertEquals(2, MusicPlayer.getQueue().size());

        menu("Road", R.id.pw_rename);
        enter("Walks");
        // The condition is always false, so the app gets the full 2000 ms; after that Road has to
        // still exist, because the rename to a taken name is refused.
        AppStart.idle(2000, () -> false);
        assertNotNull(dao.getPlaylistByName("Road"));

        menu("Road", R.id.pw_rename);
        enter("Drive");
        AppStart.idle(5000, () -> find(list, "Drive") != null);
        assertNotNull(find(list, "Drive"));

        menu("Drive", R.id.pw_delete);
        // null leaves the delete confirmation without input and only presses its positive button.
        enter(null);
        AppStart.idle(5000, () -> find(list, "Drive") == null);
        assertNull(dao.getPlaylistByName("Drive"));
    }

    @Test
    public void playlistItemsAreReorderedRemovedPlayedAndSavedAs() throws Exception {
        openPlaylists("Evening.wav", "Morning.wav");
        tap(find(list, "Road"));
        AppStart.idle(5000, () -> find(list, "Morning") != null);
        RecyclerView items = details().findViewById(R.id.rv_list);
        assertEquals("Evening", firstTitle(items));

        // A drag of the first row below the second, as the touch helper reports it.
        ((SongItemTouchCallback.SongItemTouchListener) items.getAdapter()).onItemMove(0, 1);
        AppStart.idle(3000, () -> titles("Road").get(0).equals("Morning"));
        assertEquals(Arrays.asList("Morning", "Evening"), titles("Road"));

        tap(details().findViewById(R.id.btn_sort_list));
        // The title sort puts Evening back in row 0 of the view.
        tap(popup().findViewById(R.id.ll_sort_song_title));
        AppStart.idle(3000, () -> "Evening".equals(firstTitle(items)));
        assertEquals("Evening", firstTitle(items));

        // A tap on row 0 plays Evening with the playlist's 2 items as the queue.
        tap(items.getChildAt(0));
        AppStart.idle(5000, () -> MusicPlayer.getQueue().size() == 2);
        assertEquals("Evening", MusicPlayer.getCurrentMedia().getTitle());

        tap(items.getChildAt(0).findViewById(R.id.iv_more));
        // The pw_add_playlist entry on row 0's menu removes Evening from Road, leaving only
        // Morning.
        tap(popup().findViewById(R.id.pw_add_playlist));
        AppStart.idle(3000, () -> titles("Road").size() == 1);
        assertEquals(Arrays.asList("Morning"), titles("Road"));

        tap(details().findViewById(R.id.menu_save_as));
        // Save-as copies the current contents, one item, into a new playlist named Copy.
        enter("Copy");
        AppStart.idle(3000, () -> dao.getPlaylistByName("Copy") != null);
        assertEquals(Arrays.asList("Morning"), titles("Copy"));
    }

    @Test
    public void addToPlaylistFromTheMenuPicksANewPlaylist() throws Exception {
        openPlaylists("Evening.wav", "Morning.wav");
        // The add entry on Road's menu starts a playlist picker; a new Walks is created in it,
        // picked and saved, so it receives Road's two songs in order.
        menu("Road", R.id.pw_add_playlist);
        Activity picker = next();
        tap(picker.findViewById(R.id.fab_create_playlist));
        enter("Walks");
        View root = picker.getWindow().getDecorView();
        AppStart.idle(5000, () -> find(root, "Walks") != null);
        tap(find(root, "Walks"));
        tap(picker.findViewById(R.id.iv_save));
        AppStart.idle(3000, () -> !titles("Walks").isEmpty());
        assertEquals(Arrays.asList("Evening", "Morning"), titles("Walks"));
    }

    @Test
    public void addMediaByBrowsingSongsAndVideos() throws Exception {
        openPlaylists("Evening.wav");
        tap(find(list, "Road"));
        AppStart.idle(5000, () -> find(list, "Evening") != null);
        tap(details().findViewById(R.id.ib_pl_detail_add));
        // The options activity is kept and tapped again below for videos; the song picker adds
        // Morning after Evening.
        Activity options = next();
        tap(options.findViewById(R.id.ll_song_opt));
        Activity songs = next();
        View root = songs.getWindow().getDecorView();
        AppStart.idle(5000, () -> find(root, "Morning") != null);
        tap(find(root, "Morning"));
        tap(songs.findViewById(R.id.iv_save));
        AppStart.idle(5000, () -> find(list, "Morning") != null);
        assertEquals(Arrays.asList("Evening", "Morning"), titles("Road"));

        tap(options.findViewById(R.id.ll_video_all));
        Activity videos = next();
        View videoRoot = videos.getWindow().getDecorView();
        // The video picker lists the file as Trip.mp4, and that name becomes its title as the
        // third item.
        AppStart.idle(5000, () -> find(videoRoot, "Trip.mp4") != null);
        tap(find(videoRoot, "Trip.mp4"));
        tap(videos.findViewById(R.id.iv_save));
        AppStart.idle(5000, () -> titles("Road").size() == 3);
        assertEquals(Arrays.asList("Evening", "Morning", "Trip.mp4"), titles("Road"));
    }

    /** Starts the app with the device playlist "Road" of the given files and opens the Playlist screen. */
    private void openPlaylists(String... road) throws Exception {
        File folder = AppStart.mediaFolder();
        // Files.write puts each name on its own line, and it runs before launch so the import sees
        // the file.
        Files.write(new File(folder, "Music/Road.m3u").toPath(), Arrays.asList(road));
        main = AppStart.launch(folder).get();
        // The menu view opens the drawer, and its recycler row at adapter position 3 is then
        // tapped.
        tap(main.findViewById(R.id.tv_menu));
        RecyclerView drawer = main.findViewById(R.id.material_drawer_recycler_view);
        tap(drawer.findViewHolderForAdapterPosition(3).itemView);
        // Waits for both the fragment and its Road row, because the import may finish after the
        // fragment appears.
        AppStart.idle(8000, () -> main.getSupportFragmentManager().findFragmentByTag("PLAYLIST") != null
                && find(main.getSupportFragmentManager().findFragmentByTag("PLAYLIST").getView(), "Road") != null);
        list = main.getSupportFragmentManager().findFragmentByTag("PLAYLIST").getView();
        // The failure message is the list's description, so a timeout shows what the list did
        // hold.
        assertNotNull(AppStart.describe(list), find(list, "Road"));
    }

    private View details() {
        Fragment playlists = main.getSupportFragmentManager().findFragmentByTag("PLAYLIST");
        // Throws a NullPointerException if no playlist has been opened and so PLAYLIST_DETAILS is
        // absent.
        return playlists.getChildFragmentManager().findFragmentByTag("PLAYLIST_DETAILS").getView();
    }

    /** Opens a playlist row's menu and taps one of its entries. */
    private void menu(String playlist, int entry) {
        View row = find(list, playlist);
        // Climbs from the name text to the first ancestor that holds an iv_more button, the row;
        // if none does, the climb reaches the window's non-View parent and the cast throws.
        while (row.findViewById(R.id.iv_more) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.iv_more));
        tap(popup().findViewById(entry));
    }

    /** The user playlists the list shows, in its order. */
    private List<String> names() {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // find with an empty text is called only to lay out the list at its full height, so every
        // row exists as a child; its result is ignored.
        find(rows, "");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_playlist_name)).getText().toString();
            // Only these two user playlists are kept, so the smart lists do not affect the order.
            if (name.equals("Road") || name.equals("Walks")) {
                names.add(name);
            }
        }
        return names;
    }

    private static View popup() {
        // Returns the content of the latest popup window in the application, so it must be called
        // right after the tap that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String firstTitle(RecyclerView items) {
        // Lays out all rows first so that child 0 exists, then reads its tv_name.
        find(items, "");
        return ((TextView) items.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Types into the dialog that shows (if it asks for a name) and presses its positive button. */
    private static void enter(String text) {
        // Runs the looper for 500 ms so the dialog is shown before the latest one is read.
        AppStart.idle(500, () -> false);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // null means the dialog asks for no name, as in a delete confirmation.
        if (text != null) {
            dialog.getInputEditText().setText(text);
        }
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** The activity the app started last, created as the system would. */
    private Activity next() {
        // Runs the looper so the start is recorded; if no activity was started, the intent is null
        // and classOf throws a NullPointerException.
        AppStart.idle(500, () -> false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the looper for another 1000 ms after setup so the new screen can load its lists.
        AppStart.idle(1000, () -> false);
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so an unknown class fails the test instead of needing
            // a throws clause.
            throw new AssertionError(e);
        }
    }

    /** The titles of a stored playlist's items, in its own order. */
    private List<String> titles(String playlist) {
        // A missing playlist gives an empty list, which lets polls such as
        // !titles("Walks").isEmpty() run before the playlist exists.
        Playlist stored = dao.getPlaylistByName(playlist);
        List<String> titles = new ArrayList<>();
        if (stored != null) {
            // Reads with the playlist's own stored sort type, and an isSortAsc of 1 as ascending.
            for (MediaItem item : dao.getSongListOfPlaylist(stored.getId(), SortType.fromValue(stored.getSortType()),
                    stored.getIsSortAsc() == 1)) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** The shown view whose text is the given one; a list shows all its rows, as a user scrolls to them. */
    private static View find(View view, String text) {
        // Null and hidden views are skipped together with their whole subtrees.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A laid-out RecyclerView is measured at its width with no height limit and laid out that
        // tall, so it creates a view for every row, as scrolling would show them.
        if (view instanceof RecyclerView && view.getWidth() > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + view.getMeasuredHeight());
        }
        // Only a TextView whose whole text equals the given text matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first, and the first match in child order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap on the view or its row, two seconds after the last one (quicker taps are dropped). */
    private static void tap(View view) {
        // Advances the clock 2 seconds, so the app counts each tap as a new one even when taps
        // follow each other quickly.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Climbs to the first ancestor with a click listener, so tapping a name text taps its row;
        // if none has one, the topmost View is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The condition is always false, so the looper runs for the full 300 ms.
        AppStart.idle(300, () -> false);
    }
}
