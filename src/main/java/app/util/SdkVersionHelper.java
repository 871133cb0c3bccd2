package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.graphics.DisplayUtils;

/**
 * Screen and app version values used to size views and to decide which ads a build shows.
 */
public class SdkVersionHelper {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenSize(context).x;
    }

    /**
     * Height of the system status bar in pixels, or 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The app's version code, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
