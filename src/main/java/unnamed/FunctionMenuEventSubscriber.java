/*
 * Event-bus subscriber that hides the function menu when a CloseMenuEvent or a
 * FunctionMenuReadyEvent arrives.
 */
package unnamed;

import com.opera.android.OperaFunctionMenu;

public final class FunctionMenuEventSubscriber {
    final OperaFunctionMenu menu;

    private FunctionMenuEventSubscriber(final OperaFunctionMenu menu) {
        this.menu = menu;
    }

    /**
     * The byte argument is ignored; it only tells this public constructor apart from the private
     * one.
     */
    public FunctionMenuEventSubscriber(final OperaFunctionMenu menu, final byte tag) {
        this(menu);
    }

    @Subscribe
    public final void onEvent(final CloseMenuEvent event) {
        // Both checks must pass, so an event that arrives while the menu is hidden or not yet
        // initialized does nothing.
        if (OperaFunctionMenu.isMenuShowing(menu) && menu.initialized) {
            OperaFunctionMenu.hideMenu(menu);
        }
    }

    @Subscribe
    public final void onEvent(final FunctionMenuReadyEvent event) {
        if (OperaFunctionMenu.isMenuShowing(menu) && menu.initialized) {
            OperaFunctionMenu.hideMenu(menu);
        }
    }
}
