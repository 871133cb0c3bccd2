/*
 * Adds a model loader from A to data T and a transcoder from Z to R.
 */
package app.loader2;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface LoadProvider<A, T, Z, R> extends DecoderProvider<T, Z> {

    ModelLoader<A, T> getModelLoader();

    ResourceTranscoder<Z, R> getTranscoder();
}
