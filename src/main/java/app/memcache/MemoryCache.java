/*
 * Keeps Glide resources in an LRU cache bounded by each resource's reported size, passes every
 * evicted resource to an optional listener, and shrinks itself in response to Android memory-trim
 * levels.
 */
package app.memcache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.Nullable;

import com.bumptech.glide.util.LruCache;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.Resource;

public class MemoryCache extends LruCache<Key, Resource<?>> implements TrimmableCache {

    @Nullable
    private RemovalListener listener;

    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void setRemovalListener(@Nullable RemovalListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemEvicted(Key key, Resource<?> resource) {
        // Called for each entry the base cache removes while trimming; with no listener set,
        // evicted resources are just dropped.
        if (listener != null) {
            listener.onRemoved(resource);
        }
    }

    @Override
    protected int getSize(Resource<?> resource) {
        return resource.getSize();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void trimToLevel(int level) {
        // the higher the trim level, the more of the cache is released
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // Example: with 10 MB held at a background level, entries are evicted in least-recent
            // order until at most 5 MB remain.
            trimToSize(getCurrentSize() / 2);
        }
    }

}
