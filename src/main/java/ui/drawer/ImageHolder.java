package ui.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;

public class ImageHolder {


    private DrawerImageLoader.IDrawerImageLoader imageLoader;

    private boolean allowAllUris = false;

    private static ImageHolder instance;

    /**
     * The first call creates the holder with an AbstractDrawerImageLoader; later calls return that same
     * instance.
     */
    public static ImageHolder getInstance() {
        if (instance == null)
            instance = new ImageHolder(new AbstractDrawerImageLoader() {
            });
        return instance;
    }

    private ImageHolder(DrawerImageLoader.IDrawerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void cancelImage(ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.cancel(imageView);
        }
    }

    /**
     * Hands http(s) uris, or any uri if all are allowed, to the image loader.
     *
     * @return false if the uri was not handed to the image loader
     */
    public boolean setImageWithoutImageLoader(ImageView imageView, Uri uri, String tag) {
        // uri must be non-null because its scheme is read here. While allowAllUris is false, only
        // http and https pass; any other scheme returns false so the caller can load it another
        // way.
        if (allowAllUris || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            if (imageLoader != null) {
                Drawable placeholder = imageLoader.placeholder(imageView.getContext(), tag);
                imageLoader.set(imageView, uri, placeholder, tag);
            }
            // Still true when there is no loader, so the caller skips its own load either way.
            return true;
        }
        return false;
    }

    public DrawerImageLoader.IDrawerImageLoader getImageLoader() {
        return imageLoader;
    }

    public interface ImageLoader {
        void setImage(ImageView imageView, Uri uri, Drawable placeholder, String tag);

        /**
         * Cancels any image load pending for the view.
         */
        void cancel(ImageView imageView);

        /**
         * Returns the placeholder shown while the image loads.
         *
         * @param tag Tag set via setImageWithoutImageLoader
         */
        Drawable getPlaceholder(Context ctx, String tag);
    }

    public enum ImageType {
        PROFILE,
        PROFILE_DRAWER_ITEM,
        ACCOUNT_HEADER
    }
}
