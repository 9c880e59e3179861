/*
 * Posts a Choreographer frame callback when bound and cancels it when unbound, recording in
 * startTime the uptime at which scheduling began.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.SystemClock;
import android.view.Choreographer;

@TargetApi(16)
public final class ChoreographerFrameScheduler extends Binding {
    final Choreographer choreographer;
    long startTime;
    boolean scheduled;
    final Choreographer.FrameCallback frameCallback;

    public ChoreographerFrameScheduler(Choreographer choreographer) {
        this.choreographer = choreographer;
        frameCallback = new ScrollFrameCallback(this);
    }

    @Override
    public final void onBind() {
        // The flag makes repeated binds no-ops, so startTime is not reset. Removing before posting
        // leaves at most one pending callback.
        if (!scheduled) {
            scheduled = true;
            startTime = SystemClock.uptimeMillis();
            choreographer.removeFrameCallback(this.frameCallback);
            choreographer.postFrameCallback(this.frameCallback);
        }
    }

    @Override
    public final void onUnbind() {
        scheduled = false;
        choreographer.removeFrameCallback(this.frameCallback);
    }
}
