package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import z.b_2;
import z.c_2;
import z.l;
import z.m;

/**
 * Loads {@link ParcelFileDescriptor}s for {@link File} models through a loader for {@link Uri}s.
 */
public class UriDescriptorLoader extends b_2<ParcelFileDescriptor> {

    /**
     * All loading is left to b_2 with the given Uri loader; this class only fixes the data type to
     * ParcelFileDescriptor.
     */
    public UriDescriptorLoader(l<Uri, ParcelFileDescriptor> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link File}s.
     */
    public static class UriDescriptorLoaderFactory implements m<File, ParcelFileDescriptor> {

        @Override
        public l<File, ParcelFileDescriptor> b(Context context,
                                               c_2 factories) {
            // Each call wraps whichever Uri-to-ParcelFileDescriptor loader the factories return at
            // that moment.
            return new UriDescriptorLoader(factories.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
