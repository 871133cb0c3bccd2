package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.afollestad.materialdialogs.util.DialogUtils;

/**
 * Static accessors over one preferences file. Each call fetches the SharedPreferences again from
 * the given context.
 */
public final class ThemePrefs {

    /**
     * A boolean that tells whether the theme has been configured using this helper.
     */
    public static final String KEY_IS_CONFIGURED = "is_configured";

    /**
     * Accent color value that the helper returns.
     */
    public static final String KEY_ACCENT_COLOR = "accent_color";

    /**
     * Long
     */
    public static final String KEY_VALUES_CHANGED = "values_changed";

    /**
     * Application primary text color value that the helper returns.
     */
    public static final String KEY_TEXT_COLOR_PRIMARY = "text_color_primary";

    /**
     * Application secondary text color value that the helper returns.
     */
    public static final String KEY_TEXT_COLOR_SECONDARY = "text_color_secondary";

    /**
     * Theme style resource that the helper returns, 0 if none was saved.
     */
    public static final String KEY_ACTIVITY_THEME = "activity_theme";

    /**
     * Every key lives in this private file. Renaming it makes all saved theme values read as
     * unset.
     */
    private static final String NAME = "[[janedoe_app-theme-helper]]";

    /**
     * Returns the preference instance for the helper.
     */
    @CheckResult
    @NonNull
    protected static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gets the saved activity theme, or 0 if none was saved.
     */
    @CheckResult
    @StyleRes
    public static int getActivityTheme(@NonNull Context context) {
        return getPrefs(context).getInt(KEY_ACTIVITY_THEME, 0);
    }

    /**
     * Gets the saved accent color, or a default resolved from the theme with #263238 as fallback.
     */
    @CheckResult
    @ColorInt
    public static int getAccentColor(@NonNull Context context) {
        // Java evaluates the fallback argument before getInt runs, so the theme attribute is
        // resolved on every call, even when a color is saved.
        return
                getPrefs(context).getInt(
                        KEY_ACCENT_COLOR,
                        DialogUtils.resolveColor(
                                context, AccentColorAttrId.ID,
                                Color.parseColor("#263238"))
                );
    }

    /**
     * Gets the saved primary text color, or the theme's textColorPrimary.
     */
    @CheckResult
    @ColorInt
    public static int getTextColorPrimary(@NonNull Context context) {
        // Same eager fallback: textColorPrimary is resolved even when a saved value exists.
        return getPrefs(context).getInt(
                KEY_TEXT_COLOR_PRIMARY,
                DialogUtils.resolveColor(context, android.R.attr.textColorPrimary)
        );
    }

    /**
     * Gets the saved secondary text color, or the theme's textColorSecondary.
     */
    @CheckResult
    @ColorInt
    public static int getTextColorSecondary(@NonNull Context context) {
        return getPrefs(context).getInt(
                KEY_TEXT_COLOR_SECONDARY,
                DialogUtils.resolveColor(context, android.R.attr.textColorSecondary)
        );
    }

    @CheckResult
    public static boolean isConfigured(Context context) {
        // False until something writes the flag, and isValuesChanged returns false while it is
        // unset.
        return getPrefs(context).getBoolean(KEY_IS_CONFIGURED, false);
    }
}
