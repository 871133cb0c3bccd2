/*
 * Supplies encoders and decoders for data T and resource Z, including decoding Z from a cached
 * File.
 */
package app.loader2;

import java.io.File;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public interface DecoderProvider<T, Z> {
    Encoder<T> getEncoder();

    ResourceEncoder<Z> getResourceEncoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    ResourceDecoder<File, Z> getCacheDecoder();

}
