/*
 * Connects CoverSource models to Glide. The factory builds a loader, and the loader makes a new
 * CoverFetcher for each request. The requested width and height play no part in which cover is
 * fetched.
 */
package app.artwork;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class CoverModelLoader implements ModelLoader<CoverSource, InputStream> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(CoverSource m, int width, int height) {
        return new CoverFetcher(m);
    }

    public static class CoverLoaderFactory implements ModelLoaderFactory<CoverSource, InputStream> {
        @Override
        public ModelLoader<CoverSource, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // The loader holds no state, so each build returns a fresh one and teardown has
            // nothing to release.
            return new CoverModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
