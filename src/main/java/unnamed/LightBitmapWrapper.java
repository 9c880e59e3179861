/*
 * Wraps a native LightBitmap made from an Android Bitmap and turns it back into Android bitmaps.
 * getConfig maps the native pixel format to a Bitmap.Config. newBitmap and drawOnBitmap scale the
 * image into a pooled or caller-supplied bitmap of that config, and encodeJpeg copies it at full
 * size into a pooled bitmap and compresses it into a LightDataWrapper. Each method returns a fixed
 * fallback when no native bitmap is wrapped. The clipRect, paint and canvas fields are shared by
 * every drawOnBitmap call on an instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.opera.android.light.AndroidBitmapFormat;
import com.opera.android.light.LightBitmap;

import java.io.ByteArrayOutputStream;

/**
 * Simple wrapper around a LightBitmap.
 */
public final class LightBitmapWrapper {
    public final LightBitmap bitmap;

    /**
     * One-pixel rectangle at the top-left corner that drawOnBitmap repaints.
     */
    public final Rect clipRect = new Rect(0, 0, 1, 1);
    public final Paint paint = new Paint();
    public final Canvas canvas = new Canvas();

    public LightBitmapWrapper(final Bitmap bitmap) {
        // Every method below handles a null result here.
        this.bitmap = LightBitmap.createFromJavaBitmap(bitmap);
    }

    /**
     * Reports ARGB_8888 when nothing is wrapped, and null for a native format outside the four
     * mapped ones.
     */
    public final Bitmap.Config getConfig() {
        if (bitmap == null) {
            return Bitmap.Config.ARGB_8888;
        }
        final AndroidBitmapFormat format = bitmap.getFormat();
        switch (format) {
            case ANDROID_BITMAP_FORMAT_RGB_565:
                return Bitmap.Config.RGB_565;
            case ANDROID_BITMAP_FORMAT_RGBA_8888:
                return Bitmap.Config.ARGB_8888;
            case ANDROID_BITMAP_FORMAT_RGBA_4444:
                return Bitmap.Config.ARGB_4444;
            case ANDROID_BITMAP_FORMAT_A_8:
                return Bitmap.Config.ALPHA_8;
            default:
                return null;
        }
    }

    public final int getWidth() {
        // -1 means no bitmap is wrapped; getHeight follows the same rule.
        return bitmap == null ? -1 : bitmap.width();
    }

    public final int getHeight() {
        return bitmap == null ? -1 : bitmap.height();
    }

    /**
     * Takes a pooled bitmap of the requested size in getConfig's config and scales into it.
     * Returns null if nothing is wrapped, no pooled bitmap is available or drawing fails.
     */
    public final PooledBitmap newBitmap(final int width, final int height) {
        if (bitmap == null) {
            return null;
        }
        final Bitmap.Config config = getConfig();
        final PooledBitmap out = PooledBitmap.obtain(width, height, config);
        final boolean done = out != null && drawOnBitmap(out.bitmap);

        return done ? out : null;
    }

    /**
     * Copies the wrapped bitmap, unscaled, into a pooled bitmap of its own size and config, then
     * JPEG-compresses it at the given quality. Returns null if nothing is wrapped, no pooled
     * bitmap is available or compression fails.
     */
    public final LightDataWrapper encodeJpeg(final int quality) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final PooledBitmap pooled;
        if (bitmap != null) {
            final Bitmap.Config config = getConfig();
            pooled = PooledBitmap.obtain(getWidth(), getHeight(), config);
            if (pooled != null) {
                bitmap.copyToJavaBitmap(pooled.bitmap);
            }
        } else {
            pooled = null;
        }
        if (pooled == null) {
            return null;
        }
        LightDataWrapper data = null;
        final boolean done = pooled.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        if (done) {
            data = new LightDataWrapper(stream.toByteArray());
        }
        // The pooled bitmap is released whether or not compression succeeded, after the bytes have
        // been copied out of the stream.
        pooled.release();
        return data;
    }

    /**
     * Draws only when out's config equals getConfig(); a mismatch, a null out or no wrapped bitmap
     * returns false without drawing.
     */
    public final boolean drawOnBitmap(final Bitmap out) {
        boolean done = false;
        if (bitmap != null && out != null && out.getConfig() == getConfig()) {
            done = bitmap.scaleToJavaBitmap(out);
            if (done) {
                canvas.setBitmap(out);
                // Reads the scaled colour at (0,0) and paints clipRect, which covers only that
                // pixel, with it.
                paint.setColor(out.getPixel(0, 0));
                canvas.drawRect(clipRect, paint);

            }
        }
        return done;
    }
}
