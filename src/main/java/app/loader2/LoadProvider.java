package app.loader2;

import z.l;

/**
 * Adds a model loader keyed on A and a transcoder from Z to R to the T/Z decoders.
 */
public interface LoadProvider<A, T, Z, R> extends DecoderProvider<T, Z> {

    l<A, T> getModelLoader();

    i0.c_2<Z, R> getTranscoder();
}
