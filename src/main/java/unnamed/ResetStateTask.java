/*
 * Posted to the main handler after a long pause. It marks connectivity UNKNOWN and dirty, then
 * calls WebviewProxyManager.startTurboIfNeeded.
 */
package unnamed;

final class ResetStateTask implements Runnable {
    final TurboEventListener2 owner;

    ResetStateTask(TurboEventListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.turbo.status = ConnectivityState.UNKNOWN;
        this.owner.turbo.dirty = true;
        WebviewProxyManager.startTurboIfNeeded();
    }
}
