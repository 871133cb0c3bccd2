/*
 * Holds a Handler bound to the main looper together with a TrimmableCache, PlayerPreferences and
 * CacheStore; the Handler is created here, and the other three are stored as passed.
 */
package async;

import android.os.Handler;
import android.os.Looper;

import app.memcache.TrimmableCache;

import storage.CacheStore;

import helpers.PlayerPreferences;

public final class AsyncExecutor {
    private final CacheStore cache;
    private final Handler handler;
    private final PlayerPreferences callback;
    private final TrimmableCache source;

    public AsyncExecutor(TrimmableCache source, PlayerPreferences callback, CacheStore cache) {
        this.handler = new Handler(Looper.getMainLooper());
        this.source = source;
        this.callback = callback;
        this.cache = cache;
    }

}
