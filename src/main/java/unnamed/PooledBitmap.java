package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A reference-counted bitmap. It starts with one reference; acquire adds one and release drops
 * one. When the last reference goes, the bitmap is kept in a small pool and handed out again by
 * the next obtain of the same size and config.
 */
public final class PooledBitmap {
    /**
     * At most four bitmaps wait in the pool; pooling a fifth recycles the oldest.
     */
    private static final int MAX_POOLED = 4;
    private static final LinkedList<Bitmap> pool = new LinkedList<Bitmap>();

    public final Bitmap bitmap;
    private int refCount = 1;

    private PooledBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A cleared bitmap, or null for a non-positive size or when memory runs out. */
    public static PooledBitmap obtain(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = takePooled(width, height, config);
        if (bitmap != null) {
            // A pooled bitmap still holds its last pixels, so it is cleared. A newly created one
            // starts transparent.
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        return new PooledBitmap(bitmap);
    }

    /** Like obtain, with every pixel set to color. */
    public static PooledBitmap obtainFilled(int width, int height, Bitmap.Config config, int color) {
        PooledBitmap pooled = obtain(width, height, config);
        if (pooled != null) {
            pooled.bitmap.eraseColor(color);
        }
        return pooled;
    }

    public synchronized void acquire() {
        refCount++;
    }

    /**
     * The count is changed under this object's lock and the pool under its own. The two locks are
     * never held together.
     */
    public void release() {
        synchronized (this) {
            if (--refCount != 0) {
                return;
            }
        }
        synchronized (pool) {
            if (pool.size() >= MAX_POOLED) {
                // recycle frees the pixel memory; that bitmap must not be drawn again.
                pool.removeFirst().recycle();
            }
            // Once pooled, the bitmap can go to another PooledBitmap, so the released object must
            // not use it further.
            pool.addLast(bitmap);
        }
    }

    private static Bitmap takePooled(int width, int height, Bitmap.Config config) {
        synchronized (pool) {
            Iterator<Bitmap> it = pool.iterator();
            while (it.hasNext()) {
                Bitmap candidate = it.next();
                // Reuse needs the same width, height and config; a larger bitmap is not cut down.
                if (candidate.getWidth() == width && candidate.getHeight() == height
                        && candidate.getConfig() == config) {
                    // Taken out of the pool, so two obtains never share one bitmap.
                    it.remove();
                    return candidate;
                }
            }
        }
        return null;
    }
}
