/*
 * Runs after loading to serve each request queued before the injector was ready, then empties the
 * queue and sets ready so later requests inject at once.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

final class UserJsReloadTask implements Runnable {

    final UserJsLoadThread owner;

    UserJsReloadTask(UserJsLoadThread thread) {
        this.owner = thread;
    }

    @Override
    public final void run() {
        for (Map.Entry entry : (Set<Map.Entry>) this.owner.owner.owner.pendingRequests.entrySet()) {
            this.owner.owner.owner.inject((TextResultCallback) entry.getKey(), (String) entry.getValue());
        }
        this.owner.owner.owner.pendingRequests.clear();
        this.owner.owner.owner.ready = true;
    }
}
