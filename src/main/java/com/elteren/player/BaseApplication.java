/*
 * Sets up process-wide state when the app starts. MultiDex is installed while the base context is
 * attached, before onCreate runs. onCreate then turns on vector drawables from resources on old
 * API levels, switches off debug logging, publishes the application in a static field, starts the
 * database singleton and registers a Glide loader that turns CoverSource models into input
 * streams. On each configuration change the locale is applied again through LocaleHelper.
 */
package com.elteren.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import androidx.multidex.MultiDex;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.utility.DebugLog;

import app.artwork.CoverModelLoader;
import app.artwork.CoverSource;
import app.database.DatabaseManager;

import app.network.LocaleHelper;

import java.io.InputStream;

public class BaseApplication extends MultiDexApplication {

    /**
     * Holds null until onCreate assigns it, so anything that reads it earlier, for example during
     * attachBaseContext, gets null.
     */
    public static Context appContext;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after the framework has handled the new configuration, so the locale is applied on
        // top of the updated state.
        LocaleHelper.updateLocale(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here rather than in onCreate so that classes in secondary dex files can already
        // load when onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/elteren/player/BaseApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        int currentapiVersion = Build.VERSION.SDK_INT;
        // KITKAT_WATCH is API 20, so only devices on API 19 and below take this branch.
        if (currentapiVersion < Build.VERSION_CODES.KITKAT_WATCH) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        DebugLog.DEBUG = false;
        // Assigned before the database and Glide setup that follow, so code those calls reach can
        // already read it.
        appContext = this;

        // initialize DatabaseManager
        DatabaseManager.getInstance().init(getApplicationContext());
        // Covers are loaded through Glide from a CoverSource (embedded art or the cover file).
        Glide.get(this).register(CoverSource.class, InputStream.class, new CoverModelLoader.CoverLoaderFactory());

    }


}
