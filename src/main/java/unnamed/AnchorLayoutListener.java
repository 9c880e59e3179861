/*
 * Refreshes the popup's anchor rectangle after each global layout while an anchor provider is set.
 * Once detach has cleared the provider, the next callback unregisters this listener instead.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnchorPopupView owner;

    AnchorLayoutListener(AnchorPopupView owner) {
        this.owner = owner;
    }

    public final void onGlobalLayout() {
        if (owner.anchorProvider == null) {
            ViewTreeObserver observer = owner.getViewTreeObserver();
            observer.removeGlobalOnLayoutListener(this);
        } else {
            owner.updateAnchorRect();
        }
    }
}
