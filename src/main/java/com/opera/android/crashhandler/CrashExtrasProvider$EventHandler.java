/*
 * Feeds tab events from the event bus into CrashExtrasProvider's static state: the active URL, and
 * a map of open-tab URLs keyed by each tab's hashCode. While the private_mode setting is on, a
 * placeholder replaces every URL.
 */
package com.opera.android.crashhandler;

import com.opera.android.settings.SettingsManager;

import unnamed.TabItem;
import unnamed.TabSelectedEvent;
import unnamed.StopEvent;
import unnamed.NameEvent;
import unnamed.Subscribe;

/**
 * Handler for all the events from Event Bus that are used to update
 * the crash extra statuses.
 */
@SuppressWarnings("unused")
class CrashExtrasProvider$EventHandler {
	private String getTabUrl(TabItem ti) {
		// Checked on each event, so toggling the mode leaves already-stored URLs unchanged.
		return SettingsManager.getInstance().getBoolean("private_mode")
			? "<private tab>"
			: ti.getUrl();
	}

	@Subscribe
	public void activeTabChanged(TabSelectedEvent event) {
		CrashExtrasProvider.setActiveUrl(getTabUrl(event.tab));
	}

	@Subscribe
	public void tabRemoved(StopEvent event) {
		CrashExtrasProvider.removeTab(event.tab.hashCode());
	}

	@Subscribe
	public void tabUrlChanged(NameEvent event) {
		String url = getTabUrl(event.tab);

		CrashExtrasProvider.updateTabUrl(event.tab.hashCode(), url);

		if (event.tab.isActive()) {
			CrashExtrasProvider.setActiveUrl(url);
		}
	}
}
