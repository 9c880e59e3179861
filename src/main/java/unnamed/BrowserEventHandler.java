/*
 * Subscriber that turns bus events into calls on the owning BrowserFragment and its current tab.
 * Many handlers look up the current tab through BrowserFragment.getCurrentTabOf when the event
 * arrives, so they act on whichever tab is active at that moment. onOpenUrl is the only handler
 * that checks that tab for null; the others need it to exist. onDialogDismissed keeps the
 * fragment's pending dialog list in step with dismissed menus. onCompositionEvent posts a
 * CompositionRequest back to the bus when the current controller does not handle the composition.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

import org.json.JSONObject;

import java.util.List;
import java.util.ListIterator;

/**
 * Handles events on behalf of the BrowserFragment.
 */
public final class BrowserEventHandler {

    final BrowserFragment fragment;

    private BrowserEventHandler(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public BrowserEventHandler(BrowserFragment fragment, byte ignored) {
        this(fragment);
    }

    /**
     * Handle {@link TabEvent}.
     */
    @Subscribe
    public final void onTabEvent(TabEvent event) {
        // START has no case and, like any other value, falls to default and does nothing. UPDATE
        // searches for the payload text.
        switch (event.action) {
        case CANCEL:
            BrowserFragment.getCurrentTabOf(fragment).cancelFind();
            break;
        case NEXT:
            BrowserFragment.getCurrentTabOf(fragment).findNext();
            break;
        case PREVIOUS:
            BrowserFragment.getCurrentTabOf(fragment).findPrevious();
            break;
        case UPDATE:
            BrowserFragment.getCurrentTabOf(fragment).find(event.payload);
            break;
        default:
            break;
        }
    }

    /** Handle {@link OpenUrlRequest}. */
    @Subscribe
    public final void onOpenUrl(OpenUrlRequest request) {
        // Only NEW_TAB_FOREGROUND gives true; NEW_TAB_BACKGROUND creates a tab with false.
        boolean inNewTab = request.target == OpenTarget.NEW_TAB_FOREGROUND;
        // When handleUrl returns true, no tab is created and no URL is loaded here.
        if (!UrlIntentHandler.handleUrl(request.url, request.source)) {
            // A new tab is created when there is no current tab, even if the target is
            // CURRENT_TAB; otherwise the URL loads in the current tab.
            if (BrowserFragment.getCurrentTabOf(fragment) == null || request.target != OpenTarget.CURRENT_TAB) {
                fragment.createTab(null, inNewTab, request.url, request.source);
            } else {
                BrowserFragment.getCurrentTabOf(fragment).loadUrl(request.url, request.source);
            }
        }
    }

    @Subscribe
    public final void onNavigation(NavigationEvent event) {
        int steps = event.steps;

        fragment.updatePageButton();
        // BACK negates the step count; for example, BACK with 2 steps navigates by -2.
        BrowserFragment.getCurrentTabOf(fragment).navigate(event.direction == NavigationDirection.FORWARD ? steps
                : -steps);
    }

    @Subscribe
    public final void onExit(ClearHistoryEvent event) {
        BrowserFragment.handleExit(fragment);
    }

    @Subscribe
    public final void onBooleanEvent(BooleanEvent event) {
        ProxyBrowserView panelView = event.tab.getBrowserView();
        // The page button is updated only when the event enables and the view already has a
        // preloaded part.
        if (panelView.hasPreloadedPart() && event.enabled) {
            fragment.updatePageButton();
        }
    }

    @Subscribe
    public final void onActiveEvent(ActiveEvent event) {
        fragment.setCurrentTab(event.tab);
        fragment.updatePageButton();
    }

    @Subscribe
    public final void onToggle(ToggleViewHolder toggle) {
        BrowserFragment.updateTextSizeLabel(fragment, toggle.enabled, toggle.textView);
    }

    @Subscribe
    public final void onNamedValue(NamedValue value) {
        ProxyBrowserView webView = BrowserFragment.getCurrentTabOf(fragment).getBrowserView();

        if (webView != null) {
            // Quote and escape the text as a JavaScript string literal.
            String escapedText = JSONObject.quote(value.name);
            String jsCommand = "OupengIme.setCurrentInputText(" + escapedText + ");";
            webView.currentPart.reportResult(jsCommand);
        }
    }

    @Subscribe
    public final void onUrlEvent(UrlEvent event) {
        // Every tab refreshes its settings before the key-specific steps, so any other key causes
        // only the refresh.
        for (TabItem tab : (List<TabItem>) BrowserFragment.getTabs(fragment)) {
            tab.refreshSettings();
        }

        if (event.url.equals("compression")) {
            BrowserFragment.refreshBrowserType(fragment);
        } else if (event.url.equals("button_paging_up_down")) {
            fragment.updatePageButton();
        }
    }

    @Subscribe
    public final void onCompositionEvent(CompositionEvent event) {
        ProxyBrowserView bar = BrowserFragment.getCurrentTabOf(fragment).getBrowserView();

        // When the controller returns false, the start offset is posted back to the bus as a
        // CompositionRequest.
        boolean handled = bar.getCurrentController().handleComposition(
                event.text, event.start, event.end);
        if (!handled) {
            CompositionRequest request = new CompositionRequest(event.start);
            EventBus.post(request);
        }
    }

    /** Handle dialog dismissed. */
    @Subscribe
    public final void onDialogDismissed(DialogDismissEvent event) {
        BrowserFragment fragment = this.fragment;
        DialogProvider el = event.menu;

        // The iterator's remove allows removal during the loop. Every holder whose menu equals the
        // dismissed one is released and removed, not just the first.
        ListIterator<DialogHolder> itr = fragment.pendingDialogs.listIterator();
        while (itr.hasNext()) {
            DialogHolder holder = itr.next();
            if (holder.menu.equals(el)) {
                holder.menu.release();
                itr.remove();
            }
        }

        // If the dismissed menu belongs to the dialog currently shown, that dialog is canceled as
        // well.
        if (fragment.pendingDialog != null && el.equals(fragment.pendingDialog.menu)) {
            fragment.pendingDialog.dialog.cancel();
        }
    }

    @Subscribe
    public final void onWindowEvent(WindowEvent event) {
        // Passes the pair in reverse order, with second as the first argument.
        fragment.setOffset(event.second, event.first);
    }

    /** The page buttons turn the current page. */
    @Subscribe
    public final void onPageScroll(PageScrollEvent event) {
        BrowserFragment.getCurrentTabOf(fragment).getBrowserView().getCurrentController()
                .pageScroll(event.down, event.forward, event.inverted);
    }

    @Subscribe
    public final void onToggleEvent(ToggleEvent event) {
        fragment.toggleMediaPlayback();
    }

    @Subscribe
    public final void onVoiceSearch(VoiceSearchEvent event) {
        BrowserFragment.startVoiceSearch(fragment);
    }
}
