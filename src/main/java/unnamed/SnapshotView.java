/*
 * Captures a view into a bitmap once, at construction, and draws it half transparent as a canvas
 * overlay, optionally tinted for the trash mode. onPointerDrag reports the view's current size and
 * the fixed offset through its out parameters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class SnapshotView implements CanvasOverlay {
  private final View view;
  protected final Bitmap snapshot;
  private final Point viewOffset;
  protected Paint paint;

  public SnapshotView(View view, Point viewOffset) {
    this.view = view;
    this.viewOffset = viewOffset;

    // The view must already be laid out, because createBitmap rejects a zero width or height.
    snapshot = Bitmap.createBitmap(this.view.getWidth(),
        this.view.getHeight(), Bitmap.Config.ARGB_8888);

    setPaintMode(DeleteMode.NORMAL);

    final Canvas c = new Canvas(snapshot);
    this.view.draw(c);
  }

  public void setPaintMode(DeleteMode deleteMode) {
    paint = new Paint();
    paint.setAlpha(128);

    if (deleteMode == DeleteMode.MOVE_TO_TRASH) {
      // Multiplying red by 0 and adding full red, while keeping green and blue, gives the snapshot
      // a red tint.
      LightingColorFilter lightingColorFilter = new LightingColorFilter(0xFF00FFFF /* mul */, 0x00FF0000 /* add */);
      paint.setColorFilter(lightingColorFilter);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(snapshot, 0, 0, paint);
  }

  @Override
  public final void onPointerDrag(final Point size, final Point offset) {
    size.x = view.getWidth();
    size.y = view.getHeight();
    offset.x = viewOffset.x;
    offset.y = viewOffset.y;
  }
}
