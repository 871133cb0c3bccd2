/*
 * Resolves a size in pixels from whichever source is set, checking raw pixels, then dp, then a
 * dimension resource. Integer.MIN_VALUE marks a source as unset, and 0 is returned when none is
 * set.
 */
package app.ui.view;

import android.content.Context;

import com.mikepenz.materialize.util.UIUtils;

public class DimensionSpec {

    private int px = Integer.MIN_VALUE;
    private int dp = Integer.MIN_VALUE;
    private int dimenRes = Integer.MIN_VALUE;
    //------------------------- get -------------------------

    public int getPixels(Context context) {
        if (px != Integer.MIN_VALUE) return px;
        // The dp value is converted, then truncated by the int cast.
        if (dp != Integer.MIN_VALUE)
            return (int) UIUtils.convertDpToPixel(dp, context);
        if (dimenRes != Integer.MIN_VALUE)
            return context.getResources().getDimensionPixelSize(dimenRes);
        return 0;
    }

    //------------------------- set -------------------------

    public void setDp(int dp) {
        this.dp = dp;
    }
}
