/*
 * Applies each frame of a settle animation to the dragger. The animator counts from zero to the
 * total distance, so this listener adds only the change since the previous frame to the dragger's
 * current position, moves the menu there and reports onDrag.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.SlidingMenuManager;

final class DragAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlidingMenuDragger outer;
    final AnimationProfile profile;

    DragAnimatorUpdateListener(SlidingMenuDragger outer, AnimationProfile profile) {
        super();
        this.outer = outer;
        this.profile = profile;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int extraOffset = Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue()));
        profile.updateTime = System.currentTimeMillis();

        // Example: animated values 0, 40, 100, with lastAnimatedValue reset to 0, shift the
        // position by 40 and then by 60.
        outer.currentPosition = outer.currentPosition + (extraOffset - outer.lastAnimatedValue);
        outer.moveTo(outer.currentPosition);
        if (SlidingMenuManager.getMenuListener(outer.menuManager) != null) {
            SlidingMenuManager.getMenuListener(outer.menuManager).onDrag();
        }

        outer.lastAnimatedValue = extraOffset;
        profile.lastTime = profile.updateTime;
    }
}
