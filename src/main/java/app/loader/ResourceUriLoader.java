package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import t.e_2;
import t.f_2;

import z.d_2;
import z.l;
import z.m;
import z.q_2;

/**
 * Loads {@link ParcelFileDescriptor}s for {@link Uri}s; asset paths are opened from the
 * application's assets.
 */
public class ResourceUriLoader extends q_2<ParcelFileDescriptor> {

    public ResourceUriLoader(Context context, l<d_2, ParcelFileDescriptor> resourceLoader) {
        super(context, resourceLoader);
    }

    @Override
    protected t.c_2<ParcelFileDescriptor> b(Context context, String assetPath) {
        // Assets are opened through the application Context's AssetManager, not the Context passed
        // in.
        return new e_2(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected t.c_2<ParcelFileDescriptor> c(Context context, Uri uri) {
        // Here the Context goes to f_2 as given and is not swapped for the application Context.
        return new f_2(context, uri);
    }

    /**
     * Loads {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class ResourceUriLoaderFactory implements m<Uri, ParcelFileDescriptor> {

        @Override
        public l<Uri, ParcelFileDescriptor> b(Context context, z.c_2 factories) {
            // The d_2-keyed loader taken from the factories becomes the resourceLoader handed to
            // q_2.
            return new ResourceUriLoader(context, factories.a(d_2.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
