/*
 * Animates one coordinate for a fixed 80 ms with constant acceleration. The motion starts at a
 * given velocity and lands near startX plus deltaX; finish snaps to that end value and marks the
 * animation done.
 */
package unnamed;

import android.view.animation.AnimationUtils;

public final class FlingScroller2 {
    public float currentVelocity;
    public int currentValue;
    public int finalValue;

    long startTime;
    int duration;
    private int startValue;
    private float deceleration;
    private int initialVelocity;
    boolean finished = true;

    FlingScroller2() {
    }

    public final void startScroll(int startX, int deltaX, int startDx) {
        this.finished = false;
        this.startValue = startX;
        this.finalValue = startX + deltaX;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.duration = 80;
        // Solves delta = v*t + a*t*t/2 for a, with t = 0.08 s and startDx in units per second.
        // Delta 100 with velocity 0 gives a = 200/0.0064 = 31250.
        this.deceleration = (deltaX - startDx * 0.08F) * 2.0F / (0.08F * 0.08F);
        this.initialVelocity = startDx;
    }

    final boolean update() {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
        // Once the duration has passed, returns false and leaves every field unchanged.
        if (elapsed > duration) {
            return false;
        }
        float seconds = (float) elapsed / 1000.0F;
        this.currentVelocity = this.initialVelocity + this.deceleration * seconds;
        float distance = (float) this.initialVelocity * seconds + seconds * (this.deceleration * seconds) / 2.0F;
        // Continuing the example, at 40 ms the distance is 31250*0.0016/2 = 25, so currentValue is
        // startValue + 25.
        this.currentValue = this.startValue + (int) Math.round(distance);
        return true;
    }

    final void finish() {
        this.currentValue = this.finalValue;
        this.currentVelocity = 0.0F;
        this.finished = true;
    }
}
