package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import z.l;
import z.m;
import z.n_2;

/**
 * A class that passes resource id Integer models to a wrapped loader
 * that handles {@link android.net.Uri Uri}s.
 */
public class ResourceLoader extends n_2<InputStream> {
    public ResourceLoader(Context context, l<Uri, InputStream> uriLoader) {
        // The context is passed up together with the Uri loader that resource id models are handed
        // to.
        super(context, uriLoader);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from resource {@link Integer id}s.
     */
    public static class Factory implements m<Integer, InputStream> {

        @Override
        public l<Integer, InputStream> b(Context context,
                                         z.c_2 factories) {
            // Resource ids share the Uri to InputStream loader with File and String models.
            return new ResourceLoader(context, factories.a(Uri.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
