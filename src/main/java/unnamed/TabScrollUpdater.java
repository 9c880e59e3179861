/*
 * Scroll animation step: the animated integer becomes the X scroll when animate is true and the Y
 * scroll otherwise, with the other axis kept. When stopFlingAndScrollFor returns false, the stored
 * animator is cancelled, ending the animation early.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.TabHVListView;

public final class TabScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    final boolean         animate;
    final ValueAnimator   animator;
    final TabHVListView view;
    
    public TabScrollUpdater(final TabHVListView view, final boolean animate, final ValueAnimator animator) {
        this.view = view;
        this.animate = animate;
        this.animator = animator;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int scrollX = Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue()));
        if (!TabHVListView.stopFlingAndScrollFor(this.view, this.animate ? scrollX : this.view.getScrollX(), this.animate ? this.view.getScrollY() : scrollX)) {
            this.animator.cancel();
        }
    }
}
