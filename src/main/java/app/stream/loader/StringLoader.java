/*
 * Glide loader for String models. The library's StringLoader turns each string into a Uri and
 * delegates to the Uri-to-InputStream loader it is given.
 */
package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;

/**
 * A wrapper for a loader that translates strings into {@link Uri}s.
 */
public class StringLoader extends com.bumptech.glide.load.model.StringLoader<InputStream> {

    public StringLoader(ModelLoader<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(Context context,
                                        GenericLoaderFactory factories) {
            // The Uri loader is looked up from the factories at build time, so whatever is
            // registered for Uri models decides how strings are fetched.
            return new StringLoader(factories.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
