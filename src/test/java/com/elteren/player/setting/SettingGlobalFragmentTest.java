/*
 * Drives the settings screen end to end under Robolectric. Each test starts the app on a prepared
 * media folder and opens the settings from the drawer. It then taps a row and checks what the row
 * changed: a stored preference, the song library, the main screen's look or a restarted activity.
 * Every tap goes through click, which runs the main looper afterwards, so each assertion sees the
 * work the tap posted. Screens that a row starts as activities are built by open from the intent
 * the main activity asked to start, since Robolectric records started intents rather than
 * launching them.
 */
package com.elteren.player.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.hiddenfolders.HiddenFolderStore;
import app.network.LocaleHelper;
import app.sort.SortType;
import app.util.AdHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.AppStart;
import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.theme.ChangeThemeActivity;
import com.elteren.player.setting.hidefolder.HideFolderActivity;

import java.io.File;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen (drawer item 4) and the screens its rows open, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingGlobalFragmentTest {
    @After
    public void endTheProcess() throws Exception {
        // JUnit runs @After methods whether the test passed or failed, so this call follows every
        // test.
        AppStart.end();
    }

    /**
     * Kept because chooseLanguage recreates the activity: controller.get() then gives the new
     * instance, while main still points at the first one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File folder;
    private SettingGlobalFragment settings;

    @Before
    public void openSettings() throws Exception {
        // Installed from the store, as on a user's phone: the app's ads are on.
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager records the installer per package;
        // getProOffersNoPurchaseAndAdsStay begins by asserting that ads are on in this state.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // The folder is kept so tests can compare shown paths against files under it.
        folder = AppStart.mediaFolder();
        controller = AppStart.launch(folder);
        main = controller.get();
        settings = settings(main);
    }

    /** Opens the settings from the drawer (item 4). */
    private static SettingGlobalFragment settings(MainActivity main) {
        // The drawer's list is found by the material drawer library's own view id.
        RecyclerView drawerList = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // RecyclerView creates view holders only during layout, and Robolectric lays nothing out
        // here by itself. Without this forced measure and 270 by 640 layout,
        // findViewHolderForAdapterPosition(4) would return null.
        drawerList.measure(0, 0);
        drawerList.layout(0, 0, 270, 640);
        click(drawerList.findViewHolderForAdapterPosition(4).itemView);
        // The settings fragment appears only after the tap's work runs. The looper is idled until
        // the "SETTING_MAIN" tag is found, with 3000 given as the limit.
        AppStart.idle(3000, () -> main.getSupportFragmentManager().findFragmentByTag("SETTING_MAIN") != null);
        SettingGlobalFragment settings = (SettingGlobalFragment) main.getSupportFragmentManager().findFragmentByTag("SETTING_MAIN");
        assertNotNull(settings);
        return settings;
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per looper turn). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a settings row and starts the activity it asked for. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        click(main.findViewById(row));
        // getNextStartedActivity takes the oldest intent Robolectric recorded from startActivity.
        // The next line compares its target class with the expected screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() drives the built activity through create, start, resume and visible, so its
        // views can be tapped right away.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private int songCount() {
        // Counts the songs the library lists, sorted by name ascending. The prepared folder gives
        // two, and hiding a folder or setting a minimum length makes the count drop.
        return DatabaseManager.getInstance().getGreenDAOHelper().getSongList(SortType.NAME, true).size();
    }

    @Test
    public void hideShortSongsHidesThemFromTheSongList() {
        // Both seeded songs are listed before any filter is set.
        assertEquals(2, songCount());
        click(main.findViewById(R.id.ll_settings_hide_song));
        DialogFragment dialog = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("choose_duration");
        // Option 5 is the choice that stores 30000, as the assertions below check. Both seeded
        // songs fall under it, so the list drops to zero.
        click(dialog.getDialog().findViewById(R.id.rd_option_5));
        click(dialog.getDialog().findViewById(R.id.btn_ok));
        assertEquals(30000, AppSettings.getDurationHideSong(main));
        // The short-song row's duration label is visible once a duration is set.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hide_short_time).getVisibility());
        assertEquals(0, songCount());
    }

    @Test
    public void chosenThemeColoursTheMainScreen() {
        ChangeThemeActivity themes = open(R.id.ll_settings_change_theme, ChangeThemeActivity.class);
        RecyclerView grid = themes.findViewById(R.id.rv_themes);
        // Position 2 is the third theme. Its colour theme_2_left is expected as the first gradient
        // colour of the main screen's background.
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        click(themes.findViewById(R.id.iv_save));
        // Saving finishes the theme screen, and the change is checked on the existing main
        // activity.
        assertTrue(themes.isFinishing());
        int[] colors = ((GradientDrawable) main.findViewById(R.id.main_screen).getBackground()).getColors();
        assertEquals(ContextCompat.getColor(main, R.color.theme_2_left), colors[0]);
    }

    @Test
    public void hiddenFolderLeavesTheListsAndComesBack() {
        HideFolderActivity hide = open(R.id.ll_settings_exclude_songs, HideFolderActivity.class);
        click(hide.findViewById(R.id.iv_add));
        // The add button opens a MaterialDialog listing folders. ShadowDialog keeps the latest
        // dialog shown.
        MaterialDialog browser = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The same forced layout as the drawer's: the dialog's list has no view holders until it
        // is measured and laid out.
        browser.getRecyclerView().measure(0, 0);
        browser.getRecyclerView().layout(0, 0, 300, 600);
        // Entry 2 of the browser must be the media folder's Music directory before it is tapped.
        assertEquals("Music", browser.getItems().get(2).toString());
        click(browser.getRecyclerView().findViewHolderForAdapterPosition(2).itemView);
        // A second dialog opens, and its positive button confirms hiding the folder.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The library updates after the tap, so the test waits, with 3000 as the limit, for both
        // songs to leave it.
        AppStart.idle(3000, () -> songCount() == 0);
        assertEquals(0, songCount());

        RecyclerView rows = hide.findViewById(R.id.rv_ex_in_songs);
        // The store holds every hidden folder, not only Music. The list is therefore expected to
        // reach that full count before it is searched.
        int hidden = new HiddenFolderStore(hide).getHiddenFolders().size();
        AppStart.idle(3000, () -> rows.getAdapter().getItemCount() == hidden);
        View music = null;
        // Each index is scrolled to and laid out again so its view holder exists. The loop stops
        // at the row whose path is the Music folder under the test's media folder.
        for (int i = 0; music == null; i++) {
            rows.scrollToPosition(i);
            rows.measure(0, 0);
            rows.layout(0, 0, 360, 640);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView path = row.findViewById(R.id.tv_item_folder_path);
            music = path.getText().toString().equals(new File(folder, "Music").getPath()) ? row : null;
        }
        // Deleting the row and confirming makes the folder visible again, and both songs return.
        click(music.findViewById(R.id.iv_delete));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        AppStart.idle(3000, () -> songCount() == 2);
        assertEquals(2, songCount());
    }

    @Test
    public void subtitleColourSizeAndDelayAreSaved() {
        SettingSubtitleActivity subtitle = open(R.id.ll_settings_subtitle, SettingSubtitleActivity.class);
        // Tapping the colour view opens the picker. The test then answers through onColorSelected
        // with id 0 and yellow, instead of tapping inside the picker.
        click(subtitle.findViewById(R.id.v_color));
        subtitle.onColorSelected(0, Color.YELLOW);
        ((EditText) subtitle.findViewById(R.id.ed_font_size)).setText("24");
        ((EditText) subtitle.findViewById(R.id.ed_delay)).setText("1500");
        // The assertions below read the colour, size and delay back through AppSettings.
        click(subtitle.findViewById(R.id.iv_save));
        assertTrue(subtitle.isFinishing());
        assertEquals(Color.YELLOW, AppSettings.getSubtitleColor(main));
        assertEquals(24, AppSettings.getSubtitleSize(main));
        assertEquals(1500, AppSettings.getSubtitleDelay(main));
    }

    /**
     * Chooses a language in the settings' language dialog; gives what the recreated home screen's
     * title and, opened again, the settings' language row show.
     */
    private String chooseLanguage(String name) {
        // Uses controller.get() rather than main, since an earlier call may have recreated the
        // activity.
        click(controller.get().findViewById(R.id.ll_settings_language));
        // Waits for a MaterialDialog that also has its items set, with 10000 given as the limit.
        AppStart.idle(10000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog languages = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The offered items are the failure message, so a missing name shows what was listed.
        assertTrue(languages.getItems().toString(), languages.getItems().contains(name));
        // Setting the selected index picks the language without tapping a row.
        languages.setSelectedIndex(languages.getItems().indexOf(name));
        click(languages.getActionButton(DialogAction.POSITIVE));
        MainActivity before = controller.get();
        // Four seconds of looper time pass, so the posted recreation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A new MainActivity instance shows the screen was recreated, not just updated.
        assertNotSame(before, controller.get());
        String title = ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString();
        // Reopens the settings in the new activity so its language row can be read.
        settings(controller.get());
        // For example, choosing Deutsch gives "Videos / Sprache - Deutsch".
        return title + " / " + ((TextView) controller.get().findViewById(R.id.tv_settings_language)).getText();
    }

    @Test
    public void chosenLanguageRecreatesTheScreensInIt() {
        // No SIM here, so the suggestion falls to the web lookup, which has no network and fails.
        long start = System.currentTimeMillis();
        assertEquals("Videos / Sprache - Deutsch", chooseLanguage("Deutsch"));
        // The German switch, including the failing lookup, must take under 10000 ms of wall time.
        assertTrue("the offline lookup must fail fast", System.currentTimeMillis() - start < 10000);
        assertEquals("de", LocaleHelper.getSavedLanguage(main));
        // The later choices are made from the recreated screens, ending back in English.
        assertEquals("Vídeo / Idioma - español", chooseLanguage("Español"));
        assertEquals("Video / Language - English", chooseLanguage("English"));
    }

    @Test
    public void getProOffersNoPurchaseAndAdsStay() {
        assertTrue(AdHelper.isAdsEnabled(main));
        RemoveAdsActivity removeAds = open(R.id.ll_settings_get_pro_version, RemoveAdsActivity.class);
        click(removeAds.findViewById(R.id.bt_choice_pay));
        assertEquals(main.getString(R.string.iap_system_fail), ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast means the next assertion can only pass on a toast from the
        // video button.
        ShadowToast.reset();
        click(removeAds.findViewById(R.id.bt_choice_view_video));
        assertEquals(main.getString(R.string.iap_system_fail), ShadowToast.getTextOfLatestToast());
        // Neither choice turned ads off.
        assertTrue(AdHelper.isAdsEnabled(main));
    }

    @Test
    public void aRotationWithTheHideDelayDialogOpenRestartsTheScreen() {
        // Opens the hide-delay dialog, then recreates the activity with the dialog still showing.
        click(main.findViewById(R.id.ll_settings_hide_song));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the restart the activity shows the video home, tagged "VIDEO_MAIN", rather than
        // the settings.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("VIDEO_MAIN"));
    }
}
