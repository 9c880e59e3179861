package unnamed;

import android.app.Dialog;

import com.opera.android.browser.BrowserFragment;

/**
 * Holder for dialogs, with a single menu inside each dialog.
 */
public final class DialogHolder {

    /** Associated dialog provider behind the Dialog. */
    public DialogProvider menu;
    /** Dialog shown for the menu. */
    public Dialog dialog;
    public TabItem pageInfo;
    final BrowserFragment fragment;

    private DialogHolder(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is unused; this constructor only makes the private one reachable.
     */
    public DialogHolder(BrowserFragment fragment, byte ignored) {
        this(fragment);
    }
}
