/*
 * Helpers for putting images into an ImageView. applyDrawable chooses a plain, state-list or
 * tinted drawable from a normal and a selected icon, and displayImage sets visibility from the
 * result of the instance's loadImage. The static entry points accept a null loader or view and
 * then report no success. Each instance also carries a placeholder resource, a URI, a bitmap and a
 * placeholder drawable, exposed through getters.
 */
package app.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.ui.tint.TintedStateDrawable;
import com.mikepenz.materialize.util.UIUtils;

public class ImageLoader {

    private int placeholderRes;
    private Uri uri;
    private Bitmap bitmap;
    private Drawable placeholder;

    public ImageLoader(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public static void applyDrawable(Drawable normal, int normalColor,
                                     Drawable selected, int activeColor,
                                     boolean dynamic, ImageView imageView){
        // With no normal icon, the view is hidden and its drawable is left unchanged.
        if (normal == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // With a selected icon, dynamic tinting uses both icons and both colors, otherwise a plain
        // state list of the two is used; with no selected icon, dynamic tinting tints the normal
        // icon alone, otherwise that icon is set as is.
        if (selected != null) {
            if (dynamic) {
                imageView.setImageDrawable(new TintedStateDrawable(normal, selected, normalColor, activeColor));
            } else {
                imageView.setImageDrawable(UIUtils.getIconStateList(normal, selected));
            }
        } else {
            if (dynamic) {
                imageView.setImageDrawable(new TintedStateDrawable(normal, normalColor, activeColor));
            } else {
                imageView.setImageDrawable(normal);
            }
        }
        imageView.setVisibility(View.VISIBLE);
    }
    //================================ Display ================================================

    public static void displayImage(
            ImageLoader imageLoader,
            ImageView imageView,
            String data) {

        boolean success =
                tryLoadImage(imageLoader, imageView, data);

        // A failed load sets INVISIBLE rather than GONE, so the view keeps its layout space.
        if (imageView != null) {

            if (success) {
                imageView.setVisibility(View.VISIBLE);
            }
            else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean loadImage(
            ImageView imageView,
            String data) {
        throw null;
    }

    //================================ Common Methods ================================================

    public static boolean tryLoadImage(
            ImageLoader imageLoader,
            ImageView imageView,
            String data) {

        // Without a loader or a view, nothing is loaded and false is returned.
        if (imageLoader == null || imageView == null) {
            return false;
        }
        return imageLoader.loadImage(
                imageView,
                data
        );
    }

    public static void showPlaceholder(
            ImageLoader imageLoader,
            ImageView imageView) {
        // Goes through displayImage with null data, so visibility follows the same rules.
        displayImage(
                imageLoader,
                imageView,
                null
        );
    }

    //================================ Get ================================================

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public Drawable getPlaceholder()
    {
        return placeholder;
    }

    public int getPlaceholderRes()
    {
        return placeholderRes;
    }

    public Uri getUri()
    {
        return uri;
    }
}
