/*
 * Receives BitmapLoader's bitmaps to show (null on reset) and its clear calls.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTarget
{
    void showBitmap(Bitmap bitmap);

    void clearBitmap();
}
