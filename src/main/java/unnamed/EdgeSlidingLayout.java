/*
 * Popup that, when an edge is set, trims the anchor rectangle to a strip along that edge whose
 * height is capped at the size given for its VerticalPosition; with no edge it keeps the parent's
 * placement.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

public final class EdgeSlidingLayout extends MenuPopupView {
    public Edge2 position;
    public VerticalPosition size;

    @Override
    public final void calculatePosition(PositionCalculator pc) {
        if (position == null) {
            super.calculatePosition(pc);
            return;
        }
        Rect newRect = new Rect(pc.anchorRect);
        if (position == Edge2.TOP) {
            // E.g. top 100, bottom 900, size 300: bottom becomes min(900, 400) = 400.
            newRect.bottom = Math.min(newRect.bottom, newRect.top + pc.getPositionSize(size));
        } else {
            newRect.top = Math.max(newRect.top, newRect.bottom - pc.getPositionSize(size));
        }
        setPosition(size, newRect);
    }

    public EdgeSlidingLayout(Context context) {
        super(context);
    }


}
