/*
 * Moves the swiped item along a single axis on each animation frame, through
 * TabSwipeController.dragTo.
 */
package unnamed;

import android.animation.ValueAnimator;

final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final TabSwipeController outer;

    ScrollUpdateListener(TabSwipeController parent)
    {
        this.outer = parent;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        int comb = Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue()));
        // Vertical swipes animate y and hold x at rawX. Horizontal swipes animate x and hold y at
        // rawY.
        if (this.outer.vertical)
        {
            TabSwipeController.dragTo(this.outer, this.outer.rawX, comb);
        }
        else
        {
            TabSwipeController.dragTo(this.outer, comb, this.outer.rawY);
        }
    }
}
