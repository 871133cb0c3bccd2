package com.utility;

import android.util.Log;

/**
 * Log helpers that print only while DEBUG is on. A Throwable is logged with its stack trace, any
 * other value through String.valueOf.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    /**
     * On by default; BaseApplication and MainActivity turn it off at start.
     */
    public static boolean DEBUG = true;

    public static void logd(Object message) {
        if (DEBUG) {
            Log.d(TAG, text(message), throwable(message));
        }
    }

    public static void loge(Object message) {
        if (DEBUG) {
            Log.e(TAG, text(message), throwable(message));
        }
    }

    public static void logi(Object message) {
        if (DEBUG) {
            Log.i(TAG, text(message), throwable(message));
        }
    }

    private static String text(Object message) {
        if (message instanceof Throwable) {
            return String.valueOf(((Throwable) message).getMessage());
        }
        return String.valueOf(message);
    }

    private static Throwable throwable(Object message) {
        return message instanceof Throwable ? (Throwable) message : null;
    }
}
