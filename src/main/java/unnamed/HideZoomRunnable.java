/*
 * Runnable that, when run, asks BrowserFragment to hide the text size shortcut of the fragment
 * given at construction.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

public final class HideZoomRunnable implements Runnable {

    final BrowserFragment fragment;

    public HideZoomRunnable(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void run() {
        BrowserFragment.hideTextSizeShortcut(this.fragment);
    }
}
