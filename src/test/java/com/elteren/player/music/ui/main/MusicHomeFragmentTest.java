/*
 * Drives the music home screen as a user would, on a Robolectric device. Each test launches the
 * app on a media folder through AppStart and selects drawer position 2 through MainActivity's
 * private drawer field. It then finds one tab's fragment among the home fragment's children and
 * taps rows, buttons and popup entries. Lists are laid out at a fixed size so their rows exist to
 * be found and read, and every tap is followed by running the main looper. Results are read from
 * adapter counts, row texts, MusicPlayer's queue and current song, and the playlist database,
 * while the @Before and @After methods reset the static player service and end the app around
 * every test.
 */
package com.elteren.player.music.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.album.AlbumsFragment;
import app.database.DatabaseManager;
import app.sort.SortType;

import artist.ArtistListFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.audiobook.BookFragment;
import com.elteren.player.music.ui.folder.list.FolderFragment;
import com.elteren.player.music.ui.songs.SongsFragment;
import com.elteren.player.playlist.add.addsong.playlist.PlaylistAddSongActivity;
import com.mikepenz.materialdrawer.Drawer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The music library tabs, reached from the start: drawer item 2 "Music", then a tab of the pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicHomeFragmentTest {
    /**
     * Ends the app through AppStart after every test, so the next test's launch does not reuse the
     * previous test's activity or data.
     */
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    /**
     * Set by openMusic; the audiobook test reads the activities main starts and taps main's
     * ll_root view.
     */
    private MainActivity main;

    @Before
    public void forgetTheLastTestsService() {
        // MusicPlayer.service is static, so without clearing it a test would begin with the
        // service the previous test bound.
        MusicPlayer.service = null;
        // As on a device, the app's unbind after its first connect leaves the service to it.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Starts the app on the folder, picks "Music" in the drawer and returns the music home screen. */
    private MusicHomeFragment openMusic(File folder) throws Exception {
        // The activity is kept in main because the audiobook test later reads the intents it
        // starts.
        main = AppStart.launch(folder).get();
        // The drawer is a private field of MainActivity, so it is read by reflection; passing true
        // to setSelectionAtPosition fires the selection listener, as a tap on item 2 would.
        Field field = MainActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        ((Drawer) field.get(main)).setSelectionAtPosition(2, true);
        // The fragment is added by a transaction that is not yet done, so the looper runs until
        // the MUSIC_HOME tag is found, for at most 5000 ms; if it never appears, the cast below
        // returns null and the caller's child lookup fails.
        AppStart.idle(5000, () -> main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME") != null);
        return (MusicHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME");
    }

    /** The sample folder with the two songs tagged with albums Dawn and Dusk, artists Lark and Owl. */
    private static File taggedFolder() throws Exception {
        // The tags are written in place into the wav files of the folder AppStart.mediaFolder
        // returns, which gives the albums and artists tabs two distinct values of each.
        File folder = AppStart.mediaFolder();
        tag(new File(folder, "Music/Morning.wav"), "Dawn", "Lark");
        tag(new File(folder, "Music/Evening.wav"), "Dusk", "Owl");
        return folder;
    }

    private static void tag(File wav, String album, String artist) throws Exception {
        // jaudiotagger reads the wav, creates a default tag when it has none, sets album and
        // artist, and writes the file back with commit; a file it cannot read or write throws and
        // fails the test.
        AudioFile file = AudioFileIO.read(wav);
        Tag tag = file.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.ARTIST, artist);
        file.commit();
    }

    /**
     * Returns the first child fragment of the type, without waiting, so a tab that is not attached
     * fails at once with an AssertionError that lists the children that are.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not in " + parent.getChildFragmentManager().getFragments());
    }

    private static Fragment child(Fragment parent, String tag) {
        // Unlike the lookup by class, this waits up to 3000 ms for the tag, because detail screens
        // are added by a transaction after the tap; it returns null if the tag never appears.
        AppStart.idle(3000, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Looks the view up again on each call, so it can be used inside the polling lambdas of
        // count and the tests.
        return AppStart.layout(fragment.getView().findViewById(id));
    }

    private static int count(Fragment fragment, int id, int expected) {
        // Polls until the adapter holds the expected count and then returns the actual count, so a
        // timeout shows the real number in the caller's assertEquals; for example, count(songs,
        // R.id.rv_list, 2) returns 2 once both songs have loaded.
        AppStart.idle(5000, () -> list(fragment, id).getAdapter().getItemCount() == expected);
        return list(fragment, id).getAdapter().getItemCount();
    }

    /** Taps the letter on the A-Z index. */
    private static void tapLetter(ViewGroup index, String letter) {
        // Each child of the index is cast to TextView, and every child whose text equals the
        // letter is clicked; if the letter is missing, nothing is clicked and the later assertion
        // fails.
        for (int i = 0; i < index.getChildCount(); i++) {
            if (letter.contentEquals(((TextView) index.getChildAt(i)).getText())) {
                index.getChildAt(i).performClick();
            }
        }
    }

    /** The row shown at the position of the laid out list. */
    private static View row(RecyclerView list, int position) {
        // 720 by 1280 pixels is the 360 by 640 dp of the @Config at xhdpi's factor of 2; the
        // layout creates holders only for rows that fit, so a position below the screen has no
        // holder and the next line throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first row that shows the text. */
    private static void tapRow(RecyclerView list, String text) {
        // Rows take one tap a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The list is laid out again for each position, its text is read through
        // AppStart.describe, and only the first matching row is tapped; if no row matches, the
        // error carries the description of the whole list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppStart.describe(row(list, i)).contains(text)) {
                tap(row(list, i));
                // The condition is always false, so the looper runs for the full 500 ms and the
                // tap's screen or playback has time to start.
                AppStart.idle(500, () -> false);
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppStart.describe(list));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Throws a ClassCastException if the id is not a TextView in that row, and a
        // NullPointerException if the row has no view with that id.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper runs (ButterKnife takes one click at a time until it does). */
    private static void tap(View view) {
        view.performClick();
        // The condition is always false, so this runs the main looper for the full 300 ms.
        AppStart.idle(300, () -> false);
    }

    private static String playing() {
        // The tests poll this title to learn which song the player holds after a tap.
        return MusicPlayer.getCurrentSongOrEmpty().getTitle();
    }

    private static View popup() {
        // Returns the content of the latest popup window in the application, so it must be called
        // right after the tap that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void songsPlayFromATapShuffleSortSearchRescanAndHideShort() throws Exception {
        // The media folder holds two songs, so the list has to reach 2 rows.
        SongsFragment songs = child(openMusic(AppStart.mediaFolder()), SongsFragment.class);
        assertEquals(2, count(songs, R.id.rv_list, 2));
        // The second row's title is kept to check two things later: that a tap plays it, and that
        // the ascending toggle moves it to row 0.
        String second = rowText(list(songs, R.id.rv_list), 1, R.id.tv_item_song_title);

        // A tap on row 1 plays that song with all 2 listed songs as the queue.
        tap(row(list(songs, R.id.rv_list), 1));
        AppStart.idle(3000, () -> second.equals(playing()));
        assertEquals(second, playing());
        assertEquals(2, MusicPlayer.getQueue().size());

        tap(songs.getView().findViewById(R.id.btn_shuft_list));
        // Polls the service's shuffle mode until it reads 1 after the shuffle button.
        AppStart.idle(3000, () -> AppStart.service.getShuffleMode() == 1);
        assertEquals(1, AppStart.service.getShuffleMode());

        tap(songs.getView().findViewById(R.id.btn_sort_list));
        // The ascending check in the sort popup flips the order, so with two songs the remembered
        // second title ends up in row 0.
        tap(popup().findViewById(R.id.chk_ascending));
        AppStart.idle(3000, () -> second.equals(rowText(list(songs, R.id.rv_list), 0, R.id.tv_item_song_title)));
        assertEquals(second, rowText(list(songs, R.id.rv_list), 0, R.id.tv_item_song_title));

        ((TextView) songs.getView().findViewById(R.id.actv_song_search_track)).setText(second.substring(0, 3).toLowerCase());
        assertEquals(1, count(songs, R.id.rv_list, 1));
        ((TextView) songs.getView().findViewById(R.id.actv_song_search_track)).setText("");

        // A third wav is written, and the refresh listener is called directly, read by reflection
        // from SwipeRefreshLayout's private mListener as a pull would trigger it, so the rescan
        // grows the list to 3.
        AppStart.wav(new File(AppStart.mediaFolder(), "Music/Noon.wav"), 8000);
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(songs.getView().findViewById(R.id.swipe_refresh))).onRefresh();
        assertEquals(3, count(songs, R.id.rv_list, 3));

        tap(songs.getView().findViewById(R.id.btn_sort_list));
        // The hide entry of the sort popup opens the choose_duration dialog fragment; option 1 and
        // OK have to hide every song, so the list drops to 0.
        tap(popup().findViewById(R.id.ll_settings_hide_song));
        Dialog hide = ((DialogFragment) child(songs, "choose_duration")).getDialog();
        tap(hide.findViewById(R.id.rd_option_1));
        tap(hide.findViewById(R.id.btn_ok));
        assertEquals(0, count(songs, R.id.rv_list, 0));
    }

    @Test
    public void theIndexOfFifteenSongsScrollsToTheFirstSongOfATappedLetter() throws Exception {
        File folder = AppStart.mediaFolder();
        // Fifteen new wavs plus the folder's two songs make 17 rows, more than the laid-out list
        // shows, so Zelkova is absent until Z is tapped.
        for (String name : "Alder Birch Cedar Dogwood Elm Fir Ginkgo Hazel Ivy Juniper Kapok Larch Maple Nutmeg Zelkova".split(" ")) {
            AppStart.wav(new File(folder, "Music/" + name + ".wav"), 80);
        }
        SongsFragment songs = child(openMusic(folder), SongsFragment.class);
        assertEquals(17, count(songs, R.id.rv_list, 17));
        ViewGroup index = songs.getView().findViewById(R.id.alphSectionIndex);
        // The A-Z index has to be visible for a list of this size.
        assertEquals(View.VISIBLE, index.getVisibility());
        assertFalse(AppStart.describe(list(songs, R.id.rv_list)).contains("Zelkova"));

        // The tap's scroll is laid out right after it, in the frame the checks here use.
        tapLetter(index, "Z");
        assertTrue(AppStart.describe(list(songs, R.id.rv_list)).contains("Zelkova"));
    }

    @Test
    public void albumsListTheAlbumsAndAnAlbumShowsItsSongs() throws Exception {
        AlbumsFragment albums = child(openMusic(taggedFolder()), AlbumsFragment.class);
        assertEquals(2, count(albums, R.id.rv_list, 2));

        // Tapping the Dusk album adds the ALBUM_DETAILS child, and it lists only Evening, the one
        // song tagged Dusk.
        tapRow(list(albums, R.id.rv_list), "Dusk");
        Fragment details = child(albums, "ALBUM_DETAILS");
        assertEquals(1, count(details, R.id.rv_album_detail, 1));
        assertEquals("Evening", rowText(list(details, R.id.rv_album_detail), 0, R.id.tv_item_song_title));
    }

    @Test
    public void theAlbumSearchFiltersAndTheIndexOfFifteenAlbumsScrollsToATappedLetter() throws Exception {
        File folder = AppStart.mediaFolder();
        // Each of the fifteen wavs is tagged with its own name as the album and Owl as the artist;
        // together with the folder's two songs the list reaches at least 16 rows, which is the
        // figure the poll waits for.
        for (String name : "Alder Birch Cedar Dogwood Elm Fir Ginkgo Hazel Ivy Juniper Kapok Larch Maple Nutmeg Zelkova".split(" ")) {
            tag(AppStart.wav(new File(folder, "Music/" + name + ".wav"), 8000), name, "Owl");
        }
        AlbumsFragment albums = child(openMusic(folder), AlbumsFragment.class);
        ViewGroup index = albums.getView().findViewById(R.id.alphSectionIndex);
        AppStart.idle(5000, () -> list(albums, R.id.rv_list).getAdapter().getItemCount() >= 16 && index.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, index.getVisibility());
        assertFalse(AppStart.describe(list(albums, R.id.rv_list)).contains("Zelkova"));
        tapLetter(index, "Z");
        assertTrue(AppStart.describe(list(albums, R.id.rv_list)).contains("Zelkova"));

        ((TextView) albums.getView().findViewById(R.id.actv_song_search_track)).setText("hAz");
        assertEquals(1, count(albums, R.id.rv_list, 1));
        assertNotNull(AppStart.row(list(albums, R.id.rv_list), "Hazel"));
    }

    @Test
    public void albumDetailSortsItsSongsByTitleAndDirection() throws Exception {
        File folder = AppStart.mediaFolder();
        // Both songs are tagged into album Dawn, so its detail list has two rows to sort.
        tag(new File(folder, "Music/Morning.wav"), "Dawn", "Lark");
        tag(new File(folder, "Music/Evening.wav"), "Dawn", "Owl");
        AlbumsFragment albums = child(openMusic(folder), AlbumsFragment.class);
        tapRow(list(albums, R.id.rv_list), "Dawn");
        Fragment details = child(albums, "ALBUM_DETAILS");
        assertEquals(2, count(details, R.id.rv_album_detail, 2));

        tap(details.getView().findViewById(R.id.btn_sort_list));
        // A title sort puts Evening before Morning, and the ascending toggle on the next open
        // reverses it, so Morning moves to row 0.
        tap(popup().findViewById(R.id.ll_sort_song_title));
        AppStart.idle(5000, () -> "Evening".equals(rowText(list(details, R.id.rv_album_detail), 0, R.id.tv_item_song_title)));
        assertEquals("Evening", rowText(list(details, R.id.rv_album_detail), 0, R.id.tv_item_song_title));
        tap(details.getView().findViewById(R.id.btn_sort_list));
        tap(popup().findViewById(R.id.chk_ascending));
        AppStart.idle(5000, () -> "Morning".equals(rowText(list(details, R.id.rv_album_detail), 0, R.id.tv_item_song_title)));
        assertEquals("Morning", rowText(list(details, R.id.rv_album_detail), 0, R.id.tv_item_song_title));
    }

    @Test
    public void artistsListTheArtistsAndAnArtistShowsItsSongs() throws Exception {
        ArtistListFragment artists = child(openMusic(taggedFolder()), ArtistListFragment.class);
        assertEquals(2, count(artists, R.id.rv_list, 2));

        // Lark is the artist of Morning only, so the ARTIST_DETAILS list has just that one row.
        tapRow(list(artists, R.id.rv_list), "Lark");
        Fragment details = child(artists, "ARTIST_DETAILS");
        assertEquals(1, count(details, R.id.rv_artist_detail, 1));
        assertEquals("Morning", rowText(list(details, R.id.rv_artist_detail), 0, R.id.tv_item_song_title));
    }

    @Test
    public void folderDetailSavesAsPlaylistAndHidingTheFolderDropsIt() throws Exception {
        FolderFragment folders = child(openMusic(AppStart.mediaFolder()), FolderFragment.class);
        // Both songs sit in the single Music folder, so the folder list has one row and its detail
        // has two.
        assertEquals(1, count(folders, R.id.rv_folders, 1));

        tapRow(list(folders, R.id.rv_folders), "Music");
        Fragment details = child(folders, "FOLDER_DETAILS");
        assertEquals(2, count(details, R.id.rv_folder_detail, 2));
        tap(details.getView().findViewById(R.id.fl_detail_more));
        // The save-as entry opens a MaterialDialog; a name is typed, the positive button is
        // pressed, and the database is polled for a playlist of that name.
        tap(popup().findViewById(R.id.menu_save_as));
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        save.getInputEditText().setText("Music folder");
        tap(save.getActionButton(DialogAction.POSITIVE));
        AppStart.idle(3000, () -> DatabaseManager.getInstance().getGreenDAOHelper().getPlaylistByName("Music folder") != null);
        assertNotNull(DatabaseManager.getInstance().getGreenDAOHelper().getPlaylistByName("Music folder"));

        tap(row(list(folders, R.id.rv_folders), 0).findViewById(R.id.ib_item_folder_more));
        // The pw_add_blacklist entry on the folder row's own menu removes the folder, so the list
        // drops to 0 rows.
        tap(popup().findViewById(R.id.pw_add_blacklist));
        assertEquals(0, count(folders, R.id.rv_folders, 0));
    }

    @Test
    public void audiobooksAddedFromThePickerReorderAndResumeWhereTheyStopped() throws Exception {
        File folder = AppStart.mediaFolder();
        // Chapter is written with length 80000 for the seek to 6000 below.
        AppStart.wav(new File(folder, "Music/Chapter.wav"), 80000);
        BookFragment books = child(openMusic(folder), BookFragment.class);

        tap(books.getView().findViewById(R.id.ib_pl_detail_add));
        // Robolectric records the intent instead of starting the picker, so the test checks
        // AUDIOBOOKS_ID 1 and builds the activity from that intent.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("AUDIOBOOKS_ID", 0));
        PlaylistAddSongActivity picker = Robolectric.buildActivity(PlaylistAddSongActivity.class, add).setup().get();
        // The picker lists Morning, Evening and Chapter, 3 rows in all, before two of them are
        // picked and saved.
        AppStart.idle(5000, () -> ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 3);
        tapRow((RecyclerView) picker.findViewById(R.id.rv_list), "Chapter");
        tapRow((RecyclerView) picker.findViewById(R.id.rv_list), "Morning");
        tap(picker.findViewById(R.id.iv_save));
        assertEquals(2, count(books, R.id.rv_list, 2));

        // A drag of the first row below the second, as the list's touch helper reports it.
        RecyclerView rows = list(books, R.id.rv_list);
        String first = rowText(rows, 0, R.id.tv_item_song_title);
        // ItemTouchHelper keeps its callback in the private mCallback; the helper is taken as the
        // list's first item decoration, and onMove is called with the holders of rows 0 and 1.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(0))).onMove(rows,
                rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        // bookTitle reads the stored manual order, so this checks that the move reached the
        // database and not only the adapter.
        AppStart.idle(5000, () -> first.equals(bookTitle(1)));
        assertEquals(first, bookTitle(1));

        // Played, moved on in the player, paused there, left for the other book and picked again.
        tapRow(list(books, R.id.rv_list), "Chapter");
        AppStart.idle(5000, () -> "Chapter".equals(playing()) && AppStart.service.isPlaying());
        // Clicking main's ll_root starts the player, and the test builds PlayerActivity from the
        // recorded intent.
        main.findViewById(R.id.ll_root).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // The seek bar's listener is called with progress 6000 and fromUser true, as a drag of the
        // bar would report.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6000, true);
        AppStart.idle(5000, () -> AppStart.service.getPosition() >= 6000);
        tap(player.findViewById(R.id.btn_play));
        AppStart.idle(5000, () -> !AppStart.service.isPlaying());
        tapRow(list(books, R.id.rv_list), "Morning");
        AppStart.idle(5000, () -> "Morning".equals(playing()));
        tapRow(list(books, R.id.rv_list), "Chapter");
        AppStart.idle(5000, () -> "Chapter".equals(playing()) && AppStart.service.isPlaying());
        // After the switch to Morning and back, Chapter has to be at 4000 or more, not at 0, which
        // shows it resumed from the paused spot at 6000.
        assertTrue("at " + AppStart.service.getPosition(), AppStart.service.getPosition() >= 4000);

        tap(row(list(books, R.id.rv_list), 0).findViewById(R.id.ib_item_song_more));
        // The pw_add_playlist entry on row 0's menu takes that book out of the list, leaving 1.
        tap(popup().findViewById(R.id.pw_add_playlist));
        assertEquals(1, count(books, R.id.rv_list, 1));
    }

    /** The title of the stored audiobook at the position of their own order. */
    private static String bookTitle(int position) {
        // SortType.MANUAL with true reads the books in their stored order; a position past the end
        // throws.
        return DatabaseManager.getInstance().getGreenDAOHelper().getAllSongsInAudioBook(SortType.MANUAL, true).get(position).getTitle();
    }

    @Test
    public void theFileTreeBrowsesStorageAndPlaysAFile() throws Exception {
        FolderFragment folders = child(openMusic(AppStart.mediaFolder()), FolderFragment.class);
        View showRoot = folders.getView().findViewById(R.id.btn_show_root);
        // The button is sent an ACTION_UP touch event at 0,0, and afterwards the FOLDER_TREES
        // child has to appear.
        showRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Fragment tree = child(folders, "FOLDER_TREES");
        AppStart.idle(3000, () -> list(tree, R.id.rv_list).getAdapter().getItemCount() > 0);

        // Tapping Music opens that directory in the tree, and tapping the Evening file then has to
        // make it the playing song.
        tapRow(list(tree, R.id.rv_list), "Music");
        AppStart.idle(3000, () -> AppStart.describe(list(tree, R.id.rv_list)).contains("Evening"));
        tapRow(list(tree, R.id.rv_list), "Evening");
        AppStart.idle(3000, () -> "Evening".equals(playing()));
        assertEquals("Evening", playing());
    }
}
