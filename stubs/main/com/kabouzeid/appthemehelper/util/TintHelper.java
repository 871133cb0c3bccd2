package com.kabouzeid.appthemehelper.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

/**
 * Stand-in for app-theme-helper's TintHelper (not on Maven Central), holding only the member the
 * project calls: theme/ThemeUtils tints a view with the accent color through it.
 */
public final class TintHelper {

    /**
     * Tints the view's background when background is true; otherwise the part that shows the
     * color for its kind of view (button mark, progress, image or text).
     */
    public static void setTintAuto(@NonNull View view, @ColorInt int color, boolean background) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (background) {
            ViewCompat.setBackgroundTintList(view, tint);
        } else if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(tint);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setProgressTintList(tint);
            ((ProgressBar) view).setIndeterminateTintList(tint);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(tint);
        } else {
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }
}
