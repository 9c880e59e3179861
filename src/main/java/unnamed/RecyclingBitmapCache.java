/*
 * LruCache for favicons that calls recycle() on every bitmap leaving it. This covers eviction,
 * removal, and replacement by a put under the same key. With the default per-entry size of 1, the
 * limit passed to super is 100 entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

final class RecyclingBitmapCache extends LruCache {
    final FaviconCache owner;

    RecyclingBitmapCache(FaviconCache owner) {
        super(100);
        this.owner = owner;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue,
                                      Object newValue) {
        Bitmap bitmap = (Bitmap) oldValue;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
