/*
 * Static helpers for the navigation drawer: reading boolean theme flags, sizing the drawer,
 * choosing a tablet layout, padding items and building the item background. setSelectorBackground
 * does most of the work. It builds a shape for the selected state and a press-feedback drawable,
 * choosing flat or rounded-and-inset forms from the flatSelector theme flag. It then combines them
 * in a StateListDrawable whose layering depends on the API level.
 */
package ui.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.StyleableRes;
import androidx.core.view.ViewCompat;

import com.mikepenz.materialdrawer.R;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialize.util.UIUtils;

@SuppressLint("InlinedApi")
public class DrawerUtils {

    public static boolean getThemeBoolean(Context context, @StyleableRes int style, boolean d) {
        // style must be an index into the DrawerStyle styleable; d is returned when the theme does
        // not set that attribute. The array is recycled once the value is read.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.DrawerStyle);
        boolean value = a.getBoolean(style, d);
        a.recycle();
        return value;
    }

    public static int getDrawerWidth(Context context) {
        // Screen width minus one action bar height, capped at drawer_max_width; e.g. a 1080 px
        // screen, 168 px action bar and 960 px cap give min(912, 960) = 912 px.
        return Math.min(UIUtils.getScreenWidth(context) - UIUtils.getActionBarHeight(context), context.getResources().getDimensionPixelSize(R.dimen.drawer_max_width));
    }

    /**
     * Checks whether the screen is square, at least 600dp at its smallest width, or in portrait
     *
     * @param ctx The context used to get the device metrics
     * @return true if one of these holds, false otherwise
     */
    public static boolean isTabletLayout(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Configuration configuration = ctx.getResources().getConfiguration();

        // Square screens, or screens at least 600dp wide at their smallest width, count as
        // tablets.
        boolean isTablet = metrics.widthPixels == metrics.heightPixels || configuration.smallestScreenWidthDp >= 600;
        // Portrait also counts, so only a non-square landscape screen under 600dp returns false,
        // e.g. 1920x1080 at 411dp is false, but the same device in portrait is true.
        isTablet = isTablet || metrics.widthPixels < metrics.heightPixels;

        return isTablet;
    }

    /**
     * Sets the horizontal padding of the view
     *
     * @param view the view to pad
     */
    public static void setHorizontalPadding(View view) {
        // getDimensionPixelSize gives the dimension in whole pixels; vertical padding is set to 0.
        int paddingDp = view.getContext().getResources().getDimensionPixelSize(R.dimen.drawer_item_padding);
        view.setPadding(paddingDp, 0, paddingDp, 0);
    }

    public static void setIndentedPadding(View view, int indent) {
        int paddingDp = view.getContext().getResources().getDimensionPixelSize(R.dimen.drawer_item_padding);
        // Start padding grows with nesting, e.g. indent 2 with a 16 px base gives 32 px at the
        // start and 16 px at the end; relative padding mirrors in right-to-left layouts.
        view.setPaddingRelative(indent * paddingDp, 0, paddingDp, 0);
    }

    /**
     * Sets the selector of the provided view
     *
     * @param color        The color which should be used for the background
     * @param animateItems whether selection changes should fade
     */
    public static void setSelectorBackground(Context context, View view, int color, boolean animateItems) {
        // When flatSelector is set, the selection is a full-size flat color and press feedback is
        // the theme's standard selectable background, with no rounded inset shapes.
        boolean forceWhite = getThemeBoolean(context, R.styleable.DrawerStyle_flatSelector, false);

        Drawable shape = null;
        Drawable colorDrawable = null;
        if (forceWhite) {
            shape = new ColorDrawable(color);
            colorDrawable = UIUtils.getSelectableBackground(context);
        } else {
            int radius = context.getResources().getDimensionPixelSize(R.dimen.drawer_item_corner_radius);
            int verticalInset = context.getResources().getDimensionPixelSize(R.dimen.drawer_item_vertical_inset);
            int horizontalInset = context.getResources().getDimensionPixelSize(R.dimen.drawer_item_horizontal_inset);
            GradientDrawable normal = new GradientDrawable();
            normal.setColor(color);
            normal.setCornerRadius(radius);
            // The insets shrink the colored area inside the item bounds, so the selection shows as
            // a rounded block with a gap on each side.
            shape = new InsetDrawable(normal, horizontalInset, verticalInset, horizontalInset, verticalInset);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GradientDrawable pressedMask = new GradientDrawable();
                // For a ripple mask only shape and opacity matter, so opaque black confines the
                // ripple to the same rounded inset area.
                pressedMask.setColor(Color.BLACK);
                pressedMask.setCornerRadius(radius);
                InsetDrawable mask = new InsetDrawable(pressedMask, horizontalInset, verticalInset, horizontalInset, verticalInset);

                // The single empty state set matches every state, so the ripple always uses
                // drawerSelectorPressedColor; the null content layer means only the ripple is
                // drawn.
                colorDrawable = new RippleDrawable(new ColorStateList(new int[][] {new int[] {}}, new int[] {UIUtils.getThemeColor(context, R.attr.drawerSelectorPressedColor)}), null, mask);
            } else {
                GradientDrawable pressed = new GradientDrawable();
                pressed.setColor(UIUtils.getThemeColor(context, R.attr.drawerSelectorPressedColor));
                pressed.setCornerRadius(radius);
                InsetDrawable pressedInset = new InsetDrawable(pressed, horizontalInset, verticalInset, horizontalInset, verticalInset);
                StateListDrawable sld = new StateListDrawable();
                if (animateItems) {
                    // Fades use the platform's short animation time.
                    int animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
                    sld.setEnterFadeDuration(animationTime);
                    sld.setExitFadeDuration(animationTime);
                }
                // A StateListDrawable uses the first entry that matches, so the empty catch-all
                // must come after the pressed state.
                sld.addState(new int[] {android.R.attr.state_pressed}, pressedInset);
                sld.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
                colorDrawable = sld;
            }
        }

        StateListDrawable selectorBackground = new StateListDrawable();
        if (animateItems) {
            int animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
            selectorBackground.setEnterFadeDuration(animationTime);
            selectorBackground.setExitFadeDuration(animationTime);
        }
        // From API 23 the press feedback goes in the view's foreground, on top of the selected
        // shape. Earlier it becomes the unselected entry of the background, so it shows only while
        // the item is not selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Selected comes first, because the empty set that follows matches every state.
            selectorBackground.addState(new int[] {android.R.attr.state_selected}, shape);
            selectorBackground.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
            ViewCompat.setBackground(view, selectorBackground);
            view.setForeground(colorDrawable);
        } else {
            selectorBackground.addState(new int[] {android.R.attr.state_selected}, shape);
            selectorBackground.addState(new int[] {}, colorDrawable);
            ViewCompat.setBackground(view, selectorBackground);
        }
    }

    public static Drawable createPersonIcon(Context ctx) {
        // Placeholder avatar: a 56dp person glyph with 16dp padding, drawn in the placeholder icon
        // and background colors.
        return new IconicsDrawable(ctx, MaterialDrawerFont.Icon.mdf_person).colorRes(R.color.drawer_placeholder_icon).backgroundColorRes(R.color.drawer_placeholder_background).sizeDp(56).paddingDp(16);
    }

    public static ColorStateList createColorStateList(int normal, int selected) {
        // The selected entry is listed first because the first match wins; the empty set is the
        // fallback that gives the normal color.
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_selected}, new int[] {}}, new int[] {selected, normal});
    }
}
