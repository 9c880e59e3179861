/*
 * Something drawn onto a canvas that also responds to pointer drags.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;

public interface CanvasOverlay {

    void draw(Canvas canvas);

    public void onPointerDrag(Point direction, Point pressPoint);
}
