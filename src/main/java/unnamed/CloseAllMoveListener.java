/*
 * Moves and fades the whole-list drag image during the close-all move stage. At animated fraction
 * f it raises the image by f times the centre child's height from its starting point and sets its
 * alpha to 1 - f.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

final class CloseAllMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final Point         point;
    final View          view;
    final TabMenuHolder holder;

    CloseAllMoveListener(final TabMenuHolder holder, final View view, final Point point) {
        this.holder = holder;
        this.view = view;
        this.point = point;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float fraction = Float.parseFloat(String.valueOf(valueAnimator.getAnimatedValue()));
        // Example: a 200-pixel-high child at f = 0.5 gives offset 100, so margins become (point.x,
        // point.y - 100) and alpha is 0.5.
        final int offset = (int) (fraction * this.view.getHeight());
        this.holder.view.setDragMargins(this.point.x, this.point.y - offset);
        this.holder.view.setDragAlpha(1.0f - fraction);
    }
}
