package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * Loads {@link ParcelFileDescriptor}s for {@link File} models through a loader for {@link Uri}s.
 */
public class UriDescriptorLoader extends FileLoader<ParcelFileDescriptor> {

    /**
     * All loading is left to FileLoader with the given Uri loader; this class only fixes the data type to
     * ParcelFileDescriptor.
     */
    public UriDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link File}s.
     */
    public static class UriDescriptorLoaderFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context,
                                               GenericLoaderFactory factories) {
            // Each call wraps whichever Uri-to-ParcelFileDescriptor loader the factories return at
            // that moment.
            return new UriDescriptorLoader(factories.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
