/*
 * Global layout listener that hands every layout pass of the observed view tree to the static
 * OperaMainActivity.handleGlobalLayout for the activity.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.opera.android.OperaMainActivity;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OperaMainActivity activity;

    public MainLayoutListener(final OperaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        OperaMainActivity.handleGlobalLayout(activity);
    }
}
