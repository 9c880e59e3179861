/*
 * Shows a short themed toast on the main activity; AdFilter posts it to the UI thread on the first
 * block recorded in its preferences.
 */
package unnamed;

import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

final class ShowToastRunnable implements Runnable {
    final AdFilter adFilter;

    ShowToastRunnable(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    @Override
    public void run() {
        OperaMainActivity oma = AppContext.getMainActivity();
        ThemedToast.makeText(oma, R.string.ad_filter_toast, Toast.LENGTH_SHORT).show();
    }
}
