/*
 * A fixed attribute resource id that ThemePrefs resolves for its default accent color.
 */
package theme;

import androidx.annotation.AttrRes;

public final class AccentColorAttrId {
    @AttrRes
    public static final int ID = 2130968858;
}
