/*
 * A fixed string resource id kept as a compile-time constant.
 */
package theme;

import androidx.annotation.StringRes;

public final class ResIdString {
    @StringRes
    public static final int ID = 2131951624;
}
