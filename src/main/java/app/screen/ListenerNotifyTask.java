/*
 * Posted to the UI thread each time a listener is added, to replay the current info to all
 * listeners. A dialog waiting for a listener, or a forced update, is first delivered as a refresh
 * with ownCheck false, then each listener gets a shown event.
 */
package app.screen;

import java.util.Iterator;

class ListenerNotifyTask implements Runnable {

    final WorkController owner;

    ListenerNotifyTask(WorkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Iterator iter = owner.listeners.iterator();
        ResultListener listener;
        while (iter.hasNext()) {
            listener = (ResultListener) iter.next();
            if (owner.dialogPending || owner.info.isForced()) {
                listener.onInfoRefreshed(owner.info, false);
            }
            if (owner.info != null) {
                listener.onInfoShown(owner.info);
            }
        }
        // Cleared only after the loop, so every listener sees the same pending state.
        owner.dialogPending = false;
    }
}
