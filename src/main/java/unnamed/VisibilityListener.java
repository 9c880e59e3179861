/*
 * Follows the container's current index and makes the matching part of the owning proxy view its
 * current part.
 */
package unnamed;

/**
 * Makes the part the container shows the tab's current part.
 */
final class VisibilityListener implements BrowserContainerLayout.Listener {
    final ProxyBrowserView owner;

    private VisibilityListener(ProxyBrowserView owner) {
        this.owner = owner;
    }

    VisibilityListener(ProxyBrowserView owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onCurrentIndexChanged(int index) {
        // Ignored while the owner is hidden, or when the index falls outside parts, such as -1.
        if (this.owner.visible && index >= 0 && index < this.owner.parts.size()) {
            WebTab part = (WebTab) this.owner.parts.get(index);
            // Skips setCurrentPart when that part is already current, so reporting the same index
            // again does nothing.
            if (part != this.owner.currentPart) {
                this.owner.setCurrentPart(part, true);
            }
        }
    }
}
