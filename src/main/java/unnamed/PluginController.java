package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.Locale;

public final class PluginController implements PluginListener, PluginUrlHandler {
    public static File pluginDir;
    private static PluginController instance;
    public PluginInstance currentPlugin;
    boolean loading;
    public PluginRegistry registry = new PluginManager();

    private PluginController() {
    }

    public static PluginController getInstance() {
        if (instance == null) {
            instance = new PluginController();
        }
        return instance;
    }

    // Plugins live in the downloader's directory; reads their manifest and asks for a newer one
    public final void init() {
        pluginDir = new File(new PluginDownloader().pluginDir);
        pluginDir.mkdirs();
        registry.loadPlugins();
    }

    @Override
    public final void onPluginProgress(PluginInstance entry, double progress) {
        PluginHolder holder = PluginHolder.getInstance();
        if (holder.pluginFragment != null && holder.pluginFragment.getPlugin() == entry) {
            holder.pluginFragment.setProgress(progress);
        }
    }

    @Override
    public final void onPluginLoadFailed(PluginInstance entry) {
        PluginHolder holder = PluginHolder.getInstance();
        if (holder.pluginFragment != null && holder.pluginFragment.getPlugin() == entry) {
            holder.pluginFragment.setLoadFailed(true);
        }
    }

    @Override
    public final void onPluginRetry(PluginInstance entry) {
        PluginHolder holder = PluginHolder.getInstance();
        if (holder.pluginFragment != null && holder.pluginFragment.getPlugin() == entry) {
            holder.pluginFragment.retry();
        }
    }

    @Override
    public final void applyUserAgent(PluginInstance plugin) {
        Object[] args = plugin.invokeGet("ua");
        if (args != null && args.length > 0 && (args[0] instanceof String)) {
            String userAgent = (String) args[0];
            if (!TextUtils.isEmpty(userAgent)) {
                String newAgent = SettingsManager.getInstance().getExtraUserAgentString() + " " + userAgent;
                WebviewBrowserView.setUserAgentSuffix(newAgent);
                SettingsManager.getInstance();
                SettingsManager.saveUserAgent(newAgent);
                UserAgentHelper.storeEncoded(newAgent);
            }
        }
    }

    @Override
    public final boolean handleUrl(String url) {
        return openUrl(url);
    }

    public final boolean openUrl(String url) {
        String[] parts = url.split("://");
        if (parts.length < 2) {
            return false;
        }
        boolean actionUrl = parts[0].toLowerCase(Locale.US).equals("action");
        if (actionUrl && !registry.isReady()) {
            ThemedToast.makeText(AppContext.getMainActivity(), DeviceInfoUtils.isNetworkConnected(AppContext.getMainActivity()) ? R.string.plugin_loading : R.string.plugin_network_unstable, 0).show();
            return false;
        }
        PluginInstance plugin = registry.findPlugin(actionUrl ? url : parts[0]);
        if (plugin == null) {
            return false;
        }
        plugin.listener = this;
        if (plugin.downloader != null) {
            plugin.applyUrl(plugin.downloader.pendingUrl);
        }
        PluginState state = plugin.state;
        if (state == PluginState.REMOTE) {
            if (plugin.loadPlugin()) {
                plugin.sourceUrl = url;
                PluginHolder holder = PluginHolder.getInstance();
                if (holder.pluginFragment != null) {
                    holder.pluginFragment.closeFragment();
                }
                holder.pluginFragment = new PluginLoadingFragment(plugin);
                PluginLoadingFragment f = holder.pluginFragment;
                if (f != null) {
                    FragmentManager fm = AppContext.getMainActivity().getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(R.id.plugin_container, f);
                    ft.addToBackStack("LPBN");
                    ft.commit();
                    fm.executePendingTransactions();
                }
            } else {
                return false;
            }
        } else if ((state == PluginState.LOCAL && plugin.loadPlugin()) || state == PluginState.LOADED) {
            plugin.sourceUrl = url;
            loadPlugin(plugin);
        } else {
            return false;
        }
        return true;
    }

    public final boolean dispatchKeyEvent(String param, int keyCode, KeyEvent event) {
        return this.currentPlugin != null ? this.currentPlugin.invokeSet(param, Integer.valueOf(keyCode), event) : false;
    }

    public final void loadPlugin(PluginInstance entry) {
        if (!this.loading) {
            this.loading = true;
            EventBus.post(new ErrorEvent(new PluginStateRunnable(this, entry)));
            StatsCategory statsCategory = StatsCategory.UI;
            PageType pageType = PageType.PLUGIN_PV;
            PluginStats.init();
            StatsReporter.report(statsCategory, pageType, (Object) (PluginStatsEvent.PV.label + ((PluginStatEntry) PluginStats.entries.get(entry.sourceUrl)).name));
            PluginRecorder.record(entry.sourceUrl);
        }
    }
}
