/*
 * LRU cache that weighs each entry by its CachedResource size instead of counting each entry as
 * one.
 */
package unnamed;

final class SizedResourceCache extends LruResourceCache {
	final ResourceCache owner4;

	SizedResourceCache(ResourceCache ResourceCache, int size) {
		super(ResourceCache, size);
		owner4 = ResourceCache;
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		return ((CachedResource) value).size();
	}
}
