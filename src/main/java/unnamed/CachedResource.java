/*
 * Cache entry whose size always reports zero to the LRU cache.
 */
package unnamed;

public class CachedResource {
	public int size() {
		return 0;
	}
}
