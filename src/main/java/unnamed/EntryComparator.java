/*
 * Orders entries in LruCache2's eviction queue by fewest hits first, then oldest lastAccess, so
 * the queue head is the next entry evicted.
 */
package unnamed;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    final LruCache2 cache;

    EntryComparator(LruCache2 lruCache2) {
        this.cache = lruCache2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CacheEntry cacheEntry = (CacheEntry) obj;
        CacheEntry cacheEntry2 = (CacheEntry) obj2;
        // Long.signum turns the long stamp difference into -1, 0 or 1 instead of truncating it to
        // int.
        return cacheEntry.hits != cacheEntry2.hits ? cacheEntry.hits - cacheEntry2.hits : Long.signum(cacheEntry.lastAccess - cacheEntry2.lastAccess);
    }
}
