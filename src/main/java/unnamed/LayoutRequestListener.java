/*
 * Lays out the grid again when an animation ends; onDragDrop puts it on the snap-back animation of
 * a dropped item.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class LayoutRequestListener extends AnimatorListenerAdapter {
    final FavoriteGridView grid;

    LayoutRequestListener(FavoriteGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        grid.requestLayout();
    }
}
