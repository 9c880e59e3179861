/*
 * Shows the info's toast message; WorkController posts it when its own check finds no update.
 */
package app.screen;

import app.util.Toasts;

class ToastTask implements Runnable {

    final WorkController owner;

    ToastTask(WorkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toasts.show(owner.context, owner.info.toastMessage);
    }
}
