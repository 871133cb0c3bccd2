package app.memcache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.Nullable;

import q0.e_2;

import s.c_2;

import engine.l;

/**
 * Callbacks go to the listener set last; with none set, removed resources are not reported
 * anywhere.
 */
public class MemoryCache extends e_2<c_2, l<?>> implements TrimmableCache {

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
    protected void j(c_2 key, l<?> resource) {
        if (listener != null) {
            listener.onRemoved(resource);
        }
    }

    @Override
    protected int i(l<?> resource) {
        return resource.getSize();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void trimToLevel(int level) {
        // the higher the trim level, the more of the cache is released
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            c();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            m(h() / 2);
        }
    }

}
