/*
 * Posted to the UI thread when a check reports no update. It cancels the notification with id 1609
 * and tells every listener that the info is shown.
 */
package app.screen;

import app.util.NotificationHelper;

import java.util.Iterator;

class ResultNotifyTask implements Runnable {

    final WorkController owner;

    ResultNotifyTask(WorkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NotificationHelper.cancel(owner.context, 1609);

        Iterator iter = owner.listeners.iterator();
        ResultListener listener;
        while (iter.hasNext()) {
            listener = (ResultListener) iter.next();
            listener.onInfoShown(owner.info);
        }
    }

}
