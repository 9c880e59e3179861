/*
 * Redraw task that invalidates the loading progress bar only while isShown is true, so nothing is
 * redrawn while the bar or an ancestor is hidden.
 */
package unnamed;

import com.opera.android.custom_views.LoadingProgressBar;

public final class ProgressBarInvalidator implements Runnable {
    final LoadingProgressBar progressBar;

    public ProgressBarInvalidator(LoadingProgressBar loadingprogressbar) {
        progressBar = loadingprogressbar;
    }

    @Override
    public final void run() {
        if (progressBar.isShown()) {
            progressBar.invalidate();
        }
    }

}
