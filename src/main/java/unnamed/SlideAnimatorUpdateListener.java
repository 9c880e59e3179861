/*
 * Applies each SlideAnimator frame. The first frame sets the starting layout, the last restores
 * the original layout, and frames in between interpolate.
 */
package unnamed;

import android.animation.ValueAnimator;

final class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideAnimator owner;

    SlideAnimatorUpdateListener(SlideAnimator slideAnimator) {
        owner = slideAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (floatValue == 0.0f) {
            if (!owner.applied) {
                owner.applied = true;
                owner.applyLayout(owner.endLeft, owner.startLeft);
            }
        } else if (floatValue == 1.0f) {
            owner.restoreOriginalLayout();
        } else {
            // Example with i = 100, widthDelta 40, marginDelta 10 at 0.5: the offsets are 20 and
            // 5. Expanding gives width 125 and margin -20; collapsing gives the same values,
            // because the two directions mirror each other. The casts truncate toward zero.
            int i = (int) (((float) owner.widthDelta) * floatValue);
            int i2 = (int) (floatValue * ((float) owner.marginDelta));
            SlideAnimator slideAnimator = owner;
            int newWidth = owner.expanding ? owner.endLeft + i + i2 : owner.endLeft - i - i2;
            slideAnimator.applyLayout(newWidth, owner.expanding ? owner.startLeft - i : i + owner.startLeft);
        }
    }
}
