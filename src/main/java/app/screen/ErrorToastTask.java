/*
 * Shows the owning controller info's check-error string as a toast; CheckTask posts it on a
 * negative result.
 */
package app.screen;

import app.util.Toasts;

class ErrorToastTask implements Runnable {

    final CheckTask owner;

    ErrorToastTask(CheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toasts.show(owner.owner.context, owner.owner.context.getString(owner.owner.info.checkErrorRes));
    }
}
