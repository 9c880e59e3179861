/*
 * Android LruCache with a fixed maximum size that keeps a reference to its owning ResourceCache.
 */
package unnamed;

import android.util.LruCache;

public class LruResourceCache extends LruCache {
	final ResourceCache owner;

	public LruResourceCache(ResourceCache ResourceCache, int size) {
		super(size);
		owner = ResourceCache;
	}

}
