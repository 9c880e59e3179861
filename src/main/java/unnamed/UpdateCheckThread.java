/*
 * Performs one update request off the calling thread and hands the result, possibly null, to the
 * checker's callback if one is set by then.
 */
package unnamed;

import android.content.Context;

final class UpdateCheckThread extends Thread {
    final UpdateChecker checker;
    final Context context;
    final String requestBody;

    UpdateCheckThread(UpdateChecker checker, Context context, String requestBody) {
        this.checker = checker;
        this.context = context;
        this.requestBody = requestBody;
    }

    @Override
    public final void run() {
        UpgradeInfo updateInfo = UpdateChecker.requestUpdate(this.context, this.requestBody);
        if (this.checker.callback != null) {
            this.checker.callback.onUpdateResult(updateInfo);
        }
    }
}
