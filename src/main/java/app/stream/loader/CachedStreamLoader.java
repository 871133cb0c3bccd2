package app.stream.loader;

import android.content.Context;

import java.io.InputStream;

import t.g_2;
import z.k_2;
import z.l;
import z.m;

/**
 * A loader that looks each model up in an optional model cache before building a fetcher for it.
 */

public class CachedStreamLoader implements l {

    private final k_2<z.d_2, z.d_2> cache;

    public CachedStreamLoader(k_2<z.d_2, z.d_2> cache) {
        this.cache = cache;
    }

    public t.c_2<InputStream> openStream(z.d_2 model, int width, int height) {
        z.d_2 result = model;
        // Without a cache the model goes to the fetcher unchanged.
        if (cache != null) {
            // Width and height are not passed on: the cache is always called with 0, 0, so one
            // entry serves every requested size.
            result = cache.a(model, 0, 0);
            // On a null result the model is stored as its own value and then used as is.
            if (result == null) {
                cache.b(model, 0, 0, model);
                result = model;
            }
        }

        return new g_2(result);
    }

    @Override
    public t.c_2 a(Object model, int width, int height) {
        return openStream((z.d_2) model, width, height);
    }

    public static class Factory implements m<z.d_2, InputStream> {
        /**
         * One cache per Factory, shared by every loader that Factory builds.
         */
        private final k_2<z.d_2, z.d_2> cache =
                new k_2<z.d_2, z.d_2>(500);

        @Override
        public l<z.d_2, InputStream> b(Context context,
                                       z.c_2 factories) {
            return new CachedStreamLoader(cache);
        }

        @Override
        public void a() {
            // Do nothing, this instance keeps no reference to the factories.
        }
    }
}
