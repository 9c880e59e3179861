/*
 * Runnable posted on an ObservableScrollView 100 ms after a touch ends. When it runs, it checks
 * through the view's static accessor whether a callback is registered.
 */
package unnamed;

import com.opera.android.custom_views.ObservableScrollView;

public final class ObservableScrollIdleTask implements Runnable {
    final ObservableScrollView owner;

    public ObservableScrollIdleTask(ObservableScrollView observablescrollview) {
        owner = observablescrollview;
    }

    @Override
    public final void run() {
        if (ObservableScrollView.getCallback(owner) != null) {
            ObservableScrollView.getCallback(owner);
            ObservableScrollView view = owner;
        }
    }
}
