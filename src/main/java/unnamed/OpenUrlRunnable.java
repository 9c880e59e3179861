/*
 * Runnable that opens a fixed URL in the activity through OperaMainActivity.openUrl, always with
 * UiLink as the navigation source.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class OpenUrlRunnable implements Runnable {
    final OperaMainActivity activity;
    final String url;

    public OpenUrlRunnable(final OperaMainActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        OperaMainActivity.openUrl(activity, url, NavigationSource.UiLink);
    }
}
