/*
 * Checks how the bitmap pool hands out bitmaps. A bitmap goes back to the pool only when its last
 * reference is released. A later obtain of the same size and config then gets that same bitmap,
 * cleared to transparent. A zero dimension gets null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class PooledBitmapTest {
    @Test
    public void lastReleaseReturnsTheBitmapForReuse() {
        PooledBitmap first = PooledBitmap.obtainFilled(7, 5, Bitmap.Config.ARGB_8888, Color.RED);
        // obtainFilled hands out one reference and acquire adds a second, so the next release
        // leaves one still held.
        first.acquire();
        first.release();
        // Still referenced once, so a new obtain must not get the same bitmap.
        PooledBitmap other = PooledBitmap.obtain(7, 5, Bitmap.Config.ARGB_8888);
        assertNotSame(first.bitmap, other.bitmap);

        // This drops the last reference, which is the only point where the bitmap returns to the
        // pool.
        first.release();
        PooledBitmap reused = PooledBitmap.obtain(7, 5, Bitmap.Config.ARGB_8888);
        assertSame(first.bitmap, reused.bitmap);
        // The bitmap was filled red when first obtained, so a transparent pixel shows that reuse
        // clears it.
        assertEquals(Color.TRANSPARENT, reused.bitmap.getPixel(3, 2));
        // With a width of 0 there is no bitmap to give, and obtain returns null.
        assertNull(PooledBitmap.obtain(0, 5, Bitmap.Config.ARGB_8888));
    }
}
