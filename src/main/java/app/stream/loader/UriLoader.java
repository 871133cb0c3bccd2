package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import t.j_2;
import t.k_2;
import z.l;
import z.m;
import z.q_2;

/**
 * A loader that converts {@link Uri Uris} to {@link InputStream InputStreams}, building asset
 * and content fetchers itself and otherwise using an underlying loader.
 */
public class UriLoader extends q_2<InputStream> {
    public UriLoader(Context context, l<z.d_2, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    protected t.c_2<InputStream> b(Context context, String assetPath) {
        // Only the AssetManager of the application context is handed over, so this fetcher gets no
        // reference to the passed context.
        return new j_2(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected t.c_2<InputStream> c(Context context, Uri uri) {
        // Content fetchers receive the passed context itself, not the application context.
        return new k_2(context, uri);
    }

    public static class Factory implements m<Uri, InputStream> {
        @Override
        public l<Uri, InputStream> b(Context context,
                                     z.c_2 factories) {
            // Other Uris fall through to the loader for z.d_2 models, the same one UrlLoader uses.
            return new UriLoader(context, factories.a(z.d_2.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
