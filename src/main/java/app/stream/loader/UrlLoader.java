package app.stream.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import z.l;
import z.m;
import z.r_2;

/**
 * A thin wrapper to translate {@link URL URLs} into {@link InputStream InputStreams}.
 */
public class UrlLoader extends r_2<InputStream> {

    public UrlLoader(l<z.d_2, InputStream> urlLoader) {
        super(urlLoader);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link URL URLs}.
     */
    public static class Factory implements m<URL, InputStream> {
        @Override
        public l<URL, InputStream> b(Context context,
                                     z.c_2 factories) {
            // URL models share the z.d_2 loader with UriLoader's fallback, so both follow how that
            // loader is registered.
            return new UrlLoader(factories.a(z.d_2.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

}
