package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws a source bitmap scaled to fill width x height (centre-cropped) with corners rounded by
 * radius pixels. A missing source gives a blank bitmap of that size.
 */
final class ThumbnailRenderer {
    private ThumbnailRenderer() {
    }

    static Bitmap render(Resources resources, Bitmap source, int width, int height, int radius) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (source == null) {
            return result;
        }
        // The larger ratio makes the source cover the whole target, and the overflow is cropped.
        // Example: 200x100 into 100x100 gives max(0.5, 1.0) = 1.0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled source; in that example x shifts by (100 - 200) / 2 = -50.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        // Filtering smooths the scaled bitmap, and anti-aliasing smooths the rounded corners.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
