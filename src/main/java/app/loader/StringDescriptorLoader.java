package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

/**
 * Loads {@link ParcelFileDescriptor}s for String models through a loader for {@link Uri}s.
 */
public class StringDescriptorLoader extends StringLoader<ParcelFileDescriptor> {

    /**
     * All loading is left to StringLoader with the given Uri loader; this class only fixes the data type to
     * ParcelFileDescriptor.
     */
    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Strings.
     */
    public static class StringDescriptorLoaderFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context,
                                                 GenericLoaderFactory factories) {
            // Each call wraps whichever Uri-to-ParcelFileDescriptor loader the factories return at
            // that moment.
            return new StringDescriptorLoader(factories.buildModelLoader(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
