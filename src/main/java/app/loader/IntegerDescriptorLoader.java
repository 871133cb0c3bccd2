package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

/**
 * Loads {@link ParcelFileDescriptor}s for Integer models through a loader for {@link Uri}s.
 */
public class IntegerDescriptorLoader extends ResourceLoader<ParcelFileDescriptor> {

    /**
     * Unlike the File and String variants, this loader needs a Context, which is passed on to ResourceLoader
     * along with the Uri loader.
     */
    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> concreteLoader) {
        super(context, concreteLoader);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Integer models.
     */
    public static class IntegerDescriptorLoaderFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context,
                                                  GenericLoaderFactory factories) {
            // The Context given to the factory goes into every loader it builds.
            return new IntegerDescriptorLoader(context, factories.buildModelLoader(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
