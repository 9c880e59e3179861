/*
 * Per-frame callback that, while its scheduler is marked scheduled and has an owner, advances that
 * owner by the milliseconds since the last frame and re-posts the scheduler's frame callback.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

final class ScrollFrameCallback implements Choreographer.FrameCallback {
    final ChoreographerFrameScheduler owner;

    ScrollFrameCallback(ChoreographerFrameScheduler sched) {
        owner = sched;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (owner.scheduled && owner.owner != null) {
            // Uptime is used instead of frameTimeNanos; e.g. calls at 1000 and 1016 advance by 16.
            long nowMs = SystemClock.uptimeMillis();
            owner.owner.advance(nowMs - owner.startTime);
            owner.startTime = nowMs;
            owner.choreographer.postFrameCallback(owner.frameCallback);
        }
    }
}
