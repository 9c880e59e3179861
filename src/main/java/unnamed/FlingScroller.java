package unnamed;

import android.content.Context;
import android.widget.Scroller;

/**
 * Fling state of the tab list: the scroller, the current and target positions per axis, and the
 * velocity scale that turns a fling into overshoot steps.
 */
public final class FlingScroller {
    public final Scroller scroller;
    /** Positions of the last step, x then y. */
    public final int[] current = new int[2];
    /** The positions where the fling comes to rest inside the list, x then y. */
    public final int[] target = new int[2];
    /** The outer bounds the fling may reach on each axis. */
    public final int[] bounds = new int[2];
    /** Fling velocity (px/s) per overshoot step. */
    public final int scale;

    public FlingScroller(Context context) {
        // Example: at density 2.0 the scale is 2000 px/s per step; Math.max keeps it at least 1.
        this.scroller = new Scroller(context);
        // One step per 1000 dp/s of fling velocity.
        this.scale = Math.max(1, (int) (1000 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Widens range by overshoot on the side the fling goes to and returns that side's bound; a
     * fling with no steps leaves range as it is and returns 0.
     */
    public static int computeBound(int steps, int[] range, int overshoot) {
        // range is changed in place, low bound then high. Example: steps -2, range {0, 500},
        // overshoot 40 give {-40, 500} and return -40.
        if (steps < 0) {
            range[0] -= overshoot;
            return range[0];
        }
        if (steps > 0) {
            range[1] += overshoot;
            return range[1];
        }
        return 0;
    }

    /** The fling's final position held inside 0..max. */
    public static int computeLimit(int max, int finalPosition) {
        // Example: with max 500, 620 becomes 500 and -30 becomes 0.
        return Math.max(0, Math.min(max, finalPosition));
    }

    /** Ends any running fling before a new one starts. */
    public void prepare() {
        stop();
    }

    public int getPosition(boolean horizontal) {
        return horizontal ? scroller.getCurrX() : scroller.getCurrY();
    }

    public void stop() {
        // Stops at the current position without jumping to the final one.
        scroller.forceFinished(true);
    }
}
