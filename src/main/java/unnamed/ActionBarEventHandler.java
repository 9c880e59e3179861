package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * Keeps the action bar in step with the tabs: its navigation buttons follow the active tab, it
 * enters and leaves the favorites manage mode, it slides with the page's scrolling, and it takes
 * the start page's own bar or the omnibar as the page area aligns.
 */
public final class ActionBarEventHandler {
    final ActionBar actionBar;

    public ActionBarEventHandler(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Events about background tabs are ignored; only the active tab drives the buttons.
     */
    @Subscribe
    public final void onTabSelected(TabSelectedEvent event) {
        if (event.tab != null && event.tab.isActive()) {
            ActionBar.refreshNavigationButtons(actionBar);
        }
    }

    @Subscribe
    public final void onTabActivated(ActiveEvent event) {
        if (event.tab != null && event.tab.isActive()) {
            ActionBar.refreshNavigationButtons(actionBar);
        }
    }

    /**
     * Loading changes what back, forward and reload can do.
     */
    @Subscribe
    public final void onTabLoading(BooleanEvent event) {
        if (event.tab != null && event.tab.isActive()) {
            ActionBar.refreshNavigationButtons(actionBar);
        }
    }

    @Subscribe
    public final void onEditMode(EditModeEvent event) {
        ActionBar.setFavoritesManageMode(actionBar, event.enabled);
    }

    @Subscribe
    public final void onLayout(LayoutEvent event) {
        // Swaps in the start page bar or the omnibar as the page area aligns.
        actionBar.align(event.action);
    }

    @Subscribe
    public final void onPageScrolled(IntValue event) {
        // The bar slides by the page's scroll value.
        ActionBar.scrollTopBar(actionBar, event.value);
    }
}
