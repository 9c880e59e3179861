/*
 * Lazily created singleton that maps a CacheKey to a CachedResource through an LRU cache weighed
 * by each entry's size.
 */
package unnamed;

public final class ResourceCache {
	static ResourceCache instance;
	public LruResourceCache cache;

	private ResourceCache() {
		// 4194304 is 4 × 1024 × 1024, the starting size budget.
		resetCache(4194304);
	}

	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	public final CachedResource get(CacheKey key) {
		return (CachedResource) cache.get(key);
	}

	public final void resetCache(int size) {
		// Replaces the whole cache, so all existing entries are dropped.
		cache = new SizedResourceCache(this, size);
	}

	public final void put(CacheKey key, CachedResource resource) {
		cache.put(key, resource);
	}

}
