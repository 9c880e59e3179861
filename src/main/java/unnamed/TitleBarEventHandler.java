/*
 * Event-bus subscriber that passes setting, page-start and UI-change events on to its
 * TitleBarWebView, which registers it in its constructor and unregisters it in unregisterEvents.
 */
package unnamed;

final class TitleBarEventHandler {

    final TitleBarWebView owner;

    TitleBarEventHandler(TitleBarWebView titleBarWebView) {
        this.owner = titleBarWebView;
    }

    @Subscribe
    public final void onSettingChanged(ToggleState toggleState) {
        // Fullscreen follows the toggle even when the title bar is disabled.
        this.owner.setFullscreen(toggleState.enabled);
        this.owner.postScrollAdjust();
    }

    @Subscribe
    public final void onPageStarted(ActiveEvent activeEvent) {
        if (this.owner.isTitleBarEnabled()) {
            this.owner.postScrollAdjust();
            // Lets scrollTo shift the page's next scroll by the title height; scrollTo clears the
            // flag once it has done so.
            this.owner.scrollPending = true;
        }
    }

    @Subscribe
    public final void onUiChanged(UiChangedEvent uiChangedEvent) {
        if (this.owner.isTitleBarEnabled()) {
            this.owner.postScrollAdjust();
        }
    }
}
