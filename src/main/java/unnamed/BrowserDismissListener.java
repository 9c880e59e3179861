/*
 * When a dialog is dismissed, asks the owning BrowserFragment to move on to its next dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.browser.BrowserFragment;

public final class BrowserDismissListener implements DialogInterface.OnDismissListener {

    final BrowserFragment fragment;

    public BrowserDismissListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BrowserFragment.showNextDialog(this.fragment);
    }
}
