/*
 * Keeps LinkSyncManager in step with the account: the login state sets enabled, a logout aborts
 * any request, and a refresh aborts and resets every listener.
 */
package unnamed;

import java.util.List;

final class SyncEnabledListener implements UserAccountListener {
    final LinkSyncManager owner;

    SyncEnabledListener(LinkSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoginChanged(boolean loggedIn) {
        LinkSyncManager m = owner;
        m.enabled = loggedIn;
        if (!loggedIn) {
            m.abortSync();
        }
    }

    @Override
    public final void onRefresh() {
        LinkSyncManager m = owner;
        // Aborting first means listeners are reset with no request left in flight.
        m.abortSync();
        for (SyncListener listener : (List<SyncListener>) m.listeners) {
            listener.reset();
        }
    }
}
