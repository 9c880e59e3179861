/*
 * Draws a view snapshot enlarged by a fixed factor. The canvas is scaled about its origin, so the
 * bitmap grows right and down from the top-left corner.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

// Slightly larger than the original bitmap
public final class ScaledBitmapOverlay extends SnapshotView {
    private final float scale = 1.1f;

    public ScaledBitmapOverlay(View view, Point location) {
        super(view, location);
    }

    @Override
    public final void setPaintMode(DeleteMode mode) {
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        // Scaling is undone by restore, so later drawing on this canvas is unaffected.
        canvas.scale(scale, scale);

        canvas.drawBitmap(snapshot, 0, 0, paint);
        canvas.restore();
    }
}
