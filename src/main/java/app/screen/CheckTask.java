/*
 * Runs one update check on the executor and waits for its outcome. It stamps a new session id on
 * the controller, starts the check and blocks up to five minutes for an error code. A negative
 * code posts an error toast to the UI thread. checkInFlight is cleared on every path, so
 * WorkController.showError can start the next check.
 */
package app.screen;

import app.util.UpdateChecker;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class CheckTask implements Runnable {

    final WorkController owner;

    CheckTask(WorkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The low 16 bits of the clock, e.g. 0x12345 gives 0x2345; WorkController.dispatchMessage
        // compares result tags with this value to tell its own checks apart.
        owner.sessionId = (int) (System.currentTimeMillis() & 0xFFFF);
        Future f = UpdateChecker.checkUpdate(owner.context, owner.receiver.getTarget(), owner.sessionId, true);

        if (f != null) {
            try {
                // Blocks this executor thread; a timeout or failure lands in the ignored catch
                // with no toast.
                int errCode = (Integer) f.get(5L, TimeUnit.MINUTES);

                if (errCode < 0) {
                    owner.uiHandler.post(new ErrorToastTask(this));
                }
            } catch (Exception ignored) {
            } finally {
                owner.checkInFlight = false;
            }
        } else {
            owner.checkInFlight = false;
        }
    }

}
