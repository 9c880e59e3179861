/*
 * Runs the native poll loop for a TurboService for as long as the service still names this thread
 * as its current one. Whenever the service reports itself dirty, the thread disconnects if a
 * pending state is set, reconnects, and passes the connect result to the remote. A negative poll
 * result ends the loop, and shutdown is called on exit either way.
 */
package unnamed;

import com.opera.android.turbo.TurboService;

final class PollThread extends Thread {
    final TurboServiceBinder binder;

    PollThread(TurboServiceBinder binder, String name) {
        super(name);
        this.binder = binder;
    }

    @Override
    public final void run() {
        TurboService turboService;
        while (this == TurboService.getThread(this.binder.service)) {
            if (this.binder.service.consumeDirty()) {
                if (this.binder.service.consumePendingState()) {
                    TurboService.disconnectFromJava(this.binder.service);
                }
                turboService = binder.service;
                int connected = TurboService.connectFromJava(turboService);
                turboService = binder.service;
                TurboService.notifyRemote(turboService, connected);
            }
            boolean poll = TurboService.pollFromJava(binder.service) >= 0;
            if (!poll) {
                break;
            }
        }
        turboService = binder.service;
        TurboService.shutdownFromJava(turboService);
    }
}
