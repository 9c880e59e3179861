/*
 * Global layout callback for DragAreaLayout that keeps the content view's height equal to the
 * visible display frame height.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DragAreaLayout owner;

    LayoutListener(DragAreaLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        owner.contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // The height is reassigned only when it differs, because setLayoutParams requests another
        // layout pass, which fires this callback again. The check ends that cycle.
        if (visibleHeight != owner.contentParams.height) {
            owner.contentParams.height = visibleHeight;
            owner.contentView.setLayoutParams(owner.contentParams);
        }
    }
}
