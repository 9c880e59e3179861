/*
 * Tracks load state on the shared page. A load start clears the loaded and loading flags, an error
 * marks the load failed, and a finished load marks it loaded, records its result in preferences
 * and injects scripts if the chrome client has not done so. shouldOverrideUrlLoading routes links
 * that leave the page to the browser's navigation or to external handlers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.opera.android.settings.SettingsManager;

final class FarmWebViewClient extends WebViewClient {
	final SpeedDialFarmPage page;
	
	FarmWebViewClient(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!page.pageLoaded && SettingsManager.getInstance().getBoolean("night_mode")) {
			long elapsedNanos = System.nanoTime() - page.startNanos.longValue();
		}
		page.pageLoaded = true;
		// Only URLs already present in preferences get their result stored and hide the progress
		// bar; reload adds the home URL when it is missing, so loads it starts qualify.
		if (page.isKnownPage(url)) {
			page.storeFlag(url, !page.loadFailed);
			page.progressBar.setVisibility(View.GONE);
		}
		if (!page.loading) {
			UserJsInjector.getInstance().request(page, "http://speeddial.portal.example/");
			page.loading = true;
			page.applyNightModeScript();
		}
		// After a good load while a tab is attached, the server flag is set to false; reset does
		// the same when a tab attaches to an already loaded page.
		if (page.isServerEnabled() && !page.loadFailed && !page.activeTabs.isEmpty()) {
			page.storeFlag("sdfv2.oupeng.com", false);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.pageLoaded = false;
		page.loading = false;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		page.loadFailed = true;
		StatsReporter.report(StatsCategory.UI, PageType.SDF_ERROR.id);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// data and speed dial farm URLs load in place; everything else leaves the page
		boolean intersepted = false;
		if (!URLUtil.isDataUrl(url) && !SpeedDialFarmPage.isSpeedDialUrl(url)) {
			// Schemes other than http, https, about, file and the browser UI scheme go to the
			// external URL classifier and then to the intent handler. Either one claiming the URL
			// ends handling here; if neither does, the URL is opened like a web link.
			if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isAboutUrl(url) || URLUtil.isFileUrl(url) || UrlEncoder.isOperaUiUrl(url))) {
				boolean match;
				if (ExternalUrlHandler.getInstance().classifyUrl(url) != 0) {
					match = true;
				} else {
					match = false;
				}
				if (match) {
					return true;
				} else if (UrlIntentHandler.handleUrl(url, NavigationSource.UiLink)) {
					return true;
				}
			}
			// Returning true keeps the WebView from loading the URL itself, because the request is
			// posted for the browser to open.
			EventBus.post(new OpenUrlRequest(url, NavigationSource.UiLink));
			intersepted = true;
		}
		return intersepted;
	}
}
