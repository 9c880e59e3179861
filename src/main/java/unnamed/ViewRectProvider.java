/*
 * Supplies the anchor as a view's on-screen bounds, recomputed on every getRect call, so the popup
 * follows the view when it moves.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

final class ViewRectProvider implements RectProvider {

    final View view;
    final AnchorPopupView owner;

    ViewRectProvider(AnchorPopupView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final Rect getRect() {
        return AnchorPopupView.getScreenRect(view);
    }
}
