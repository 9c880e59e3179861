/*
 * Subscriber methods that keep the menu manager's gesture state in step with app events. An event
 * whose url is the tab-manager open-mode key reapplies the mode. A tab-menu request made outside
 * an active edge gesture blocks edge drags for 800 ms. Either toggle event disables gestures while
 * its flag is true.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

public final class SlidingMenuEventHandler {
    final SlidingMenuManager menuManager;

    private SlidingMenuEventHandler(SlidingMenuManager manager) {
        menuManager = manager;
    }

    public SlidingMenuEventHandler(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    @Subscribe
    public final void onPreferenceChanged(UrlEvent event) {
        if (event.url.equals("tab_manager_open_mode")) {
            SlidingMenuManager.applyModeFor(menuManager);
        }
    }

    @Subscribe
    public final void onMenuRequest(ShowTabsEvent event) {
        if (!SlidingMenuManager.isGestureActive(menuManager)) {
            // canStartDrag allows a drag only once the current time passes this stored time.
            SlidingMenuManager.setTouchTime(menuManager, System.currentTimeMillis() + 800L);
        }
    }

    @Subscribe
    public final void onSidebarToggle(MenuShownEvent event) {
        SlidingMenuManager.setGestureEnabled(menuManager, !event.shown);
    }

    @Subscribe
    public final void onBooleanEvent(BooleanEvent2 event) {
        SlidingMenuManager.setGestureEnabled(menuManager, !event.enabled);
    }
}
