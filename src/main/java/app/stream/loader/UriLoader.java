package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * A loader that converts {@link Uri Uris} to {@link InputStream InputStreams}, building asset
 * and content fetchers itself and otherwise using an underlying loader.
 */
public class UriLoader extends com.bumptech.glide.load.model.UriLoader<InputStream> {
    public UriLoader(Context context, ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    protected DataFetcher<InputStream> getAssetPathFetcher(Context context, String assetPath) {
        // Only the AssetManager of the application context is handed over, so this fetcher gets no
        // reference to the passed context.
        return new StreamAssetPathFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected DataFetcher<InputStream> getLocalUriFetcher(Context context, Uri uri) {
        // Content fetchers receive the passed context itself, not the application context.
        return new StreamLocalUriFetcher(context, uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(Context context,
                                     GenericLoaderFactory factories) {
            // Other Uris fall through to the loader for GlideUrl models, the same one UrlLoader uses.
            return new UriLoader(context, factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
