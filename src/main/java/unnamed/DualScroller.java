/*
 * Runs a horizontal and a vertical fling scroller as one animation. Both are stepped on the
 * vertical scroller's clock and snapped to their final values once its duration has elapsed.
 */
package unnamed;

import android.view.animation.AnimationUtils;

public final class DualScroller {
    public final FlingScroller2 horizontalScroller = new FlingScroller2();
    public final FlingScroller2 verticalScroller = new FlingScroller2();

    public final boolean isFinished() {
        return this.horizontalScroller.finished
                && this.verticalScroller.finished;
    }

    public final boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }
        // Only the vertical scroller's start time and duration decide when both stop.
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.verticalScroller.startTime;
        if (elapsed < this.verticalScroller.duration) {
            this.horizontalScroller.update();
            this.verticalScroller.update();
            return true;
        }
        // Returns true on the snapping step as well, so callers apply the final values before a
        // later call returns false.
        stopScrolling();
        return true;
    }

    public final void stopScrolling() {
        this.horizontalScroller.finish();
        this.verticalScroller.finish();
    }
}
