/*
 * Advances the indeterminate bar one step, then reposts itself on the bar 15 ms later, with no
 * stop condition of its own.
 */
package unnamed;

import com.opera.android.custom_views.IndeterminateBar;

public final class IndeterminateBarUpdater implements Runnable {
    final IndeterminateBar bar;

    public IndeterminateBarUpdater(IndeterminateBar obj) {
        bar = obj;
    }

    @Override
    public final void run() {
        IndeterminateBar.advance(bar);
        bar.postDelayed(this, 15L);
    }

}
