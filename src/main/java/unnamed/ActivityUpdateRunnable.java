/*
 * Runnable that, when run, calls the static OperaMainActivity.refreshState for the activity it was
 * built with.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityUpdateRunnable implements Runnable {
    final OperaMainActivity activity;

    public ActivityUpdateRunnable(final OperaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OperaMainActivity.refreshState(activity);
    }
}
