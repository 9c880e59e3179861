/*
 * Replaces the accelerated-site whitelist with a newly pushed set only when it differs from the
 * persisted one. It empties every cache of the whitelist first, so earlier matches and rejections
 * do not outlive the change, and then saves the set.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

import java.util.Set;

final class AcceleratedSiteSaveTask implements Runnable {
	final SiteWhitelist manager;
	final Set sites;

	AcceleratedSiteSaveTask(final SiteWhitelist manager, final Set sites) {
		super();
		this.manager = manager;
		this.sites = sites;
	}

	@Override
	public final void run() {
		final Set savedSites = SettingsManager.getInstance().getStringSet("oversea_accelerated_site_white_list");
		if(!this.sites.equals(savedSites)) {
			this.manager.acceleratedSites.clear();
			this.manager.matchedSites.clear();
			this.manager.sitePatterns.clear();
			this.manager.rejectedSites.clear();
			this.manager.acceleratedSites.addAll(this.sites);
			SettingsManager.getInstance().setStringSet("oversea_accelerated_site_white_list", this.sites);
		}
	}
}
