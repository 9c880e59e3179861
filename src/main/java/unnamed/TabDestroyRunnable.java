/*
 * Tears down a tab's WebView by detaching it from its parent and removing its children. Outside
 * private mode the WebView is destroyed. In private mode the tab is paused and the WebView is kept
 * in a soft-referenced slot, and whatever WebView was held there before is destroyed.
 */
package unnamed;

import android.view.ViewGroup;

import com.opera.android.settings.SettingsManager;

import java.lang.ref.SoftReference;

final class TabDestroyRunnable implements Runnable {
	final WebviewBrowserView tab;

	TabDestroyRunnable(WebviewBrowserView tab0) {
		this.tab = tab0;
	}

	@Override
	public final void run() {
		ViewGroup parent = (ViewGroup) this.tab.webView.getParent();
		if (parent != null) {
			parent.removeView(this.tab.webView);
		}
		this.tab.webView.removeAllViews();

		if (SettingsManager.getInstance().getBoolean("private_mode")) {
			this.tab.onPause();
			if (WebviewBrowserView.cachedRef != null) {
				EnhancedWebView cached = (EnhancedWebView) WebviewBrowserView.cachedRef.get();
				if (cached != null) {
					cached.destroy();
				}
			}
			WebviewBrowserView.cachedRef = new SoftReference<EnhancedWebView>(this.tab.webView);
		} else {
			this.tab.webView.destroy();
		}
		// Decremented on both paths, including the one where the WebView is only cached.
		WebviewBrowserView.instanceCount--;
	}
}
