/*
 * Entry of LruCache2 holding the key, value and read count, plus a recency stamp taken from the
 * cache's shared counter, which it advances.
 */
package unnamed;

final class CacheEntry {
    final LruCache2 cache;
    long lastAccess = 0;
    Object key;
    Object value;
    int hits;

    public CacheEntry(LruCache2 cache, Object key, Object value) {
        this.cache = cache;
        this.key = key;
        this.value = value;
        this.lastAccess = cache.counter;
        cache.counter++;
    }
}
