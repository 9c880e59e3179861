/*
 * Runnable that, on run, forwards its captured boolean to the tab group's view callbacks'
 * setEnabledState.
 */
package unnamed;

final class DeferredSetEnabled implements Runnable {
    final WebTab tab;
    final boolean enabled;

    DeferredSetEnabled(WebTab tab, boolean enabled) {
        this.tab = tab;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.setEnabledState(enabled);
    }
}
