/*
 * Runs only while owner.posted is true and owner.owner is non-null: it passes the milliseconds
 * since startTime to advance, moves startTime to now, and posts owner.frameTask again.
 */
package unnamed;

import android.os.SystemClock;

final class TickRunnable implements Runnable {
    final FrameTicker owner;

    TickRunnable(FrameTicker owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.posted && owner.owner != null) {
            long now = SystemClock.uptimeMillis();
            owner.owner.advance(now - owner.startTime);
            owner.startTime = now;
            owner.handler.post(owner.frameTask);
        }
    }
}
