/*
 * Wraps a Uri loader so that each Uri request is served by Glide's MediaStoreThumbFetcher. That
 * fetcher receives the wrapped loader's fetcher for the same Uri, along with the target size.
 */
package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.data.MediaStoreThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A loader for generic {@link android.net.Uri Uris}.
 */
public class UriStreamLoader implements ModelLoader {

    private final Context context;
    private final ModelLoader<Uri, InputStream> loader;

    public UriStreamLoader(Context context, ModelLoader<Uri, InputStream> loader) {
        this.context = context;
        this.loader = loader;
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a Uri; any other type fails with a ClassCastException.
        return openStream((Uri) model, width, height);
    }

    public DataFetcher<InputStream> openStream(Uri model, int width, int height) {
        // Built first so the thumbnail fetcher has a fetcher from the wrapped loader for the same
        // Uri and size.
        DataFetcher<InputStream> urlFetcher = loader.getResourceFetcher(model, width, height);
        return new MediaStoreThumbFetcher(context, model, urlFetcher, width, height);
    }
}
