/*
 * Abstract factory for the light wrappers, reached through a public static instance field that is
 * null until something assigns it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Factory for LightBitmapWrapper and LightDataWrapper instances.
 */
public abstract class LightImageFactory {
    public static LightImageFactory instance;

    public abstract LightDataWrapper createFromBytes(final byte[] bytes);

    public abstract LightBitmapWrapper createFromData(final LightDataWrapper data);

    public abstract LightBitmapWrapper createFromBitmap(final Bitmap bitmap);
}
