/*
 * Exposes three view ids from the app's R class, named for the primary, accent and primary-dark
 * colors.
 */
package theme;

import androidx.annotation.IdRes;

import com.elteren.music.video.player.R;

public final class ResIdTriple {
    @IdRes
    public static final int ID1 = R.id.color_primary;
    @IdRes
    public static final int ID2 = R.id.color_accent;
    @IdRes
    public static final int ID3 = R.id.color_primary_dark;
}
