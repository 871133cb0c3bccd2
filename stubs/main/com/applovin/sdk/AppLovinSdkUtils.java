package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's utilities: only the dp to pixel conversion the app uses.
 */
public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
