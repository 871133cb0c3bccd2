/*
 * Drives the music library's per-row "more" menus along the real launch path. Each test checks the
 * action's effect on the player queue, the database, the files on disk, the system settings or the
 * activity it starts. start() prepares the media folder, adds an MP3, launches the app and opens
 * the Music screen through the drawer. menu() then picks a tab, a row and a menu item. song(),
 * row(), grantDelete() and pickCover() read results back or play the user's and the system's part
 * of a flow.
 */
package com.elteren.music.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.music.ui.editor.RingtoneEditActivity;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.main.MusicHomeFragment;
import com.elteren.player.music.ui.tageditor.DialogEditTagSong;
import com.elteren.player.music.ui.tageditor.EditCoverActivity;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.yalantis.ucrop.UCropActivity;

import app.database.DatabaseManager;
import app.hiddenfolders.HiddenFolderStore;
import app.sort.MediaItem;
import app.util.MediaUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The "more" menus on songs, albums, artists and folders, reached from the start: drawer "Music",
 * then a tab (songs 0, albums 1, artists 2, folders 3), then a row's "more" button. The songs are
 * the start's Evening and Morning and an MP3 (Zoo) that the ringtone cutter can cut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContextMenuTest {
    @After
    public void endTheProcess() throws Exception {
        AppStart.end();
    }

    /**
     * Kept besides main so a test can recreate the activity; after recreate() only
     * controller.get() gives the new instance, while main still points at the old one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File folder;
    /**
     * The app's database helper, read to check songs, favourites, albums, artists and playlists
     * after each action.
     */
    private GreenDAOHelper dao;

    @Before
    public void start() throws Exception {
        folder = AppStart.mediaFolder();
        // Written before launch, next to the start's Evening and Morning, so the library holds the
        // three songs the album, artist and cutter tests count on; 80 frames of 26 ms make it
        // about 2 s long.
        mp3(new File(folder, "Music/Zoo.mp3"), 80);
        controller = AppStart.launch(folder);
        main = controller.get();
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        // Cleared so grantDelete only walks the items that a delete in this test queues.
        BaseActivity.pendingMediaList = null;
        // Opens the drawer and gives it half a second before its rows are read.
        main.findViewById(R.id.tv_menu).performClick();
        AppStart.idle(500, () -> false);
        RecyclerView drawer = main.findViewById(R.id.material_drawer_recycler_view);
        // Position 2 is the drawer's Music entry; the wait ends once MUSIC_HOME is attached.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle(5000, () -> main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME") != null);
    }

    @Test
    public void playNextPutsTheSongAfterTheCurrentOne() {
        // Row 0 of the songs tab is Evening, as this assertion and the favourites tests rely on.
        menu(0, R.id.pw_play_next);
        assertEquals("Evening", MusicPlayer.getQueue().get(MusicPlayer.getQueue().size() - 1).getTitle());
    }

    @Test
    public void addToQueueAppendsTheSong() {
        menu(0, R.id.pw_add_to_queue);
        assertEquals("Evening", MusicPlayer.getQueue().get(MusicPlayer.getQueue().size() - 1).getTitle());
    }

    @Test
    public void addToFavouritesPutsTheSongInTheFavouritesPlaylist() {
        menu(0, R.id.pw_add_favorite);
        assertTrue(dao.isExistMediaInFavorites(song("Music/Evening.wav")));
    }

    @Test
    public void removeFromFavouritesOnTheFavouritesList() {
        // Evening is made a favourite first. Drawer position 3 then leads to the screen whose
        // PLAYLIST fragment lists the favourites playlist as a row.
        menu(0, R.id.pw_add_favorite);
        main.findViewById(R.id.tv_menu).performClick();
        AppStart.idle(500, () -> false);
        RecyclerView drawer = main.findViewById(R.id.material_drawer_recycler_view);
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        String favourites = main.getString(R.string.tab_favorite_title);
        AppStart.idle(5000, () -> row("PLAYLIST", favourites) != null);
        // the row drops a tap within a second of the last one; the user's tap comes later
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row("PLAYLIST", favourites).performClick();
        // Opening the favourites playlist shows a PLAYLIST_DETAILS fragment, which row() looks for
        // both at top level and under PLAYLIST.
        AppStart.idle(5000, () -> row("PLAYLIST_DETAILS", "Evening") != null);
        row("PLAYLIST_DETAILS", "Evening").findViewById(R.id.iv_more).performClick();
        // In the details list's menu, pw_add_playlist is the item this test taps to take Evening
        // out; the wait below gives the removal up to 5 s.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_add_playlist).performClick();
        AppStart.idle(5000, () -> !dao.isExistMediaInFavorites(song("Music/Evening.wav")));
        assertFalse(dao.isExistMediaInFavorites(song("Music/Evening.wav")));
    }

    @Test
    public void propertiesShowTheFilesPath() {
        menu(0, R.id.pw_song_properties);
        // The properties dialog shows its fields in a custom view, and tv_location must hold the
        // stored path of the file.
        View view = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals(song("Music/Evening.wav").getData(), ((TextView) view.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() {
        menu(0, R.id.pw_share);
        // The app starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content scheme means the file goes out as a provider URI, not as a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void renameRenamesTheFileAfterConsent() {
        menu(0, R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Dusk");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Answers the consent request as the user would, with RESULT_OK for request code 2233; the
        // rename then runs on disk and in the database.
        shadowOf(main).callOnActivityResult(2233, Activity.RESULT_OK, null);
        AppStart.idle(1000, () -> false);
        assertTrue(new File(folder, "Music/Dusk.wav").isFile());
        assertNotNull(dao.getSongByPath(new File(folder, "Music/Dusk.wav").getPath()));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowAfterConsent() {
        menu(0, R.id.pw_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog queues the delete, and grantDelete then plays the system's part.
        grantDelete();
        assertFalse(new File(folder, "Music/Evening.wav").exists());
        assertNull(dao.getSongByPath(new File(folder, "Music/Evening.wav").getPath()));
    }

    @Test
    public void playOnAnAlbumPlaysItsSongs() {
        // Tab 1 is albums, and album rows use ib_item_more_list as their more button.
        menu(1, 0, R.id.ib_item_more_list, R.id.pw_play);
        // All three songs of the folder are expected in the first album, so the queue is complete
        // once it holds 3.
        AppStart.idle(2000, () -> MusicPlayer.getQueue().size() == 3);
        assertEquals(3, MusicPlayer.getQueue().size());
    }

    @Test
    public void renameAnAlbumRenamesItInTheLibrary() {
        menu(1, 0, R.id.ib_item_more_list, R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Days");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The test waits up to 2 s for all three songs to be listed under the new album name.
        AppStart.idle(2000, () -> dao.getAllSongInAlbum("Days").size() == 3);
        assertEquals(3, dao.getAllSongInAlbum("Days").size());
    }

    @Test
    public void renameAnArtistRenamesItOnItsSongs() {
        menu(2, 0, R.id.ib_item_more_list, R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Band");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The test waits up to 5 s until all three songs carry the new artist name.
        AppStart.idle(5000, () -> dao.getAllSongOfArtist("Band").size() == 3);
        assertEquals(3, dao.getAllSongOfArtist("Band").size());
    }

    @Test
    public void addAnArtistToANewPlaylist() {
        menu(2, 0, R.id.ib_item_more_list, R.id.pw_add_playlist);
        // Robolectric records the picker's intent without starting it, so the test builds
        // SongToPlaylistActivity from that intent.
        Activity picker = Robolectric.buildActivity(SongToPlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.fab_create_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Walks");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppStart.idle(1000, () -> false);
        RecyclerView rows = picker.findViewById(R.id.rv_list);
        // Finds the new Walks row among the picker's playlists and ticks it; layout() runs on each
        // pass so the view holder for that position exists.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = AppStart.layout(rows).findViewHolderForAdapterPosition(i).itemView;
            if ("Walks".contentEquals(((TextView) row.findViewById(R.id.tv_item_song_to_pl_name)).getText())) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.iv_save).performClick();
        // Saving adds the artist's three songs to Walks, which is looked up by name.
        assertEquals(3, dao.getMediaIdsInPlaylist(dao.getPlaylistByName("Walks").getId()).size());
    }

    @Test
    public void deleteAFolderRemovesItsFilesAfterConsent() {
        // Tab 3 is folders: menu() reads rv_folders for it, and the row's more button is
        // ib_item_folder_more.
        menu(3, 0, R.id.ib_item_folder_more, R.id.pw_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The app gets a second to fill pendingMediaList with the folder's songs before
        // grantDelete reads that list.
        AppStart.idle(1000, () -> false);
        grantDelete();
        assertFalse(new File(folder, "Music/Evening.wav").exists());
        assertFalse(new File(folder, "Music/Morning.wav").exists());
    }

    @Test
    public void hideAFolderPutsItInTheHiddenFolders() {
        menu(3, 0, R.id.ib_item_folder_more, R.id.pw_add_blacklist);
        // Hiding stores the folder's path, and HiddenFolderStore must then report it.
        assertTrue(new HiddenFolderStore(main).hasFolder(new File(folder, "Music").getPath()));
    }

    @Test
    public void editTagsWritesTheNewTitleToTheFile() throws Exception {
        menu(0, R.id.pw_edit_tag);
        // The tag editor is a dialog fragment tagged EditSongTag in the songs tab's own fragment
        // manager.
        DialogEditTagSong dialog = (DialogEditTagSong) songsTab().getChildFragmentManager().findFragmentByTag("EditSongTag");
        ((EditText) dialog.getDialog().findViewById(R.id.title1)).setText("Dusk");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        // Waits for the stored title to change. The test then checks both the tag in the file,
        // read back with jaudiotagger, and the song in the database.
        AppStart.idle(3000, () -> "Dusk".equals(song("Music/Evening.wav").getTitle()));
        assertEquals("Dusk", AudioFileIO.read(new File(folder, "Music/Evening.wav")).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Dusk", song("Music/Evening.wav").getTitle());
    }

    @Test
    public void aRotationWithTheTagEditorOpenRestartsTheScreen() {
        menu(0, R.id.pw_edit_tag);
        // Recreating the activity with the tag editor open, as a rotation does, must still leave
        // the video home fragment on screen.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN"));
    }

    @Test
    public void changeCoverCropsThePickedImageIntoTheSongsCover() throws Exception {
        File png = new File(folder, "Pictures/sky.png");
        png.getParentFile().mkdirs();
        // A 64 × 48 image, all black because a new BufferedImage starts with zero pixels, is all
        // the crop needs.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity cover = pickCover(Uri.fromFile(png));
        cover.findViewById(R.id.iv_save).performClick();
        Song song = song("Music/Evening.wav");
        // The cropped cover is saved at the path derived from the song's cursor id, and the song's
        // getCphoto() flag turns true.
        assertTrue(new File(MediaUtils.getCoverFilePath(song.getCursorId())).isFile());
        assertTrue(song.getCphoto());
    }

    @Test
    public void aCropErrorIsShown() {
        // gone.png is never written, so the crop fails and the toast is expected to name the file.
        pickCover(Uri.fromFile(new File(folder, "Pictures/gone.png")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.png"));
    }

    @Test
    public void setAsRingtoneAfterTheWriteSettingsGrant() {
        AppOpsManager appOps = main.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS errored, the app sends the user to the manage-write-settings screen
        // instead of setting the ringtone.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(0, R.id.pw_set_as_ringtone);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, the result for request code 10 resumes the flow. The default
        // ringtone must then be Evening's media-store URI, built from its cursor id.
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_OK, null);
        AppStart.idle(1000, () -> false);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song("Music/Evening.wav").getCursorId()),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void cutARingtoneWritesTheChosenSpanToANewFileAndMakesItTheRingtone() {
        // Row 2 of the songs tab is Zoo, the MP3 written in start(), and that is the file the
        // cutter is given.
        menu(2, R.id.pw_cut);
        Activity editor = Robolectric.buildActivity(RingtoneEditActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        SeekBar end = editor.findViewById(R.id.sb_cut_end);
        // Ending the cut at the middle of the bar keeps about the first half of the file.
        end.setProgress(end.getMax() / 2);
        editor.findViewById(R.id.btn_cut_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("Zoo bell");
        ((Spinner) save.findViewById(R.id.ringtone_type)).setSelection(3);
        save.findViewById(R.id.save).performClick();
        AppStart.idle(1000, () -> false);
        File bell = new File(folder, "Music/Zoo bell.mp3");
        // Zoo.mp3 is 80 × 417 = 33,360 bytes, so the cut should be near 16,680 bytes; the allowed
        // error is 417 bytes, one frame.
        assertEquals(new File(folder, "Music/Zoo.mp3").length() / 2, bell.length(), 417);
        // The dialog shown after saving offers to make the new file the default ringtone.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        AppStart.idle(5000, () -> RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE) != null);
        // The default ringtone URI is resolved through the content resolver to its DATA column,
        // which must be the path of Zoo bell.mp3.
        try (Cursor row = main.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(main,
                RingtoneManager.TYPE_RINGTONE), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(bell.getPath(), row.getString(0));
        }
    }

    /** Change cover on the first song: the user picks the image, and the crop screen answers. */
    private Activity pickCover(Uri image) {
        menu(0, R.id.pw_song_changecover);
        // Built from the intent the menu started, because Robolectric does not start it.
        Activity cover = Robolectric.buildActivity(EditCoverActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        cover.findViewById(R.id.tv_use_phone_photo).performClick();
        // Answers the image picker that the cover screen started, with RESULT_OK and the given
        // image URI.
        shadowOf(cover).receiveResult(shadowOf(cover).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(image));
        Intent crop = shadowOf(cover).getNextStartedActivityForResult().intent;
        // UCropActivity really runs on the crop intent, and its result code and intent, success or
        // error, are handed back to the cover screen.
        Activity uCrop = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(cover).receiveResult(crop, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        return cover;
    }

    /**
     * The songs tab is taken as the first child fragment of MUSIC_HOME's own fragment manager.
     */
    private Fragment songsTab() {
        MusicHomeFragment home = (MusicHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME");
        return home.getChildFragmentManager().getFragments().get(0);
    }

    /** Writes an MP3 of silent frames (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono), 26 ms each. */
    private static void mp3(File file, int frames) throws Exception {
        // Each frame is 417 bytes: a 4-byte header with zeros after it, so 80 frames give 33,360
        // bytes.
        byte[] bytes = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            bytes[417 * i] = (byte) 0xFF;
            bytes[417 * i + 1] = (byte) 0xFB;
            bytes[417 * i + 2] = (byte) 0x90;
            bytes[417 * i + 3] = (byte) 0xC0;
        }
        Files.write(file.toPath(), bytes);
    }

    /**
     * Looks the song up by its absolute path under the media folder; the delete test expects null
     * once the row is gone.
     */
    private Song song(String path) {
        return dao.getSongByPath(new File(folder, path).getPath());
    }

    /** Opens the "more" menu of a row on the songs tab and clicks an item. */
    private void menu(int row, int item) {
        // Songs-tab rows use ib_item_song_more as their more button.
        menu(0, row, R.id.ib_item_song_more, item);
    }

    /** Picks a tab, clicks a row's "more" button and then one item of the menu that pops up. */
    private void menu(int tab, int row, int more, int item) {
        MusicHomeFragment home = (MusicHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME");
        // The tab layout's first child is the strip whose children are the tab views, indexed in
        // tab order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.pager_tab)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        AppStart.idle(1000, () -> false);
        RecyclerView list = null;
        // The pager keeps several tab fragments alive, and the one whose menu is visible is taken
        // as the page on screen.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(tab == 3 ? R.id.rv_folders : R.id.rv_list);
            if (view != null && fragment.isMenuVisible()) {
                list = (RecyclerView) view;
            }
        }
        // layout() lays the list out first so the view holder for the row exists.
        AppStart.layout(list).findViewHolderForAdapterPosition(row).itemView.findViewById(more).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(item).performClick();
        // Gives the chosen action a second to run before the test checks it.
        AppStart.idle(1000, () -> false);
    }

    /** The shown row that holds the text, in the list of the fragment with the tag (or of its child). */
    private View row(String tag, String text) {
        // Looks for the tag at top level first, then among the PLAYLIST fragment's children.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = main.getSupportFragmentManager().findFragmentByTag("PLAYLIST").getChildFragmentManager().findFragmentByTag(tag);
        }
        // A missing fragment, view or list gives null, so idle conditions can poll row() until the
        // screen is ready.
        RecyclerView list = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rv_list);
        for (int i = 0; list != null && i < AppStart.layout(list).getChildCount(); i++) {
            // Matching the text with quotes around it means a row with a longer text that merely
            // contains it is not taken.
            if (AppStart.describe(list.getChildAt(i)).contains("\"" + text + "\"")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user allows the delete the app asked for: the system deletes each item, the app hears 2255. */
    private void grantDelete() {
        // Deletes each queued item's media-store row by its cursor id, as the system would on
        // consent; the delete tests then expect the files themselves to be gone.
        for (MediaItem item : BaseActivity.pendingMediaList) {
            main.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.getCursorId()), null, null);
        }
        // Then delivers RESULT_OK for request code 2255 so the app finishes its side of the
        // delete.
        shadowOf(main).callOnActivityResult(2255, Activity.RESULT_OK, null);
        AppStart.idle(1000, () -> false);
    }
}
