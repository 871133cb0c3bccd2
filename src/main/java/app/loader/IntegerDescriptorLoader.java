package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import z.c_2;
import z.l;
import z.m;
import z.n_2;

/**
 * Loads {@link ParcelFileDescriptor}s for Integer models through a loader for {@link Uri}s.
 */
public class IntegerDescriptorLoader extends n_2<ParcelFileDescriptor> {

    /**
     * Unlike the File and String variants, this loader needs a Context, which is passed on to n_2
     * along with the Uri loader.
     */
    public IntegerDescriptorLoader(Context context, l<Uri, ParcelFileDescriptor> concreteLoader) {
        super(context, concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Integer models.
     */
    public static class IntegerDescriptorLoaderFactory implements m<Integer, ParcelFileDescriptor> {

        @Override
        public l<Integer, ParcelFileDescriptor> b(Context context,
                                                  c_2 factories) {
            // The Context given to the factory goes into every loader it builds.
            return new IntegerDescriptorLoader(context, factories.a(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
