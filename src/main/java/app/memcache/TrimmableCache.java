package app.memcache;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.Resource;

/**
 * MemoryCache implements this and acts only on trim levels at or above TRIM_MEMORY_BACKGROUND;
 * lower levels leave the cache untouched.
 */
public interface TrimmableCache {

    /**
     * Set a listener to listen when memory cache delete any item
     *
     * @param listener listener
     */
    void setRemovalListener(@Nullable RemovalListener listener);

    /**
     * @param level the trim level, see {@link android.content.ComponentCallbacks2}
     */
    void trimToLevel(int level);

    Resource<?> put(Key key, Resource<?> resource);

    void clearMemory();

    Resource<?> remove(Key key);

    /**
     * Notified with each resource that the cache reports as removed.
     */
    interface RemovalListener {

        void onRemoved(Resource<?> removed);
    }
}
