/*
 * When a dialog is canceled, releases the menu held by the DialogHolder given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.browser.BrowserFragment;

public final class BrowserCancelListener implements DialogInterface.OnCancelListener {

    final BrowserFragment fragment;
    final DialogHolder holder;

    public BrowserCancelListener(BrowserFragment owner, DialogHolder holder) {
        this.fragment = owner;
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // holder.menu must be set before the dialog can be canceled, or this throws
        // NullPointerException.
        this.holder.menu.release();
    }
}
