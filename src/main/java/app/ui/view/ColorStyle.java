/*
 * Describes a color either as a direct color value or as a color resource, and applies it to text
 * views and gradient drawables. The direct value takes precedence over the resource. 0 and -1 are
 * the unset markers, so a direct value of 0 cannot be told apart from having none. The static
 * helpers accept a null style and then fall back to a default text color, to color 0 or to a theme
 * lookup.
 */
package app.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.mikepenz.materialize.util.UIUtils;

public class ColorStyle {

    /**
     * -1 means no resource is set.
     */
    private int colorResId = -1;

    private int colorOverride = 0;

    //================================ Static ================================================


    public static void applyTextColor(ColorStyle colorStyle, TextView textView, ColorStateList defaultColor) {
        // With a null style, the default color is applied directly; with a null view, nothing
        // happens.
        if (colorStyle != null && textView != null) {
            colorStyle.applyToText(textView, defaultColor);
        }
        else if(textView != null){
            textView.setTextColor(defaultColor);
        }
    }

    public static void applyBackgroundColor(ColorStyle colorStyle, Context context, GradientDrawable gradientDrawable) {
        if (colorStyle != null && gradientDrawable != null) {
            colorStyle.applyToDrawable(context, gradientDrawable);
        }
        else if(gradientDrawable != null){
            // With no style, the drawable's color is set to 0.
            gradientDrawable.setColor(0);
        }
    }

    public static int resolveColor(ColorStyle colorStyle,
                                   Context context,
                                   @AttrRes int attr,
                                   @ColorRes int fallback) {
        if (colorStyle == null) {
            return UIUtils.getThemeColorFromAttrOrRes(context, attr, fallback);
        }
        return colorStyle.getColorOrDefault(context, attr, fallback);
    }


    //================================ Apply ================================================

    public void applyToDrawable(Context context, GradientDrawable drawable) {
        // With neither a direct color nor a resource, the drawable keeps its current color.
        if (colorOverride != 0) {
            drawable.setColor(colorOverride);
        } else if (colorResId != -1) {
            drawable.setColor(ContextCompat.getColor(context, colorResId));
        }
    }

    public void applyToText(TextView textView, ColorStateList defaultColor) {
        if (colorOverride != 0) {
            textView.setTextColor(colorOverride);
        } else if (colorResId != -1) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResId));
        }
        else if(defaultColor != null){
            textView.setTextColor(defaultColor);
        }
    }

    //================================ GET ================================================

    public int getColor(Context context) {
        // Resolves the resource once and caches the result in colorOverride, so later reads and
        // later applies use the cached value rather than the resource.
        if (colorOverride == 0 && colorResId != -1) {
            colorOverride = ContextCompat.getColor(context, colorResId);
        }
        return colorOverride;
    }

    public int getColorOrDefault(Context context,@AttrRes int attr, @ColorRes int fallback) {
        int color = getColor(context);
        // A zero color, whether unset or resolved to 0, falls back to UIUtils' theme lookup with
        // attr and fallback.
        if (color == 0) {
            return UIUtils.getThemeColorFromAttrOrRes(context, attr, fallback);
        }
        return color;
    }

    //================================ SET ================================================


    public void setColor(int color) {
        // Passing 0 clears the direct color, so the resource or the default applies again.
        this.colorOverride = color;
    }
}
