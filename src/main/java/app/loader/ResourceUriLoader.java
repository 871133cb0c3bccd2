package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;

/**
 * Loads {@link ParcelFileDescriptor}s for {@link Uri}s; asset paths are opened from the
 * application's assets.
 */
public class ResourceUriLoader extends UriLoader<ParcelFileDescriptor> {

    public ResourceUriLoader(Context context, ModelLoader<GlideUrl, ParcelFileDescriptor> resourceLoader) {
        super(context, resourceLoader);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String assetPath) {
        // Assets are opened through the application Context's AssetManager, not the Context passed
        // in.
        return new FileDescriptorAssetPathFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri uri) {
        // Here the Context goes to FileDescriptorLocalUriFetcher as given and is not swapped for the application Context.
        return new FileDescriptorLocalUriFetcher(context, uri);
    }

    /**
     * Loads {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class ResourceUriLoaderFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, GenericLoaderFactory factories) {
            // The GlideUrl-keyed loader taken from the factories becomes the resourceLoader handed to
            // UriLoader.
            return new ResourceUriLoader(context, factories.buildModelLoader(GlideUrl.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
