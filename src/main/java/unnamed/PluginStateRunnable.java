/*
 * Shows a plugin according to its display mode. In tab mode it switches to the plugin's existing
 * tab, posts a TabLimitEvent when the browser is full, or builds and inserts a new PluginTab.
 * Every path ends by clearing the controller's loading flag.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

import java.util.Iterator;

final class PluginStateRunnable implements Runnable {
    final PluginController controller;
    final PluginInstance plugin;

    PluginStateRunnable(PluginController controller, PluginInstance plugin) {
        this.controller = controller;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        DisplayMode pluginType = this.plugin.displayMode;
        if (pluginType == DisplayMode.TAB) {
            PluginInstance pluginEntry = this.plugin;
            // The cast when building the tab needs this object to be a BrowserFragment, or it
            // throws ClassCastException.
            BrowserController browserController = AppContext.getMainActivity().tabManager;
            PluginTab pluginTabView = pluginEntry.tab;
            if (pluginTabView != null) {
                browserController.setCurrentTab(pluginTabView);
            } else if (browserController.getTabCount() >= DeviceInfoUtils.getMaxTabCount()) {
                EventBus.post(new TabLimitEvent());
            } else {
                PluginTab pluginTab = new PluginTab((BrowserFragment) browserController, pluginEntry);
                // Recording the tab lets a later run switch to it instead of building another.
                pluginEntry.setTab(pluginTab);
                Iterator<TabItem> it = pluginTab.browser.tabs.iterator();
                boolean hasPluginTab = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next() instanceof PluginTab) {
                        hasPluginTab = true;
                        break;
                    }
                }
                if (hasPluginTab) {
                    pluginTab.browser.insertTab(null, pluginTab, true);
                    // The early return skips the final reset, so loading is cleared here.
                    this.controller.loading = false;
                    return;
                }
                TabItem tabItem = null;
                BrowserFragment tabManager = pluginTab.browser;
                PluginTab newTab = pluginTab;
                tabManager.insertTab(tabItem, newTab, true);
            }
        } else if (pluginType == DisplayMode.FULLSCREEN) {
            // Nothing to attach for fullscreen plugins.
        }
        this.controller.loading = false;
    }
}
