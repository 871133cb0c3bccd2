package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import z.l;
import z.m;
import z.p_2;

/**
 * A wrapper for a loader that translates strings into {@link Uri}s.
 */
public class StringLoader extends p_2<InputStream> {

    public StringLoader(l<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements m<String, InputStream> {
        @Override
        public l<String, InputStream> b(Context context,
                                        z.c_2 factories) {
            // String models share the Uri to InputStream loader with File and resource id models.
            return new StringLoader(factories.a(Uri.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
