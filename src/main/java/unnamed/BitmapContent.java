/*
 * Wraps a bitmap as a cached resource whose size is the byte count BitmapUtils reports for it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapContent extends CachedResource {
    public final Bitmap bitmap;

    public BitmapContent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final int size() {
        return BitmapUtils.getByteCount(this.bitmap);
    }
}
