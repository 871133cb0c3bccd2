/*
 * Glide model loader that turns an in-memory byte array into an InputStream fetcher, with a
 * factory for registering it.
 */
package app.stream.loader;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.data.ByteArrayFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;

/**
 * A simple model loader for fetching data from byte array.
 */
public class ByteArrayLoader implements ModelLoader {

    /**
     * Handed unchanged to each ByteArrayFetcher this loader builds.
     */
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
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a byte[]; any other type fails here with a ClassCastException.
        return openStream((byte[]) model, width, height);
    }


    /**
     * Width and height are ignored, and a new fetcher is created for each request.
     */
    public DataFetcher<InputStream> openStream(byte[] model, int width, int height) {
        return new ByteArrayFetcher(model, key);
    }

    public static class Factory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        public ModelLoader<byte[], InputStream> build(Context context,
                                        GenericLoaderFactory factories) {
            // Each build returns a fresh, stateless loader, so teardown has nothing to release.
            return new ByteArrayLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
