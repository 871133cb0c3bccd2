package storage;

/**
 * The cache that AsyncExecutor's work is stored in.
 */
public interface CacheStore {
}
