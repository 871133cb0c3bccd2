package app.loader2;

import java.io.File;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

/**
 * An empty {@link DecoderProvider} that represents the absence of a
 * {@link DecoderProvider} and always returns {@code null} for all
 * resource decoders and encoders.
 *
 * <p> The types are poorly constrained, but this is ok because this class will
 * always return {@code null} for all resource decoders and encoders. </p>
 *
 * @param <T> The type of the data that would be decoded.
 * @param <Z> The type of the resource that would be decoded.
 */
public class EmptyLoadProvider<T, Z> implements DecoderProvider<T, Z> {
  /**
   * Return an EmptyLoadProvider in (almost) any context where a
   * DecoderProvider is expected.
   *
   * @param <T> The type of the data that would be decoded.
   * @param <Z> The type of the resource that would be decoded.
   */
  @SuppressWarnings("unchecked")
  public static <T, Z> DecoderProvider<T, Z> empty() {
    // One shared instance serves every type pair. The unchecked cast cannot fail later because no
    // method returns a non-null typed value.
    return (DecoderProvider<T, Z>) EMPTY;
  }

  /**
   * Static initialisation runs when the class loads, so this is set before empty() can be called.
   */
  private static final DecoderProvider<?, ?> EMPTY = new EmptyLoadProvider<>();

  @Override
  public Encoder<T> getEncoder() {
    return null;
  }

  @Override
  public ResourceEncoder<Z> getResourceEncoder() {
    return null;
  }

  @Override
  public ResourceDecoder<T, Z> getSourceDecoder() {
    return null;
  }

  @Override
  public ResourceDecoder<File, Z> getCacheDecoder() {
    return null;
  }
}
