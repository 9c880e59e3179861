/*
 * Posted task that makes the controller's current child INVISIBLE, which keeps its layout space,
 * unlike GONE.
 */
package unnamed;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final TabSwipeController controller;

    HideViewRunnable(final TabSwipeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.childView.setVisibility(View.INVISIBLE);
    }
}
