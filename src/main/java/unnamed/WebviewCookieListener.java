/*
 * Subscribes to clear-cookies, clear-credentials and setting events and applies them to the
 * platform CookieManager and WebViewDatabase. Only onClearCredentials uses the manager, and only
 * for its context.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.settings.SettingsManager;

public final class WebviewCookieListener {
	final WebviewBrowserManager manager;

	private WebviewCookieListener(WebviewBrowserManager paramWebviewBrowser) {
		manager = paramWebviewBrowser;
	}

	/**
	 * The byte parameter is ignored; this constructor only delegates to the private one.
	 */
	public WebviewCookieListener(WebviewBrowserManager manager,
			byte paramByte) {
		this(manager);
	}

	@Subscribe
	public final void onClearCookies(ClearCookiesEvent clearCookiesEvent) {
		CookieManager.getInstance().removeAllCookie();
	}

	@Subscribe
	public final void onClearCredentials(ClearCredentialsEvent clearCredentialsEvent) {
		WebViewDatabase.getInstance(manager.getContext()).clearUsernamePassword();
	}

	@Subscribe
	public final void onCookieSettingChanged(UrlEvent settingChangedEvent) {
		// Any other setting key is ignored. The new value is read back from SettingsManager rather
		// than taken from the event.
		if ("accept_cookies".equals(settingChangedEvent.url))
			CookieManager.getInstance().setAcceptCookie(
					SettingsManager.getInstance().getAcceptCookies());
	}

}
