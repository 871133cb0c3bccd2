package config;

import android.content.Context;

import com.utility.SharedPreference;

/**
 * Remembers whether the user asked not to see the editor guide again.
 */
public class GuideSettings {

    private static final String KEY_GUIDE_HIDDEN = "GUIDE_EDITOR_HIDDEN";

    public static boolean isGuideHidden(Context context) {
        return SharedPreference.getBoolean(context, KEY_GUIDE_HIDDEN, false);
    }

    public static void setGuideHidden(Context context, boolean hidden) {
        SharedPreference.setBoolean(context, KEY_GUIDE_HIDDEN, hidden);
    }
}
