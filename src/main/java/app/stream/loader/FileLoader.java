package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;

/**
 * A generic loader for translating {@link File File's} to
 * {@link InputStream InputStreams}.
 */
public class FileLoader extends com.bumptech.glide.load.model.FileLoader<InputStream> {

    /**
     * Creates a new {@link FileLoader} using the given concreteLoader to map the
     * {@link Uri} from the {@link File}.
     *
     * @param concreteLoader A loader for converting a {@link Uri} to an {@link InputStream}.
     */
    public FileLoader(ModelLoader<Uri, InputStream> concreteLoader) {
        // File models end up with the Uri loader passed here, so changes to Uri handling also
        // affect File models.
        super(concreteLoader);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link File File's}.
     */
    public static class Factory implements ModelLoaderFactory<File, InputStream> {

        @Override
        public ModelLoader<File, InputStream> build(Context context,
                                      GenericLoaderFactory factories) {
            // The factory keeps no fields, so each call builds a fresh loader around the Uri to
            // InputStream loader taken from factories.
            return new FileLoader(factories.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
