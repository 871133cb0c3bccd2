package app.loader2;

import java.io.File;

import z.l;

/**
 * Each getter returns the override set here when it is non-null and otherwise asks the wrapped
 * provider. Only the source decoder and encoder can be overridden; the rest always come from the
 * fallback.
 */
public class ChainedLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    private final LoadProvider<A, T, Z, R> fallback;
    private s.e_2<File, Z> cacheDecoder;
    private s.f_2<Z> resourceEncoder;
    private i0.c_2<Z, R> transcoder;
    private s.e_2<T, Z> sourceDecoder;
    private s.b_2<T> encoder;

    public ChainedLoadProvider(LoadProvider<A, T, Z, R> loadProvider) {
        fallback = loadProvider;
    }


    @Override
    public s.b_2<T> getEncoder() {
        if (encoder != null)
            return encoder;
        return fallback.getEncoder();
    }

    @Override
    public i0.c_2<Z, R> getTranscoder() {
        if (transcoder != null)
            return transcoder;
        return fallback.getTranscoder();
    }

    @Override
    public s.f_2<Z> getResourceEncoder() {
        if (resourceEncoder != null)
            return resourceEncoder;
        return fallback.getResourceEncoder();
    }

    @Override
    public s.e_2<T, Z> getSourceDecoder() {
        if (sourceDecoder != null)
            return sourceDecoder;
        return fallback.getSourceDecoder();
    }

    @Override
    public s.e_2<File, Z> getCacheDecoder() {
        if (cacheDecoder != null)
            return cacheDecoder;
        return fallback.getCacheDecoder();
    }

    @Override
    public ChainedLoadProvider<A, T, Z, R> clone() {
        try {
            // This is a shallow copy, so the clone shares the same fallback and any overrides
            // already set.
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);//should not happen;
        }
    }

    @Override
    public l<A, T> getModelLoader() {
        return fallback.getModelLoader();
    }

    public void setSourceDecoder(s.e_2<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    public void setEncoder(s.b_2<T> encoder) {
        this.encoder = encoder;
    }
}
