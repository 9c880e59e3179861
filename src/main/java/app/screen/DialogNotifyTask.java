/*
 * Runs on the UI thread once a shown update is accepted. For dialog prompts it first cancels the
 * notification with id 1609, then tells every registered listener that the info is shown.
 */
package app.screen;

import app.update.PromptType;
import app.util.NotificationHelper;

import java.util.Iterator;

class DialogNotifyTask implements Runnable {

    final WorkController owner;

    DialogNotifyTask(WorkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.info.promptType == PromptType.DIALOG) {
            NotificationHelper.cancel(owner.context, 1609);
        }

        // The list is walked on the UI thread without taking the receiver's lock.
        Iterator iter = owner.listeners.iterator();
        ResultListener listener;
        while (iter.hasNext()) {
            listener = (ResultListener) iter.next();
            listener.onInfoShown(owner.info);
        }
    }
}
