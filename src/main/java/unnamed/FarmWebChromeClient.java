/*
 * Reacts to progress and title updates. Whichever comes first, progress above 20 or a received
 * title, injects the user script for the portal URL and applies night mode. The page's loading
 * flag limits this to once per load. Console messages are consumed by returning true.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FarmWebChromeClient extends WebChromeClient {
	final SpeedDialFarmPage page;
	
	FarmWebChromeClient(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress > 20) {
			if (!page.loading) {
				UserJsInjector.getInstance().request(page, "http://speeddial.portal.example/");
				page.loading = true;
				page.applyNightModeScript();
			}
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The title is stored before the check, so it updates on every call, not only the first.
		page.title = title;
		if (!page.loading) {
			UserJsInjector.getInstance().request(page, "http://speeddial.portal.example/");
			page.loading = true;
			page.applyNightModeScript();
		}
	}
}
