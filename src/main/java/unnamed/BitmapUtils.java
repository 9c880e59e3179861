/*
 * Converts between Android bitmaps and other forms: drawables, JPEG-recompressed copies, decoded
 * files, view snapshots and a raw on-disk pixel format. saveRaw and loadRaw share that format: a
 * 16-byte header of four big-endian ints (magic, width, height, format code) followed by the
 * bitmap's pixel bytes exactly as copied from the bitmap. getByteCount sizes the pixel array that
 * saveRaw writes, and loadRaw takes the pixel length from the file size minus the header.
 * getDominantColor scans every pixel of a bitmap through findDominantColor. loadRaw on the UI
 * thread can reuse a pixel array held only weakly in cachedBuffer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.light.AndroidBitmapFormat;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BitmapUtils {
    /**
     * Written first by saveRaw and checked first by loadRaw, so any file that does not start with
     * this int is rejected as damaged.
     */
    private static final int RAW_BITMAP_MAGIC = 1009276820;
    private final static int[] zeroPair = new int[]{0, 0};
    /**
     * Weakly held pixel array that only UI-thread loadRaw calls reuse, so the collector may
     * reclaim it between loads.
     */
    private static WeakReference cachedBuffer;

    /**
     * Bytes per pixel times pixel count: 4 for ARGB_8888, 2 for RGB_565 and ARGB_4444, and 1 for
     * ALPHA_8, a null config or any other config; a 100x50 ARGB_8888 bitmap gives 5000 << 2 =
     * 20000.
     */
    public static int getByteCount(Bitmap src) {
        if (src.getConfig() != null) {
            switch (src.getConfig()) {
                case ALPHA_8:
                    return src.getWidth() * src.getHeight();
                case ARGB_8888:
                    return (src.getWidth() * src.getHeight()) << 2;
                case RGB_565:
                case ARGB_4444:
                    return (src.getWidth() * src.getHeight()) << 1;
            }
        }
        return src.getWidth() * src.getHeight();
    }

    /**
     * Counts how often each colour occurs inside region and returns the most frequent one, or
     * black when no pixel qualifies; among equal counts the winner depends on HashMap iteration
     * order, since only a strictly higher count replaces it.
     */
    private static int findDominantColor(Bitmap whole, Rect region) {
        final Map map = new HashMap();
        final int fromX;
        final int endX = (fromX = region.left) + (region.right - region.left);
        final int fromY;
        final int endY = (fromY = region.top) + (region.bottom - region.top);
        int mostFreqNum = 0;
        int mostFreqColor = Color.BLACK;

        for (int i = fromX; i < endX; i++) {
            for (int j = fromY; j < endY; j++) {
                final int color = whole.getPixel(i, j);
                // Only pixels with alpha of at least 204 and an R+G+B sum of at most 588 are
                // counted, so pure white (765) and mostly transparent pixels never win.
                if (Color.alpha(color) >= 204 && !((Color.red(color) + Color.green(color) + Color.blue
                        (color)) > 588)) {
                    Integer currentFreq = (Integer) map.get(color);
                    int newFreq = currentFreq != null ? currentFreq + 1 : 1;

                    map.put(color, newFreq);
                }
            }
        }

        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) i.next();
            if ((Integer) entry.getValue() > mostFreqNum) {
                mostFreqNum = (Integer) entry.getValue();
                mostFreqColor = (Integer) entry.getKey();
            }
        }
        return mostFreqColor;
    }

    /**
     * Round-trips the bitmap through JPEG encoding at the given quality, returning a freshly
     * decoded bitmap, or null when compression fails.
     */
    public static Bitmap compressJpeg(Bitmap src, int quality) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap result = null;
        if (src.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {
            final byte[] bytes = baos.toByteArray();
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return result;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Opaque drawables get the 2-byte RGB_565 config; anything with transparency needs
        // ARGB_8888 to keep its alpha.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * An out-of-memory error during decoding is swallowed and reported as null, the same result as
     * an undecodable file.
     */
    public static Bitmap decodeFile(String path) {
        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError ignored) {
        }
        return ret;
    }

    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError ignored) {
        }
        return ret;
    }

    public static void saveRaw(Bitmap bitmap, String cacheFilePath) throws IOException {
        DataOutputStream out = null;
        try {
            final File cacheFile = new File(cacheFilePath);
            // The parent directory is created first so the FileOutputStream can open a path in a
            // folder that does not yet exist.
            FileUtils.ensureDirectory(cacheFile.getParentFile());
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));

            // The array is sized by getByteCount, so its length is what loadRaw later recovers as
            // file length minus 16.
            final byte[] pixels = new byte[BitmapUtils.getByteCount(bitmap)];
            bitmap.copyPixelsToBuffer(ByteBuffer.wrap(pixels));
            out.writeInt(RAW_BITMAP_MAGIC);
            out.writeInt(bitmap.getWidth());
            out.writeInt(bitmap.getHeight());
            final AndroidBitmapFormat format;
            switch (bitmap.getConfig()) {
                case ARGB_8888:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_8888;
                    break;
                case RGB_565:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGB_565;
                    break;
                case ARGB_4444:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_4444;
                    break;
                case ALPHA_8:
                    format = AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_A_8;
                    break;
                default:
                    format = null;
                    //unhandled
                    break;
            }
            out.writeInt(format.swigValue());

            out.write(pixels);
        } finally {
            if (out != null) {
                CommonUtils.closeAllQuietly(new Closeable[]{out});
            }
        }
    }

    public static void captureView(View target, LoadCallback callback, int topOffset) {
        captureViewScaled(target, callback, topOffset, 1f, Config.ARGB_8888);
    }

    /**
     * Renders target into a pooled bitmap filled with the night-mode or normal background colour,
     * skipping the top topOffset pixels and scaling by scale; e.g. a 1080x1920 view, topOffset
     * 100, scale 0.5 gives 540x910. The result is passed to callback and released in the finally
     * block right after, so callback must not keep it beyond onResult; null pointer, illegal
     * argument and out-of-memory failures give callback null instead.
     */
    public static void captureViewScaled(View target, LoadCallback callback,
                                         int topOffset,
                                         float scale,
                                         Config bitmapConfig) {
        PooledBitmap pbmp = null;
        LoadResult result = null;
        try {
            final int width = (int) (target.getWidth() * scale);
            final int height = (int) ((target.getHeight() - topOffset) * scale);
            final int nightModeBackground;
            if (SettingsManager.getInstance().getBoolean("night_mode")) {
                nightModeBackground = R.color.night_mode_bg;
            } else {
                nightModeBackground = R.color.main_bg;
            }
            pbmp = PooledBitmap.obtainFilled(width, height, bitmapConfig, AppContext.getMainActivity()
                    .getResources().getColor(nightModeBackground));
            final Canvas bgCanvas = new Canvas(pbmp.bitmap);
            bgCanvas.scale(scale, scale);
            // The translation is applied after scaling, so it is in view pixels and moves the rows
            // above topOffset off the top of the canvas.
            bgCanvas.translate(0, -topOffset);

            target.draw(bgCanvas);
            result = LoadResult.wrapJavaBitmap(pbmp);
            callback.onResult(result);
        } catch (NullPointerException exn) {
            callback.onResult(null);
        } catch (IllegalArgumentException e) {
            callback.onResult(null);
        } catch (OutOfMemoryError ome) {
            callback.onResult(null);
        } finally {
            if (result != null) {
                result.release();
            }
            if (pbmp != null) {
                pbmp.release();
            }
        }
    }

    public static int getDominantColor(Bitmap bitmap) {
        return findDominantColor(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    /**
     * Reads a file written by saveRaw, rejecting a wrong magic number, an unknown format code or a
     * file shorter than the 16-byte header with IOException("Damaged raw bitmap file").
     */
    public static Bitmap loadRaw(String cacheFilePath) throws IOException {
        DataInputStream inputStream = null;
        try {
            final File cacheFile = new File(cacheFilePath);
            inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile), 0x10));
            if (inputStream.readInt() != RAW_BITMAP_MAGIC) {
                throw new IOException("Damaged raw bitmap file");
            }
            final int width = inputStream.readInt();
            final int height = inputStream.readInt();
            Config config;
            try {
                final AndroidBitmapFormat format = AndroidBitmapFormat.swigToEnum(inputStream.readInt());
                switch (format) {
                    case ANDROID_BITMAP_FORMAT_RGBA_8888:
                        config = Config.ARGB_8888;
                        break;
                    case ANDROID_BITMAP_FORMAT_RGB_565:
                        config = Config.RGB_565;
                        break;
                    case ANDROID_BITMAP_FORMAT_RGBA_4444:
                        config = Config.ARGB_4444;
                        break;
                    case ANDROID_BITMAP_FORMAT_A_8:
                        config = Config.ALPHA_8;
                        break;
                    default:
                        config = null;
                }
            } catch (IllegalArgumentException e) {
                throw new IOException("Damaged raw bitmap file");
            }
            if (config == null) {
                throw new IOException("Damaged raw bitmap file");
            }
            byte[] pixels = null;
            // Pixel length is the file length minus the four 4-byte header ints; a file under 16
            // bytes gives a negative size, caught below as damage.
            final int byteCount = (int) cacheFile.length() - 16;
            try {
                // On the UI thread a cached array at least byteCount long is reused; otherwise a
                // new one is allocated and, on the UI thread, becomes the new cached buffer.
                if (ThreadUtils.runningOnUiThread()) {
                    if (cachedBuffer != null
                            && (pixels = (byte[]) cachedBuffer.get()) != null
                            && pixels.length >= byteCount) {
                        //keep existing buffer
                    } else {
                        pixels = new byte[byteCount];
                        cachedBuffer = new WeakReference(pixels);
                    }
                } else {
                    //only the UI thread reuses the cached buffer
                    pixels = new byte[byteCount];
                }
            } catch (NegativeArraySizeException neae) {
                throw new IOException("Damaged raw bitmap file");
            }
            // Only byteCount bytes are filled even when a reused buffer is longer.
            inputStream.readFully(pixels, 0, byteCount);
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(width, height, config);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
            return bitmap;
        } finally {
            if (inputStream != null) {
                CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
            }
        }
    }
}
