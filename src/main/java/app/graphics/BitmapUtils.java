package app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.utility.UtilsLib;

/**
 * Bitmap helpers for the widget backgrounds and the blur transformation.
 */
public class BitmapUtils {

    /**
     * Draws the drawable into a new bitmap of widthDp by heightDp, converted to pixels.
     */
    public static Bitmap drawableToBitmap(Context context, int widthDp, int heightDp, Drawable drawable) {
        int width = Math.max(1, UtilsLib.convertDPtoPixel(context, widthDp));
        int height = Math.max(1, UtilsLib.convertDPtoPixel(context, heightDp));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The factor that scales the shorter side down to about target pixels; never below 1. For
     * example 1000x750 with target 100 gives 7.
     */
    public static int calculateSampleSize(int width, int height, int target) {
        return Math.max(1, Math.min(width, height) / target);
    }
}
