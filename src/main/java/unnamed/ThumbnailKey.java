/*
 * Cache key for a thumbnail. It is identified by a resource id, or by a file path plus index,
 * together with the target width, height, radius and the file's modification time read at
 * construction. equals and hashCode drive ResourceCache lookups, and getCacheName builds the raw
 * file name that ThumbnailEntry reads and writes.
 */
package unnamed;

import java.util.Locale;

public class ThumbnailKey implements CacheKey {
    final int resId;
    final String filePath;
    final int index;
    final int width;
    final int height;
    final int radius;

    /**
     * Captured once. For a null path, AppContext.getFileLastModified gives 0.
     */
    private final long lastModified;
    private String cacheName;

    public ThumbnailKey(int resId, String filePath, int index, int width, int height, int radius) {
        this.resId = resId;
        this.filePath = filePath;
        this.lastModified = AppContext.getFileLastModified(this.filePath);
        this.index = index;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    /**
     * Built once and memoized. For example, a file key "dir/a.png" with index 2, 64 x 64, radius 8
     * and time 0 gives "a.png_2_64_64_8_0"; resource id 5 gives "res_5_64_64_8_0". Locale.US keeps
     * the digits ASCII.
     */
    public final String getCacheName() {
        if (cacheName != null) {
            return cacheName;
        }

        String prefix;
        if (filePath == null) {
            prefix = "res_" + resId;
        } else {
            prefix = filePath.substring(filePath.lastIndexOf('/') + 1) + "_" + index;
        }
        cacheName = String.format(Locale.US, "%s_%d_%d_%d_%d", prefix, width, height, radius,
                lastModified);
        return cacheName;
    }

    /**
     * The stored modification time is compared with the argument path's current modification time,
     * so once the file changes on disk, a key created before the change no longer matches it.
     */
    public final boolean matches(int resId, String filePath, int index, int width, int height,
                                 int radius) {
        return this.resId == resId
                && (this.filePath == null && filePath == null ||
                this.filePath != null && this.filePath.equals(filePath)) && this.index == index
                && this.width == width && this.height == height && this.radius == radius
                && lastModified == AppContext.getFileLastModified(filePath);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null || !(o instanceof ThumbnailKey)) {
            return false;
        }

        ThumbnailKey k = (ThumbnailKey) ThumbnailKey.class.cast(o);
        return matches(k.resId, k.filePath, k.index, k.width, k.height, k.radius);
    }

    /**
     * Mixes both halves of the 64-bit modification time and the other fields with factor 31. resId
     * is used only when filePath is null.
     */
    public int hashCode() {
        int h = filePath == null ? resId : filePath.hashCode();
        h = h * 31 + (int) lastModified;
        h = h * 31 + (int) (lastModified >> 32);
        h = h * 31 + index;
        h = h * 31 + width;
        h = h * 31 + height;
        h = h * 31 + radius;
        return h;
    }
}
