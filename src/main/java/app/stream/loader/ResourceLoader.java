package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;

/**
 * A class that passes resource id Integer models to a wrapped loader
 * that handles {@link android.net.Uri Uri}s.
 */
public class ResourceLoader extends com.bumptech.glide.load.model.ResourceLoader<InputStream> {
    public ResourceLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
        // The context is passed up together with the Uri loader that resource id models are handed
        // to.
        super(context, uriLoader);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from resource {@link Integer id}s.
     */
    public static class Factory implements ModelLoaderFactory<Integer, InputStream> {

        @Override
        public ModelLoader<Integer, InputStream> build(Context context,
                                         GenericLoaderFactory factories) {
            // Resource ids share the Uri to InputStream loader with File and String models.
            return new ResourceLoader(context, factories.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
