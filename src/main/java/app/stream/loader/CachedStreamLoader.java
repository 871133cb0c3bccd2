/*
 * Glide loader that maps a GlideUrl to an HTTP fetcher. It first passes the URL through a model
 * cache, so equal URLs resolve to one shared GlideUrl instance. The factory owns a single cache of
 * 500 entries and gives it to every loader it builds, so all loaders from one factory share it. A
 * loader given a null cache skips the lookup and fetches the model as passed.
 */
package app.stream.loader;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * A loader that looks each model up in an optional model cache before building a fetcher for it.
 */

public class CachedStreamLoader implements ModelLoader {

    private final ModelCache<GlideUrl, GlideUrl> cache;

    public CachedStreamLoader(ModelCache<GlideUrl, GlideUrl> cache) {
        this.cache = cache;
    }

    public DataFetcher<InputStream> openStream(GlideUrl model, int width, int height) {
        GlideUrl result = model;
        if (cache != null) {
            // Lookup uses a fixed width and height of 0, so requests for the same URL at different
            // sizes share one entry.
            result = cache.get(model, 0, 0);
            if (result == null) {
                // On a miss the model is stored as its own value, so later equal URLs get this
                // first instance back.
                cache.put(model, 0, 0, model);
                result = model;
            }
        }

        return new HttpUrlFetcher(result);
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a GlideUrl; any other type fails with a ClassCastException.
        return openStream((GlideUrl) model, width, height);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once per factory and shared by every loader it builds; 500 is the cache's size
         * limit.
         */
        private final ModelCache<GlideUrl, GlideUrl> cache =
                new ModelCache<GlideUrl, GlideUrl>(500);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                       GenericLoaderFactory factories) {
            return new CachedStreamLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance keeps no reference to the factories.
        }
    }
}
