/*
 * A fixed drawable resource id kept as a compile-time constant.
 */
package theme;

import androidx.annotation.DrawableRes;

public final class ResIdDrawable {
    @DrawableRes
    public static final int ID = 2131166441;
}
