/*
 * Builds an identity for one loaded resource from a source id, a signature key, a target width and
 * height, and six optional pipeline components, each of which is compared by its getId() string.
 * The same pieces feed three views of the key: updateDiskCacheKey streams them into a
 * MessageDigest for disk lookup, equals and hashCode let the key work in hash maps, and toString
 * renders them for logs. The hash code and the string are computed on first use and cached, which
 * relies on the identity fields being final. getDelegate lazily builds a second key from only the
 * id and the signature.
 */
package engine;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Key that uniquely identifies a resource from source + signature + size + transformation options
 */
class EngineKey implements Key {
  /**
   * equals, hashCode and updateDiskCacheKey dereference id and signature without null checks, so
   * both must be non-null.
   */
  private final String id;
  private final int width;
  private final int height;
  private final Key signature;
  // Hash Code
  private int hashCodeCache;
  /**
   * Any of the six components may be null; every method below treats a null component as an empty
   * id, or as zero in the hash, rather than failing.
   */
  private final ResourceDecoder firstKey;
  private final ResourceDecoder secondKey;
  private final Transformation thirdKey;
  private final ResourceEncoder fourthKey;
  private final ResourceTranscoder fifthKey;
  private final Encoder sixthKey;
  /**
   * Created on the first getDelegate call; it takes no part in equality, hashing or the digest.
   */
  private Key delegate;

  public EngineKey(
      String id,
      Key signature,
      int with,
      int height,
      ResourceDecoder firstKey,
      ResourceDecoder secondKey,
      Transformation thirdKey,
      ResourceEncoder fourthKey,
      ResourceTranscoder fifthKey,
      Encoder sixthKey) {
    this.id = id;
    this.signature = signature;
    this.width = with;
    this.height = height;
    this.firstKey = firstKey;
    this.secondKey = secondKey;
    this.thirdKey = thirdKey;
    this.fourthKey = fourthKey;
    this.fifthKey = fifthKey;
    this.sixthKey = sixthKey;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    // Packs width and then height as two big-endian ints into 8 bytes, e.g. 100 and 200 become 00
    // 00 00 64 00 00 00 C8.
    final byte[] dimensions =
        ByteBuffer.allocate(8).putInt(width).putInt(height).array();
    // Order matters: signature, id, dimensions, then components; reordering these updates changes
    // every digest and so every disk key.
    signature.updateDiskCacheKey(messageDigest);
    messageDigest.update(id.getBytes("UTF-8"));
    messageDigest.update(dimensions);
    // A null component adds zero bytes, so in the digest a null component and one whose getId() is
    // empty cannot be told apart.
    messageDigest.update((firstKey != null ? firstKey.getId() : "").getBytes("UTF-8"));
    messageDigest.update((secondKey != null ? secondKey.getId() : "").getBytes("UTF-8"));
    messageDigest.update((thirdKey != null ? thirdKey.getId() : "").getBytes("UTF-8"));
    messageDigest.update((fourthKey != null ? fourthKey.getId() : "").getBytes("UTF-8"));
    // fifthKey is not part of the digest
    messageDigest.update((sixthKey != null ? sixthKey.getId() : "").getBytes("UTF-8"));
  }

  public Key getDelegate() {
    // The delegate gets only id and signature, so EngineKeys that differ only in size or
    // components get delegates built from the same two values.
    if (delegate == null) {
      delegate = new OriginalKey(id, signature);
    }
    return delegate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses a getClass comparison rather than instanceof, so an instance of a subclass never equals
    // an EngineKey.
    if (o == null || getClass() != o.getClass()) return false;

    EngineKey that = (EngineKey) o;

    if (!id.equals(that.id)) return false;
    if (!signature.equals(that.signature)) return false;
    if (height != that.height) return false;
    if (width != that.width) return false;
    // The XOR is true when exactly one side is null, which makes the keys unequal; the next line
    // compares ids only when both are present, so two distinct objects with the same getId() still
    // match.
    if (thirdKey == null ^ that.thirdKey == null) return false;
    if (thirdKey != null && !thirdKey.getId().equals(that.thirdKey.getId())) return false;
    if (secondKey == null ^ that.secondKey == null) return false;
    if (secondKey != null && !secondKey.getId().equals(that.secondKey.getId())) return false;
    if (firstKey == null ^ that.firstKey == null) return false;
    if (firstKey != null && !firstKey.getId().equals(that.firstKey.getId())) return false;
    if (fourthKey == null ^ that.fourthKey == null) return false;
    if (fourthKey != null && !fourthKey.getId().equals(that.fourthKey.getId())) return false;
    if (fifthKey == null ^ that.fifthKey == null) return false;
    if (fifthKey != null && !fifthKey.getId().equals(that.fifthKey.getId())) return false;
    if (sixthKey == null ^ that.sixthKey == null) return false;
    return sixthKey == null || sixthKey.getId().equals(that.sixthKey.getId());
  }

  @Override
  public int hashCode() {
    // A zero hash doubles as "not yet computed", so a key whose hash really folds to 0 recomputes
    // it on each call, with the same result.
    if (hashCodeCache == 0) {
      // A 31-multiplier fold over the same fields that equals compares, so equal keys get equal
      // hashes; int overflow simply wraps.
      hashCodeCache = id.hashCode();
      hashCodeCache = 31 * hashCodeCache + signature.hashCode();
      hashCodeCache = 31 * hashCodeCache + width;
      hashCodeCache = 31 * hashCodeCache + height;
      hashCodeCache = 31 * hashCodeCache + (firstKey != null ? firstKey.getId().hashCode() : 0);
      hashCodeCache = 31 * hashCodeCache + (secondKey != null ? secondKey.getId().hashCode() : 0);
      hashCodeCache = 31 * hashCodeCache + (thirdKey != null ? thirdKey.getId().hashCode() : 0);
      hashCodeCache = 31 * hashCodeCache + (fourthKey != null ? fourthKey.getId().hashCode() : 0);
      hashCodeCache = 31 * hashCodeCache + (fifthKey != null ? fifthKey.getId().hashCode() : 0);
      hashCodeCache = 31 * hashCodeCache + (sixthKey != null ? sixthKey.getId().hashCode() : 0);
    }
    return hashCodeCache;
  }

  private String toStringCache;

  @Override
  public String toString() {
    if (toStringCache == null) {
      // Renders as EngineKey{id+signature+[WxH]+'first'+...+'sixth'}, with each component id
      // quoted and left empty when null, e.g. a 100 by 200 key shows [100x200].
      toStringCache = "EngineKey{"
              + id
              + '+'
              + signature
              + "+[" + width + 'x' + height + "]+"
              + '\'' + (firstKey != null ? firstKey.getId() : "") + '\''
              + '+'
              + '\'' + (secondKey != null ? secondKey.getId() : "") + '\''
              + '+'
              + '\'' + (thirdKey != null ? thirdKey.getId() : "") + '\''
              + '+'
              + '\'' + (fourthKey != null ? fourthKey.getId() : "") + '\''
              + '+'
              + '\'' + (fifthKey != null ? fifthKey.getId() : "") + '\''
              + '+'
              + '\'' + (sixthKey != null ? sixthKey.getId() : "")+ '\''
              + '}';
    }
    return toStringCache;
  }
}
