/*
 * Runnable that runs the controller's showRequest for the first queued request on a later looper
 * turn; requestSession uses it when the requesting session is already the pager's active one.
 */
package unnamed;

final class ShowRequestTask implements Runnable {
    final StartPageController owner;
    final PendingRequest2 session;
    final int index;
    final LoadListener2 source;

    ShowRequestTask(StartPageController owner, PendingRequest2 session, int index, LoadListener2 source) {
        this.owner = owner;
        this.session = session;
        this.index = index;
        this.source = source;
    }

    @Override
    public final void run() {
        owner.showRequest(session, index, source);
    }
}
