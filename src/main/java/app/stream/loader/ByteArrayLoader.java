package app.stream.loader;

import android.content.Context;

import java.io.InputStream;

import z.l;
import z.m;

/**
 * A simple model loader for fetching data from byte array.
 */
public class ByteArrayLoader implements l {

    private final String key;

    public ByteArrayLoader() {
        this("");
    }

    /**
     * @param key The key handed to the fetcher.
     */
    @Deprecated
    public ByteArrayLoader(String key) {
        this.key = key;
    }

    @Override
    public t.c_2 a(Object model, int width, int height) {
        // Models that are not byte[] fail here with ClassCastException.
        return openStream((byte[]) model, width, height);
    }


    public t.c_2<InputStream> openStream(byte[] model, int width, int height) {
        // Every fetcher from one loader carries the same key, fixed when the loader is
        // constructed.
        return new t.b_2(model, key);
    }

    public static class Factory implements m<byte[], InputStream> {
        @Override
        public l<byte[], InputStream> b(Context context,
                                        z.c_2 factories) {
            // The no-argument constructor is used, so loaders built here carry the default key.
            return new ByteArrayLoader();
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
