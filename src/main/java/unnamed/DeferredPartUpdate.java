/*
 * Pushes the owning proxy's current-part state to its listener: the loading flag, a fullscreen
 * request when renderProcessGone is set, any media play state, the hidden flag as foreground, and
 * a state-change call with an id from makeUniqueId plus URL, icon, title and flags.
 * ProxyBrowserView.setCurrentPart posts it with a delay after a swipe.
 */
package unnamed;

final class DeferredPartUpdate implements Runnable {
    final ProxyBrowserView proxy;

    DeferredPartUpdate(ProxyBrowserView proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        // The part is read when the task runs, not when it was posted; a null listener skips every
        // step.
        if (this.proxy.viewCallbacks != null) {
            int index = this.proxy.currentPart.makeUniqueId(this.proxy.currentPart.navigationIndex);
            this.proxy.viewCallbacks.setLoading(this.proxy.currentPart.isLoading);
            if (this.proxy.currentPart.renderProcessGone) {
                this.proxy.viewCallbacks.enterFullscreen();
            }

            if (this.proxy.currentPart.mediaPlayState != null) {
                this.proxy.viewCallbacks.setMediaPlayState(this.proxy.currentPart.mediaPlayState);
            }

            this.proxy.viewCallbacks.setForeground(this.proxy.currentPart.isHidden);
            this.proxy.viewCallbacks.onStateChangedCompat(index, this.proxy.currentPart.getCurrentUrl(), this.proxy.currentPart.iconUrl, this.proxy.currentPart.title, this.proxy.currentPart.isSpecialUrl, this.proxy.currentPart.isUserGesture);
        }

    }
}
