/*
 * Process-wide favicon store: a memory LRU of up to 100 bitmaps in front of files in a private app
 * directory named webpage_favicons. The only instance is built when the class loads, so the main
 * activity must already be available at that point. fileNameFor turns a URL into the key by way of
 * the tab manager's resolveUrl. getIcon looks the key up in memory first, then decodes the file of
 * that name and caches the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;

public final class FaviconCache {
    private static FaviconCache instance;

    public final File directory;
    public final LruCache bitmapCache;

    private FaviconCache() {
        // The cache recycles any bitmap it drops, so a bitmap from getIcon can become unusable
        // after its entry is evicted.
        bitmapCache = new RecyclingBitmapCache(this);
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it does not exist.
        directory = AppContext.getMainActivity().getDir("webpage_favicons", 0);
    }

    static {
        instance = new FaviconCache();
    }

    public static FaviconCache getInstance() {
        return instance;
    }

    /**
     * The icon stored under key (see fileNameFor): from memory, else read from its file and kept
     * in memory. Null when there is none.
     */
    public final Bitmap getIcon(String key, IconRequest request) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = (Bitmap) bitmapCache.get(key);
        // A missing or undecodable file leaves bitmap null, and nothing is cached for that key, so
        // the next call tries the disk again.
        if (bitmap == null) {
            File file = new File(directory, key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    bitmapCache.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    public static String fileNameFor(String url) {
        String result;
        // Null and empty URLs yield a null key, which getIcon answers with null.
        if (TextUtils.isEmpty(url)) {
            result = null;
        } else {
            result = AppContext.getMainActivity().tabManager.resolveUrl(url);
        }
        return result;
    }
}
