package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tab menu's thumbnail cache, keyed by the hash code of a tab: the decoded thumbnails and the
 * encoded data they are saved and restored as. Each map keeps at most limit entries and drops the
 * least recently used one beyond that.
 */
public final class ThumbCache {
    /** JPEG quality of the data a thumbnail is encoded to when it is saved. */
    public final int quality = 80;
    public final Map bitmaps;
    public final Map datas;

    public ThumbCache(int limit) {
        this.bitmaps = newLruMap(limit);
        this.datas = newLruMap(limit);
    }

    private static Map newLruMap(final int limit) {
        // Access order (true) makes a get count as use as well as a put, so the least recently
        // used entry is dropped, not the oldest inserted.
        return Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Checked after each put; past limit one eldest entry goes, so limit 0 keeps
                // nothing.
                return size() > limit;
            }
        });
    }

    /** Keeps the result's thumbnail for the tab. */
    public void putResult(Object tab, LoadResult result) {
        // Tabs with equal hash codes share one entry.
        this.bitmaps.put(Integer.valueOf(tab.hashCode()), result.getNativeBitmap());
    }
}
