/*
 * Runnable that calls continueFling on the given list view, so that call can be posted or
 * scheduled.
 */
package unnamed;

import com.opera.android.TabHVListView;

public final class TabRelayoutTask implements Runnable {
    final TabHVListView view;

    public TabRelayoutTask(final TabHVListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.continueFling();
    }
}
