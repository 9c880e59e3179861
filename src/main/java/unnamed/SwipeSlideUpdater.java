/*
 * Collapses the dismissed child after a swipe. Each animated size is applied to it through
 * measureChildSize along the controller's orientation. A layout pass is then requested on the list
 * so the new size takes effect.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.TabHVListView;

final class SwipeSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TabSwipeController controller;

    SwipeSlideUpdater(final TabSwipeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int value = Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue()));
        TabHVListView.measureChildSize(this.controller.childView, value, this.controller.vertical);
        this.controller.list.requestLayout();
    }
}
