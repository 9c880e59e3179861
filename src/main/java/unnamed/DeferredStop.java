/*
 * Runnable that, on run, asks the tab group's view callbacks to show the dialog from its captured
 * DialogProvider.
 */
package unnamed;

final class DeferredStop implements Runnable {
    final WebTab tab;
    final DialogProvider entry;

    DeferredStop(WebTab tab, DialogProvider entry) {
        this.tab = tab;
        this.entry = entry;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.showDialog(entry);
    }
}
