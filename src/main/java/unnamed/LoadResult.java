package unnamed;

import android.graphics.Bitmap;

/**
 * Reference-counted holder of a bitmap as a native bitmap, a java bitmap or both; the missing form
 * is created from the other one on demand.
 */
public final class LoadResult {

    /**
     * Starts at 1 for the creator; every retain needs a matching release.
     */
    private int refCount;

    /**
     * Constructs with a java bitmap, which is acquired.
     *
     * @param pool The java bitmap.
     */
    private LoadResult(PooledBitmap pool) {
        this.refCount = 1;
        this.nativeBitmap = null;
        this.javaBitmap = pool;
        // Only a java bitmap passed in here is acquired; the native bitmap is not counted.
        this.javaBitmap.acquire();
    }

    /**
     * Constructs with a native bitmap.
     *
     * @param lightBitmapWrapper The native bitmap.
     */
    LoadResult(LightBitmapWrapper lightBitmapWrapper) {
        this.refCount = 1;
        this.nativeBitmap = lightBitmapWrapper;
        this.javaBitmap = null;
    }

    /**
     * Wraps a java bitmap.
     *
     * @param pool The java bitmap.
     * @return The wrapper instance, or {@code null} if and only if {@code pool} is {@code null}.
     */
    public static LoadResult wrapJavaBitmap(PooledBitmap pool) {
        return pool != null ? new LoadResult(pool) : null;
    }

    /**
     * Wraps a bitmap source.
     *
     * @param data The bitmap source.
     * @return The wrapper instance, or {@code null} if and only if {@code data} is {@code null}.
     */
    public static LoadResult wrapBitmapSource(LightDataWrapper data) {
        return data != null ? new LoadResult(LightImageFactory.instance.createFromData(data)) : null;
    }

    /**
     * Returns the native bitmap, creating it from the java bitmap if necessary.
     *
     * @return The native bitmap.
     */
    public final LightBitmapWrapper getNativeBitmap() {
        if (nativeBitmap == null) {
            Bitmap bitmap = this.javaBitmap.bitmap;
            // The result is cached, so later calls return the same native bitmap.
            nativeBitmap = LightImageFactory.instance.createFromBitmap(bitmap);
        }

        return nativeBitmap;
    }

    /**
     * Returns the java bitmap, creating it from the native bitmap if necessary.
     */
    public final PooledBitmap getJavaBitmap() {
        if (javaBitmap != null) {
            return this.javaBitmap;
        }

        LightBitmapWrapper wrapper = this.nativeBitmap;
        PooledBitmap converted;
        // With no underlying light bitmap, or when the pool gives none, the result is null, and
        // the next call tries again.
        if (wrapper.bitmap != null) {
            converted = PooledBitmap.obtain(wrapper.getWidth(), wrapper.getHeight(), wrapper.getConfig());
            if (converted != null) {
                wrapper.bitmap.copyToJavaBitmap(converted.bitmap);
            }
        } else {
            converted = null;
        }
        // A converted bitmap is cached, and release() later releases it just like an acquired one.
        this.javaBitmap = converted;

        return this.javaBitmap;
    }

    /**
     * Increments the reference count.
     */
    public final void retain() {
        ++refCount;
    }

    /**
     * Decrements the reference count. The java bitmap is released when the reference count
     * reaches 0.
     */
    public final void release() {
        --refCount;
        // Only at exactly 0 is the java bitmap released and dropped; extra releases do nothing.
        // The native bitmap is kept, so a later getJavaBitmap converts again.
        if (refCount == 0) {
            if (javaBitmap != null) {
                javaBitmap.release();
                javaBitmap = null;
            }
        }
    }


    LightBitmapWrapper nativeBitmap;

    PooledBitmap javaBitmap;
}
