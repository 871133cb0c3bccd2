package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import z.c_2;
import z.l;
import z.m;
import z.p_2;

/**
 * Loads {@link ParcelFileDescriptor}s for String models through a loader for {@link Uri}s.
 */
public class StringDescriptorLoader extends p_2<ParcelFileDescriptor> {

    /**
     * All loading is left to p_2 with the given Uri loader; this class only fixes the data type to
     * ParcelFileDescriptor.
     */
    public StringDescriptorLoader(l<Uri, ParcelFileDescriptor> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Strings.
     */
    public static class StringDescriptorLoaderFactory implements m<String, ParcelFileDescriptor> {

        @Override
        public l<String, ParcelFileDescriptor> b(Context context,
                                                 c_2 factories) {
            // Each call wraps whichever Uri-to-ParcelFileDescriptor loader the factories return at
            // that moment.
            return new StringDescriptorLoader(factories.a(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
