/*
 * Exercises the video home of the main screen under Robolectric. Each test launches the app on a
 * prepared media folder, finds a child fragment of the "VIDEO_MAIN" fragment, and taps rows and
 * menu items. It then checks the player service, the play queue, the database or the files on
 * disk. Row menus are reached through the application shadow's latest popup window, and
 * confirmation dialogs through ShadowDialog's latest dialog. Taps go through tap, which moves the
 * clock and runs the looper for a fixed time; videoMenu finds a row by title and picks an item
 * from its menu. Steps that need the user's consent are completed by answering the activity result
 * directly.
 */
package com.elteren.player.video.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.ui.main.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.ui.folder.detail.FolderVideoDetailsFragment;
import com.elteren.player.video.ui.folder.list.FolderVideoFragment;
import com.elteren.player.video.ui.folder.tree.RootFolderFragment;

import app.database.DatabaseManager;
import app.sort.MediaItem;
import app.sort.SortType;
import app.video.VideoListFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Video screen of the start: its tabs, its lists and the video menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoHomeTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }


    /**
     * Searches only the direct children of the "VIDEO_MAIN" fragment and returns the first of the
     * given type. When none is there, the failure message carries AppStart.describe of the home's
     * views.
     */
    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN");
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in\n" + AppStart.describe(home.getView()));
    }

    private static void tap(View view) {
        // Sets SystemClock's current time to 2000 ms past the uptime before each click.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        view.performClick();
        // The condition is never true, so idle runs until its 1000 limit, giving the click's
        // posted work that long to finish.
        AppStart.idle(1000, () -> false);
    }

    /** Opens the folders tab's file tree and, in it, Movies, waiting until it lists video. */
    private static RootFolderFragment openMoviesInTheFileTree(MainActivity main, String video) {
        FolderVideoFragment folders = child(main, FolderVideoFragment.class);
        // Sends a single ACTION_UP event at (0, 0) to the show-root button instead of a click.
        folders.getView().findViewById(R.id.btn_show_root)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppStart.idle(1000, () -> false);
        // The file tree is a child fragment of the folders tab, found by its "FOLDER_VIDEO_ROOT"
        // tag once the looper has run.
        RootFolderFragment tree = (RootFolderFragment) folders.getChildFragmentManager().findFragmentByTag("FOLDER_VIDEO_ROOT");
        RecyclerView files = tree.getView().findViewById(R.id.rv_list);
        // The tree's rows fill after it opens, so the test waits for Movies to appear before
        // tapping it.
        AppStart.idle(3000, () -> AppStart.describe(files).contains("Movies"));
        tap(AppStart.row(files, "Movies"));
        // Waits the same way for the given video name inside Movies. The tree fragment is returned
        // so callers can reach its header menu.
        AppStart.idle(3000, () -> AppStart.describe(files).contains(video));
        return tree;
    }

    @Test
    public void allVideosListsTheFolderAndTapPlaysInThePlayer() throws Exception {
        File folder = AppStart.mediaFolder();
        MainActivity main = AppStart.launch(folder).get();
        VideoListFragment all = child(main, VideoListFragment.class);
        RecyclerView list = all.getView().findViewById(R.id.rv_list);
        // The prepared folder holds one video, so the wait is for exactly one item.
        AppStart.idle(3000, () -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppStart.describe(all.getView()), AppStart.describe(list).contains("Trip"));
        // The quoted "10:00" in the described text is the length the row shows.
        assertTrue(AppStart.describe(list), AppStart.describe(list).contains("\"10:00\""));
        // The first visible row is Trip, the only video.
        tap(list.getChildAt(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // The test waits until the player service reports isPlaying before checking what is
        // current.
        AppStart.idle(5000, () -> AppStart.service.isPlaying());
        assertTrue(AppStart.service.isPlaying());
        // The current item's data is the file's path under the media folder.
        assertEquals(new File(folder, "Movies/Trip.mp4").getPath(), AppStart.service.getCurrentMedia().getData());
    }

    @Test
    public void videoMenuAddsTheVideoToFavourites() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        RecyclerView list = child(main, VideoListFragment.class).getView().findViewById(R.id.rv_list);
        AppStart.idle(3000, () -> list.getChildCount() == 1);
        // ib_item_video_more opens the row's popup menu, which the application shadow records as
        // its latest popup window.
        tap(list.getChildAt(0).findViewById(R.id.ib_item_video_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.pw_add_favorite));
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // Trip is the only video, so it is first when sorted by name and must now be among
        // favourites.
        assertTrue(dao.isExistMediaInFavorites(dao.getVideoList(SortType.NAME, true).get(0)));
    }

    @Test
    public void videoMenuRenamesTheFileAfterConsent() throws Exception {
        File folder = AppStart.mediaFolder();
        MainActivity main = AppStart.launch(folder).get();
        RecyclerView list = child(main, VideoListFragment.class).getView().findViewById(R.id.rv_list);
        AppStart.idle(5000, () -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.ib_item_video_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_rename));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog receives the new base name, and the file is expected as Journey.mp4.
        dialog.getInputEditText().setText("Journey");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The user allows the write the app asked for.
        shadowOf(main).callOnActivityResult(2233, Activity.RESULT_OK, null);
        File journey = new File(folder, "Movies/Journey.mp4");
        AppStart.idle(5000, () -> journey.isFile());
        assertTrue(journey.isFile());
        assertNotNull(DatabaseManager.getInstance().getGreenDAOHelper().getVideoByPath(journey.getPath()));
    }

    @Test
    public void videoMenuPlaysTheListFromTheVideoInThePlayer() throws Exception {
        File folder = AppStart.mediaFolder();
        // A 64-byte Walk.mp4 joins Trip in Movies, giving two videos before launch.
        Files.write(new File(folder, "Movies/Walk.mp4").toPath(), new byte[64]);
        MainActivity main = AppStart.launch(folder).get();
        // Playing from Walk's menu queues the whole list. Sorted by name it is Trip then Walk, so
        // Walk is index 1.
        videoMenu(main, "Walk.mp4", R.id.pw_play);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Both conditions are awaited together: a queue of two, and the current index on Walk.
        AppStart.idle(5000, () -> AppStart.service.getPlayQueue().size() == 2 && AppStart.service.getCurrentIndex() == 1);
        assertEquals(2, AppStart.service.getPlayQueue().size());
        assertEquals(new File(folder, "Movies/Walk.mp4").getPath(), MusicPlayer.getCurrentMedia().getData());
    }

    @Test
    public void videoMenuAddsToTheQueueAndPlaysNext() throws Exception {
        File folder = AppStart.mediaFolder();
        Files.write(new File(folder, "Movies/Walk.mp4").toPath(), new byte[64]);
        // Two empty files give three videos: Trip, Walk and Zoo.
        Files.write(new File(folder, "Movies/Zoo.mp4").toPath(), new byte[64]);
        MainActivity main = AppStart.launch(folder).get();
        videoMenu(main, "Walk.mp4", R.id.pw_add_to_queue);
        // the empty queue plays the video: play next goes after it once it is current
        AppStart.idle(5000, () -> MusicPlayer.getCurrentMedia() != null);
        // Zoo is appended behind Walk, giving a queue of two.
        videoMenu(main, "Zoo.mp4", R.id.pw_add_to_queue);
        AppStart.idle(5000, () -> MusicPlayer.getQueue().size() == 2);
        // Play next puts Trip right after the current Walk, ahead of Zoo. The final order is
        // therefore Walk, Trip, Zoo.
        videoMenu(main, "Trip.mp4", R.id.pw_play_next);
        AppStart.idle(5000, () -> MusicPlayer.getQueue().size() == 3);
        assertEquals("[Walk.mp4, Trip.mp4, Zoo.mp4]", MusicPlayer.getQueue().stream().map(MediaItem::getTitle).collect(Collectors.toList()).toString());
    }

    @Test
    public void videoMenuAddsTheVideoToAPlaylist() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // The playlist exists before the menu opens, so the picker can list it.
        dao.addNewPlayList("Trips");
        videoMenu(main, "Trip.mp4", R.id.pw_add_playlist);
        // The picker is built from the intent the menu asked to start, as Robolectric does not
        // launch it.
        Activity picker = Robolectric.buildActivity(SongToPlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rv_list);
        // The picker's rows fill after setup, so the Trips row is awaited before the click.
        AppStart.idle(5000, () -> AppStart.row(rows, "Trips") != null);
        AppStart.row(rows, "Trips").performClick();
        picker.findViewById(R.id.iv_save).performClick();
        Playlist playlist = dao.getPlaylistByName("Trips");
        // Trip is the only entry, so it is first when sorted by name.
        assertEquals("Trip.mp4", dao.getSongListOfPlaylist(playlist.getId(), SortType.NAME, true).get(0).getTitle());
    }

    @Test
    public void videoMenuDeletesTheFileAndItsRowAfterConsent() throws Exception {
        File folder = AppStart.mediaFolder();
        File trip = new File(folder, "Movies/Trip.mp4");
        MainActivity main = AppStart.launch(folder).get();
        videoMenu(main, "Trip.mp4", R.id.pw_delete);
        // Confirming makes the app request the system's delete consent through an intent sender,
        // which Robolectric records.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The user allows the delete the app asked for: the system deletes the asked Uris, the app hears 2255.
        PendingIntent consent = ((RoboIntentSender) shadowOf(main).getLastIntentSenderRequest().intentSender).getPendingIntent();
        ClipData uris = shadowOf(consent).getSavedIntent().getClipData();
        for (int i = 0; i < uris.getItemCount(); i++) {
            // Each listed Uri is deleted through the content resolver, as the system does once the
            // user consents.
            main.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        }
        shadowOf(main).callOnActivityResult(2255, Activity.RESULT_OK, null);
        // The wait ends when the database row is gone; the file must also be gone from disk.
        AppStart.idle(5000, () -> DatabaseManager.getInstance().getGreenDAOHelper().getVideoByPath(trip.getPath()) == null);
        assertFalse(trip.exists());
        assertNull(DatabaseManager.getInstance().getGreenDAOHelper().getVideoByPath(trip.getPath()));
    }

    @Test
    public void videoMenuSharesTheFileAndShowsItsProperties() throws Exception {
        File folder = AppStart.mediaFolder();
        MainActivity main = AppStart.launch(folder).get();
        videoMenu(main, "Trip.mp4", R.id.pw_share);
        // Share starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The stream is shared as a content Uri rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        videoMenu(main, "Trip.mp4", R.id.pw_song_properties);
        View properties = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals(new File(folder, "Movies/Trip.mp4").getPath(), ((TextView) properties.findViewById(R.id.tv_location)).getText().toString());
        // The properties dialog shows the path and the 32 x 24 resolution of the prepared
        // Trip.mp4.
        assertEquals("32 x 24", ((TextView) properties.findViewById(R.id.tv_resolution)).getText().toString());
    }

    /** Clicks the "more" button of the all-videos row that shows the title, then an item of its menu. */
    private static void videoMenu(MainActivity main, String title, int item) {
        // The row is found by title, not position, so tests with several videos reach the right
        // one.
        RecyclerView list = child(main, VideoListFragment.class).getView().findViewById(R.id.rv_list);
        // Waits with 5000 as the limit, then asserts with describe of the list as the message, so
        // a missing title shows what was listed.
        AppStart.idle(5000, () -> AppStart.row(list, title) != null);
        assertNotNull(AppStart.describe(list), AppStart.row(list, title));
        tap(AppStart.row(list, title).findViewById(R.id.ib_item_video_more));
        // The popup taken is the latest one the application showed, which is the menu the previous
        // tap opened.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    @Test
    public void folderMenuPlaysAllTheFoldersVideos() throws Exception {
        File folder = AppStart.mediaFolder();
        File walk = new File(folder, "Movies/Walk.mp4");
        // Walk adds a second video to Movies, which stays the only folder listed.
        Files.write(walk.toPath(), new byte[64]);
        MainActivity main = AppStart.launch(folder).get();
        RecyclerView list = child(main, FolderVideoFragment.class).getView().findViewById(R.id.rv_list);
        AppStart.idle(5000, () -> list.getChildCount() == 1);
        // iv_more opens the folder's popup, and pw_play in it queues the folder's videos.
        tap(list.getChildAt(0).findViewById(R.id.iv_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_play));
        AppStart.idle(5000, () -> AppStart.service.getPlayQueue().size() == 2);
        assertEquals(2, AppStart.service.getPlayQueue().size());
        // The queue holds both files of the folder; Walk is found by its path.
        assertTrue(AppStart.service.getPlayQueue().stream().anyMatch(video -> video.getData().equals(walk.getPath())));
    }

    @Test
    public void foldersTabOpensAFoldersVideos() throws Exception {
        MainActivity main = AppStart.launch(AppStart.mediaFolder()).get();
        FolderVideoFragment folders = child(main, FolderVideoFragment.class);
        RecyclerView list = folders.getView().findViewById(R.id.rv_list);
        AppStart.idle(3000, () -> list.getChildCount() == 1);
        assertTrue(AppStart.describe(list), AppStart.describe(list).contains("Movies"));
        // Tapping the folder row adds the details fragment under "FOLDER_VIDEO_DETAILS" inside the
        // folders tab.
        tap(list.getChildAt(0));
        FolderVideoDetailsFragment details = (FolderVideoDetailsFragment) folders.getChildFragmentManager()
                .findFragmentByTag("FOLDER_VIDEO_DETAILS");
        // The details list fills later, so Trip is awaited in the described view.
        AppStart.idle(3000, () -> AppStart.describe(details.getView()).contains("Trip"));
        assertTrue(AppStart.describe(details.getView()), AppStart.describe(details.getView()).contains("Trip"));
    }

    @Test
    public void fileTreeSavesAFoldersVideosAsAPlaylist() throws Exception {
        RootFolderFragment tree = openMoviesInTheFileTree(AppStart.launch(AppStart.mediaFolder()).get(), "Trip");
        // The tree's header more button opens the menu that holds save as.
        tap(tree.getView().findViewById(R.id.ib_pl_detail_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_save_as));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Trips");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        Playlist playlist = dao.getPlaylistByName("Trips");
        // Movies holds only Trip, so the saved playlist has one entry.
        assertEquals(1, dao.getSongListOfPlaylist(playlist.getId(), SortType.NAME, true).size());
    }

    @Test
    public void aVideoNewToTheLibraryFoundInTheFileTreeJoinsItsFolder() throws Exception {
        File folder = AppStart.mediaFolder();
        MainActivity main = AppStart.launch(folder).get();
        // AppStart.video writes the file after launch, so the scan at launch did not see it.
        File added = AppStart.video(new File(folder, "Movies/Trek.mp4"));
        openMoviesInTheFileTree(main, "Trek");
        GreenDAOHelper dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // The new video's folder id must equal the id of the existing Movies folder row.
        assertEquals((long) dao.getFolderByPath(added.getParent()).getId(), dao.getVideoByPath(added.getPath()).getFolderId());
    }
}
