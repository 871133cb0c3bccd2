package app.stream.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * A thin wrapper to translate {@link URL URLs} into {@link InputStream InputStreams}.
 */
public class UrlLoader extends com.bumptech.glide.load.model.UrlLoader<InputStream> {

    public UrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link URL URLs}.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(Context context,
                                     GenericLoaderFactory factories) {
            // URL models share the GlideUrl loader with UriLoader's fallback, so both follow how that
            // loader is registered.
            return new UrlLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
