package com.safedk.android.internal;

import android.app.Application;

/**
 * Stand-in for SafeDK's instrumentation hook. There is no SDK monitoring here, so it does nothing.
 */
public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
    }
}
