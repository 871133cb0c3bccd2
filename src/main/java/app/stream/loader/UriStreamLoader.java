package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import t.i_2;
import z.l;

/**
 * A loader for generic {@link android.net.Uri Uris}.
 */
public class UriStreamLoader implements l {

    private final Context context;
    private final l<Uri, InputStream> loader;

    public UriStreamLoader(Context context, l<Uri, InputStream> loader) {
        this.context = context;
        this.loader = loader;
    }

    @Override
    public t.c_2 a(Object model, int width, int height) {
        // Models that are not Uri fail here with ClassCastException.
        return openStream((Uri) model, width, height);
    }

    public t.c_2<InputStream> openStream(Uri model, int width, int height) {
        // The wrapped loader's fetcher is built for every Uri and handed over with the same model,
        // width and height.
        t.c_2<InputStream> urlFetcher = loader.a(model, width, height);
        return new i_2(context, model, urlFetcher, width, height);
    }
}
