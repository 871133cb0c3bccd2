package app.loader2;

import java.io.File;

/**
 * Gives the encoders and decoders for data type T and resource type Z. Any getter may return null,
 * as EmptyLoadProvider does.
 */
public interface DecoderProvider<T, Z> {
    s.b_2<T> getEncoder();

    s.f_2<Z> getResourceEncoder();

    s.e_2<T, Z> getSourceDecoder();

    s.e_2<File, Z> getCacheDecoder();

}
