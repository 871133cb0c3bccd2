/*
 * Static helpers that read theme state saved through ThemePrefs and pick colors for contrast; the
 * text-color getters take a lightBackground flag that isColorLight can compute from a background
 * color.
 */
package theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elteren.music.video.player.R;

import com.kabouzeid.appthemehelper.util.TintHelper;

public final class ThemeUtils {
    @SuppressLint("CommitPrefEdits")
    public static boolean isValuesChanged(@NonNull Context context, long lastChanged) {
        // True only when the theme is configured and its stored change stamp is newer than
        // lastChanged; a missing stamp reads as -1, so with lastChanged 0 the result is false.
        return ThemePrefs.isConfigured(context) && ThemePrefs.getPrefs(context).getLong(ThemePrefs.KEY_VALUES_CHANGED, -1) > lastChanged;
    }

    public static void applyAccentColor(@NonNull View v, @ColorInt int accentColor) {
        TintHelper.setTintAuto(v, accentColor,false);
    }

    /**
     * Text and icon color for a background: dark on a light one, white on a dark one.
     */
    @ColorInt
    public static int getPrimaryTextColor(@NonNull Context context, boolean lightBackground) {
        return ContextCompat.getColor(context, lightBackground
                ? R.color.primary_text_default_material_light : R.color.primary_text_default_material_dark);
    }

    @ColorInt
    public static int getSecondaryTextColor(@NonNull Context context, boolean lightBackground) {
        return ContextCompat.getColor(context, lightBackground
                ? R.color.secondary_text_default_material_light : R.color.secondary_text_default_material_dark);
    }

    /**
     * True when dark text reads better on the color than white, by its perceived brightness.
     */
    public static boolean isColorLight(@ColorInt int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114, then scales to 0..1; pure yellow
        // (255,255,0) gives a darkness of 1 - 0.886 = 0.114.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Mid gray at 128 gives a darkness of about 0.498, which is not below 0.4, so it counts as
        // dark.
        return darkness < 0.4;
    }
}
