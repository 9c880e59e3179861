/*
 * Keeps WebviewProxyManager.compressedSites, the set of tabs on whitelisted plain-HTTP sites, in
 * step with tab, setting and network events. When that set or the network changes, it re-applies
 * the proxy or starts the turbo service. It shares compressedSites, networkType, networkName and
 * turboConnection as static state with WebviewProxyManager, which registers this listener on the
 * main event thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.util.List;

import org.apache.http.HttpHost;

final class TurboEventListener {
	private TurboEventListener() {
	}

	TurboEventListener(byte b) {
		this();
	}

	/**
	 * A tab is added only once, and only for a non-empty, non-HTTPS URL whose host SiteWhitelist
	 * accepts. Turbo is started only when this add brings the set to size 1, compression is on,
	 * Wi-Fi is connected and turbo_wifi_enable is off.
	 */
	private static void addCompressedSite(TabItem tabItem, String siteUrl) {
		if (!WebviewProxyManager.compressedSites.contains(tabItem)
				&& !TextUtils.isEmpty(siteUrl)) {
			if (siteUrl.startsWith("https://"))
				return;

			String hostHttps = BrowserUrls.getHost(siteUrl);
			if (!SiteWhitelist.getInstance().isAccelerated(hostHttps))
				return;

			WebviewProxyManager.compressedSites.add(tabItem);
			if ((WebviewProxyManager.compressedSites.size() != 1) ||
					!SettingsManager.getInstance().getCompression() ||
					!DeviceInfoUtils.isWifiConnected(AppContext.getAppContext()) ||
					SettingsManager.getInstance().getBoolean("turbo_wifi_enable"))
				return;

			WebviewProxyManager.startTurboIfNeeded();
		}
	}

	/**
	 * Mirrors addCompressedSite. It acts only when removing the tab empties the set under the same
	 * compression and Wi-Fi conditions, so startTurboIfNeeded re-applies the proxy now that
	 * isTurboActive may be false.
	 */
	@Subscribe
	public final void onTabClosed(StopEvent stopEvent) {
		TabItem tabItem = stopEvent.tab;
		if (!WebviewProxyManager.compressedSites.contains(tabItem))
			return;

		WebviewProxyManager.compressedSites.remove(tabItem);
		if (!WebviewProxyManager.compressedSites.isEmpty() ||
				!SettingsManager.getInstance().getCompression() ||
				!DeviceInfoUtils.isWifiConnected(AppContext.getAppContext()) ||
				SettingsManager.getInstance().getBoolean("turbo_wifi_enable"))
			return;

		WebviewProxyManager.startTurboIfNeeded();
		return;
	}

	@Subscribe
	public final void onTabUrlChanged(NameEvent loadEvent) {
		addCompressedSite(loadEvent.tab, loadEvent.name);
	}

	@Subscribe
	public final void onSettingChanged(UrlEvent settingChangedEvent) {
		// A whitelist change rebuilds the set from every open tab, because tabs may now qualify or
		// drop out.
		if (settingChangedEvent.url.equals("compression"))
			WebviewProxyManager.startTurboIfNeeded();
		else if ("turbo_wifi_enable".equals(settingChangedEvent.url) && DeviceInfoUtils
				.isWifiConnected(AppContext.getAppContext()))
			WebviewProxyManager.startTurboIfNeeded();
		else if ("oversea_accelerated_site_white_list".equals(settingChangedEvent.url)) {
			WebviewProxyManager.compressedSites.clear();
			for (TabItem tabItem : (List<TabItem>) AppContext.getMainActivity().tabManager.getTabs()) {
				addCompressedSite(tabItem, tabItem.getUrl());
			}
		}
	}

	@Subscribe
	public final void onNetworkChanged(NetworkChangeEvent networkChangeEvent) {
		// While connected with turbo active, the proxy points at the host and port carried by the
		// event. Otherwise the default proxy from CookieHelper is applied.
		Context ctx = AppContext.getAppContext();
		if (networkChangeEvent.isConnected() &&
				WebviewProxyManager.isTurboActive())
			WebviewProxyManager.applyProxyAsync(ctx, new HttpHost(
					networkChangeEvent.host, networkChangeEvent.port));
		else
			WebviewProxyManager.applyProxy(ctx);
	}

	@Subscribe
	public final void onConnectivityChanged(ConnectivityEvent2 connectivityEvent) {
		// The status is reset on every event. When connected, the network is identified by its
		// type and extra info, using "WIFI" if there is none. A network different from the last
		// one is stored and marks the connection dirty, and startTurboIfNeeded sends that flag to
		// the service.
		WebviewProxyManager.turboConnection.status = ConnectivityState.UNKNOWN;
		if (!connectivityEvent.available)
			WebviewProxyManager.resetNetworkState();
		if (connectivityEvent.connected && connectivityEvent.available) {
			String networkExtraInfo = DeviceInfoUtils.getNetworkExtraInfo(AppContext.getAppContext());
			String currentName = networkExtraInfo != null ? networkExtraInfo : "WIFI";
			int networkType = DeviceInfoUtils.getNetworkType2(AppContext.getAppContext());
			if ((networkType == WebviewProxyManager.networkType &&
					currentName.equals(WebviewProxyManager.networkName)) == false) {
				WebviewProxyManager.networkType = networkType;
				WebviewProxyManager.networkName = currentName;
				WebviewProxyManager.turboConnection.dirty = true;
			}
			WebviewProxyManager.turboConnection.scheduleReset();
			WebviewProxyManager.startTurboIfNeeded();
		}
	}
}
