package engine;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * Key of the original source data: only the id and the signature, whatever size or options were
 * asked for. Glide keeps its own one package-private, so EngineKey's delegate is built from this.
 */
class OriginalKey implements Key {
  private final String id;
  private final Key signature;

  public OriginalKey(String id, Key signature) {
    this.id = id;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
    signature.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OriginalKey that = (OriginalKey) o;
    return id.equals(that.id) && signature.equals(that.signature);
  }

  @Override
  public int hashCode() {
    return 31 * id.hashCode() + signature.hashCode();
  }
}
