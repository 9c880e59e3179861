/*
 * Image factory that wraps an existing Android bitmap, decodes a data wrapper's bytes into a new
 * bitmap, or wraps raw bytes in a data wrapper. Each method builds and returns a new wrapper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder extends LightImageFactory {
    @Override
    public final LightBitmapWrapper createFromBitmap(Bitmap bitmap) {
        return new LightBitmapWrapper(bitmap);
    }

    @Override
    public final LightBitmapWrapper createFromData(LightDataWrapper data) {
        // The buffer is sized from the wrapped data's size cast to int, and getBytes then fills it
        // before decoding.
        byte[] buffer = new byte[(int) data.data.size()];
        data.getBytes(buffer);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and has no alpha channel. A bitmap decoded this way
        // uses half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeByteArray returns null when the bytes cannot be decoded. That null is wrapped as
        // it is.
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        return new LightBitmapWrapper(bitmap);
    }

    @Override
    public final LightDataWrapper createFromBytes(byte[] bytes) {
        return new LightDataWrapper(bytes);
    }
}
