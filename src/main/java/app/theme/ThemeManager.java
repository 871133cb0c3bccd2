/*
 * Keeps the app's colour themes and the one in use as a lazily created singleton. The selected id
 * is stored in shared preferences under one key. getSelectedTheme reads it once and caches the
 * match, while getSavedTheme reads it again on each call. An unknown or missing id falls back to
 * the first list entry. The stored id "theme_random" picks a random theme, which setSelectedTheme
 * and findThemeById resolve, but findTheme does not.
 */
package app.theme;

import com.elteren.music.video.player.R;
import com.elteren.player.BaseApplication;
import com.utility.SharedPreference;

import app.network.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThemeManager {

    /**
     * Created on the first getInstance call; there is no locking around creation.
     */
    private static ThemeManager instance;

    /**
     * Order matters: index 0 is the fallback theme, and randomIndex draws only from the front of
     * this list.
     */
    private List<ThemeColors> themes = new ArrayList<ThemeColors>() {{
        add(new ThemeColors("theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right));
        add(new ThemeColors("theme_1", R.color.theme_1_left, R.color.theme_1_right, R.color.theme_1_right));
        add(new ThemeColors("theme_2", R.color.theme_2_left, R.color.theme_2_right, R.color.theme_2_right));
        add(new ThemeColors("theme_3", R.color.theme_3_left, R.color.theme_3_right, R.color.theme_3_right));
        add(new ThemeColors("theme_4", R.color.theme_4_left, R.color.theme_4_right, R.color.theme_4_right));
        add(new ThemeColors("theme_5", R.color.theme_5_left, R.color.theme_5_right, R.color.theme_5_right));
        add(new ThemeColors("theme_6", R.color.theme_6_left, R.color.theme_6_right, R.color.theme_6_right));
        add(new ThemeColors("theme_7", R.color.theme_7_left, R.color.theme_7_right, R.color.theme_7_right));
        add(new ThemeColors("theme_8", R.color.theme_8_left, R.color.theme_8_right, R.color.theme_8_right));
        add(new ThemeColors("theme_9", R.color.theme_9_left, R.color.theme_9_right, R.color.theme_9_right));
        add(new ThemeColors("theme_11", R.color.theme_11_left, R.color.theme_11_right, R.color.theme_11_right));
        add(new ThemeColors("theme_12", R.color.theme_12_left, R.color.theme_12_right, R.color.theme_12_right));
        add(new ThemeColors("theme_13", R.color.theme_13_left, R.color.theme_13_right, R.color.theme_13_right));
        add(new ThemeColors("theme_14", R.color.theme_14_left, R.color.theme_14_right, R.color.theme_14_right));
    }};

    private ThemeColors selectedTheme;

    public static ThemeManager getInstance() {
        return instance == null ? instance = new ThemeManager() : instance;
    }

    /**
     * Exact id match only; "theme_random" is not a list entry, so here it yields null.
     */
    private ThemeColors findTheme(String theme) {
        for (ThemeColors themeColors : themes) {
            if (themeColors.id.equals(theme)) {
                return themeColors;
            }
        }
        return null;
    }

    /**
     * Unlike findTheme, this turns "theme_random" into a random list entry; any other unknown id
     * returns null.
     */
    private ThemeColors findThemeById(String themeId) {
        if (!themeId.equals("theme_random")) {
            for (ThemeColors theme : themes) {
                if (theme.id.equals(themeId)) {
                    return theme;
                }
            }
        }
        else {
            return themes.get(randomIndex());
        }

        return null;
    }

    /**
     * The result is cached in selectedTheme, so the stored id is read only until a theme has been
     * resolved or set.
     */
    public ThemeColors getSelectedTheme() {
        if (selectedTheme == null) {
            // The preference is read through a localized context built from the application
            // context.
            String selectedThemeId = SharedPreference.getString(LocaleHelper.getLocalizedContext(BaseApplication.appContext), "NEW_THEME_NEWSELECTED", null);

            if (selectedThemeId != null) {
                if ((selectedTheme = findThemeById(selectedThemeId)) == null) {
                    selectedTheme = themes.get(0);
                }
            }
            else {
                selectedTheme = themes.get(0);
            }
        }

        return selectedTheme;
    }

    /**
     * Not cached, and it uses findTheme, so a stored "theme_random" resolves to the first theme
     * rather than a random one.
     */
    public ThemeColors getSavedTheme() {
        String selectedThemeId = SharedPreference.getString(BaseApplication.appContext, "NEW_THEME_NEWSELECTED", null);
        ThemeColors result = null;

        if (selectedThemeId != null) {
            if ((result = findTheme(selectedThemeId)) == null)
                result = themes.get(0);
        }
        else {
            result = themes.get(0);
        }

        return result;
    }

    public void setSelectedTheme(ThemeColors theme) {
        // the stored id stays "theme_random" so a new theme is drawn on each start
        selectedTheme = theme.id.equals("theme_random") ? themes.get(randomIndex()) : theme;
        // The id passed in is stored, not the id of the theme chosen above.
        SharedPreference.setString(BaseApplication.appContext, "NEW_THEME_NEWSELECTED", theme.id);
    }

    /**
     * With 14 themes, size minus 8 is 6, so nextInt(6) gives 0 to 5 and only the first six themes
     * can be drawn.
     */
    private int randomIndex() {
        int result = 0;
        try {
            // With 8 or fewer themes the bound is zero or negative, nextInt throws, and the catch
            // leaves the index at 0.
            result = new Random().nextInt(themes.size() - 8);
        }
        catch (Exception ignored) {}
        return result;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<ThemeColors> getThemes() {
        return themes;
    }
}
