/*
 * Wraps another LoadProvider and lets the source decoder and encoder be overridden, while every
 * other piece comes from the wrapped one. Each getter returns its own field when set and otherwise
 * asks the fallback; the model loader always comes from the fallback. clone() makes a shallow
 * copy, so the copy shares the fallback and starts with the same overrides, while later setters on
 * one do not affect the other.
 */
package app.loader2;

import java.io.File;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class ChainedLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    private final LoadProvider<A, T, Z, R> fallback;
    /**
     * cacheDecoder, resourceEncoder and transcoder have no setters here, so they stay null and
     * their getters always defer to the fallback.
     */
    private ResourceDecoder<File, Z> cacheDecoder;
    private ResourceEncoder<Z> resourceEncoder;
    private ResourceTranscoder<Z, R> transcoder;
    private ResourceDecoder<T, Z> sourceDecoder;
    private Encoder<T> encoder;

    /**
     * Every getter whose override is unset delegates to loadProvider, so it must be non-null for
     * those calls.
     */
    public ChainedLoadProvider(LoadProvider<A, T, Z, R> loadProvider) {
        fallback = loadProvider;
    }


    @Override
    public Encoder<T> getEncoder() {
        if (encoder != null)
            return encoder;
        return fallback.getEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        if (transcoder != null)
            return transcoder;
        return fallback.getTranscoder();
    }

    @Override
    public ResourceEncoder<Z> getResourceEncoder() {
        if (resourceEncoder != null)
            return resourceEncoder;
        return fallback.getResourceEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        if (sourceDecoder != null)
            return sourceDecoder;
        return fallback.getSourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        if (cacheDecoder != null)
            return cacheDecoder;
        return fallback.getCacheDecoder();
    }

    @Override
    public ChainedLoadProvider<A, T, Z, R> clone() {
        try {
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);//should not happen;
        }
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return fallback.getModelLoader();
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    public void setEncoder(Encoder<T> encoder) {
        this.encoder = encoder;
    }
}
