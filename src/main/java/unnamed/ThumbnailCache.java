/*
 * Hands out one shared ThumbnailEntry per key through ResourceCache and names the directory for
 * raw bitmap files.
 */
package unnamed;

public final class ThumbnailCache {
    private ThumbnailCache() {
    }

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns null when either dimension is zero. Otherwise it looks the key up in ResourceCache
     * and, on a miss, creates and stores a new INITIAL entry, so equal keys share one entry while
     * it stays cached.
     */
    public static ThumbnailEntry getThumbnail(ThumbnailKey key) {
        ThumbnailEntry e = null;
        if (key.width != 0 && key.height != 0) {
            e = (ThumbnailEntry) ResourceCache.getInstance().get(key);
            if (e == null) {
                e = new ThumbnailEntry(key);
                ResourceCache.getInstance().put(key, e);
            }
        }
        return e;
    }

    /**
     * A directory under the app's files dir. It requires AppContext.setAppContext to have run.
     */
    public static String getCacheDir() {
        return AppContext.getAppContext().getFilesDir() + "/rawBitmapCaches";
    }

    private static ThumbnailCache instance;
}
