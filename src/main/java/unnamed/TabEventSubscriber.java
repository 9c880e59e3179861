/*
 * Event bus subscriber that forwards events to one SpeedDialFarmPage. State toggles reapply
 * fullscreen padding, favourites refreshes reload the page, and FlagHolder2 events reapply the
 * night mode script. JSON events become a SPEEDDIAL_REMOVED dispatch posted to the web view, but
 * only while the page is active. Connectivity changes set the cache mode on the Chromium engine
 * and reload a failed page once connected and available. Otherwise they report a lost connection
 * if the page has not loaded.
 */
package unnamed;

import org.json.JSONObject;

final class TabEventSubscriber
{
	@Subscribe
        public final void onSessionEvent(ToggleState state)
	{
            this.owner.applyFullscreenPadding();
        }

        @Subscribe
        public final void onJsonEvent(JsonHolder event)
	{
            if (!this.owner.isActive()) {
            	return;
            }

	    JSONObject json = event.json;
            this.owner.webView.post(new SpeedDialRemovedNotifier(this, json));
        }

        @Subscribe
        public final void onRefreshRequested(FavoritesRefreshedEvent event) {
            this.owner.reload();
        }

        @Subscribe
        public final void onUpdateRequested(FlagHolder2 event) {
            this.owner.applyNightModeScript();
        }

        @Subscribe
        public final void onConnectivityChanged(ConnectivityEvent2 event)
	{
            if (WebViewUtils.usesChromiumEngine) {
            	this.owner.applyCacheMode(event.available);
	    }

            if (event.connected && event.available) {
            	if (this.owner.loadFailed) {
            		this.owner.reload();
		}
            } else {
            	if (!this.owner.pageLoaded) {
            		this.owner.onConnectionLost();
		}
	    }

        }

        private TabEventSubscriber(SpeedDialFarmPage owner) {
            this.owner = owner;
        }

        TabEventSubscriber(SpeedDialFarmPage owner, byte ignored) {
            this(owner);
        }

        final SpeedDialFarmPage owner;
}
