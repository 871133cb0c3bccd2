package app.loader2;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A class for associating a unique set of resource and data classes with a
 * {@link DecoderProvider} that can decode and encode resources of the given
 * type.
 */
public class LoadProviderRegistry {
  private final Map<MultiClassKey, DecoderProvider<?, ?>> providers =
      new HashMap<>();
  /**
   * This key is static, so lookups in every registry instance share it and contend on one lock.
   */
  private static final MultiClassKey lookupKey = new MultiClassKey();

  @SuppressWarnings("unchecked")
  public <T, Z> DecoderProvider<T, Z> get(Class<T> dataClass, Class<Z> resourceClass) {
    DecoderProvider<T, Z> result;

    // The shared key is reused for lookups, so access to it is serialized.
    synchronized (lookupKey) {
      lookupKey.set(dataClass, resourceClass);
      result = (DecoderProvider<T, Z>) providers.get(lookupKey);
    }

    // An unregistered pair gets the shared empty provider, so callers get null decoders instead of
    // a null provider.
    if (result == null) {
      result = EmptyLoadProvider.empty();
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass, DecoderProvider<T, Z> provider) {
    // Each registration gets its own key because the lookup key changes on every get. Registering
    // the same pair again replaces the earlier provider.
    providers.put(new MultiClassKey(dataClass, resourceClass), provider);
  }
}
