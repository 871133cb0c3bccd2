package theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import themeutil.ViewColorUtils;

public final class ThemeUtils {
    @SuppressLint("CommitPrefEdits")
    public static boolean isValuesChanged(@NonNull Context context, long lastChanged) {
        // True only when the theme is configured and the saved change time is later than
        // lastChanged. A missing time reads as -1, so for lastChanged of 0 or more an unset value
        // never counts as a change.
        return ThemePrefs.isConfigured(context) && ThemePrefs.getPrefs(context).getLong(ThemePrefs.KEY_VALUES_CHANGED, -1) > lastChanged;
    }

    public static void applyAccentColor(@NonNull View v, @ColorInt int accentColor) {
        ViewColorUtils.p(v, accentColor,false);
    }
}
