/*
 * Tab-side handle on the shared page: each instance hands out the page's container and forwards
 * capture requests to the page's queue. reset attaches the tab. That enters the page, reloads it
 * on the first entry if needed, scrolls to the top and sets the window to adjust nothing for the
 * soft keyboard. show detaches it. That rewinds history to the first entry, refreshes or reloads
 * the page and restores the saved soft input mode. The attached flag pairs each reset with one
 * show.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanvavik.browser.turbo.R;

final class SpeedDialFarmTab implements PageBrowser {
	PageListener listener;
	boolean attached;
	final SpeedDialFarmPage page;
	private SoftInputMode savedWindowState;
	boolean started;
	
	public SpeedDialFarmTab(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}

	@Override
	public boolean activate(boolean backward) {
		// Backward checks direction 1, to the right, and forward checks -1, to the left. It
		// returns true when the WebView cannot scroll that way.
		return !page.webView.canScrollHorizontally(backward ? 1 : -1);
	}
	
	@Override
	public View getView() {
		return page.container;
	}
	
	@Override
	public int getIndex() {
		return 0;
	}
	
	@Override
	public int getProgress() {
		// Returns the swipe-gesture minimum movement in pixels, read from resources.
		return page.context.getResources().getDimensionPixelSize(R.dimen.webview_swipe_gesture_min_movement);
	}
	
	@Override
	public String getUrl() {
		return page.title;
	}
	
	@Override
	public void hide() {
		WebViewUtils.pauseWebView(page.webView);
	}
	
	@Override
	public void load(LoadCallback loadCallback, int i, LoadListener2 loadListener2) {
		// Captures go through the page's queue because all tabs share one view.
		page.enqueueLoad(this, loadCallback, i, loadListener2);
	}
	
	@Override
	public void loadLazy(LoadCallback loadCallback, int i, LoadListener2 loadListener2) {
	}
	
	@Override
	public void navigate(String uri) {
	}
	
	@Override
	public void pause() {
		WebViewUtils.resumeWebView(page.webView);
	}
	
	@Override
	public void reload() {
		if (started) {
			started = false;
		}
	}
	
	@Override
	public void reset() {
		if (!attached) {
			// Only the first attach on this page can trigger a reload, and only when the home
			// URL's last load was not stored as a success.
			if (!page.pageEntered) {
				page.pageEntered = true;
				if (!page.isFlagged(page.homeUrl)) {
					page.reload();
				}
			}
			page.dispatchEvent(SpeedDialEvent.PAGE_ENTER, null);
			page.activeTabs.add(this);
			page.webView.scrollTo(0, 0);
			// Same server-flag update as in onPageFinished, for a page that had already loaded
			// before this tab attached.
			if (page.isServerEnabled() && page.pageLoaded && !page.loadFailed) {
				page.storeFlag("sdfv2.oupeng.com", false);
			}
			attached = true;
			// The current mode is saved before it changes, so show can restore it.
			savedWindowState = SoftInputManager.getSoftInputMode();
			SoftInputManager.setAdjustNothing(((Activity) page.context).getWindow());
		}
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void setListener(PageListener pageListener) {
		listener = pageListener;
	}
	
	@Override
	public void show() {
		if (attached) {
			int currentIndex = page.webView.copyBackForwardList().getCurrentIndex();
			// goBackOrForward(-index) jumps straight to the first history entry; for example,
			// index 3 moves back three steps.
			if (currentIndex > 0) {
				page.webView.goBackOrForward(-currentIndex);
			}
			// On leaving, a failed load is retried and a good one asks the script to update its
			// application cache.
			if (page.pageLoaded) {
				if (page.loadFailed) {
					page.reload();
				} else {
					page.dispatchEvent(SpeedDialEvent.UPDATE_CACHE, null);
				}
			}
			page.activeTabs.remove(this);
			// Input is closed only when no other tab still has the page attached.
			if (page.activeTabs.isEmpty()) {
				page.dispatchEvent(SpeedDialEvent.CLOSE_INPUT, null);
			}
			attached = false;
			if (savedWindowState != null) {
				SoftInputManager.setSoftInputMode(((Activity) page.context).getWindow(), savedWindowState);
			}
		}
	}
	
	@Override
	public void stop() {
		// Runs once until reload clears started: it reapplies night mode and fullscreen padding
		// and reports the page title to the listener.
		if (!started) {
			page.applyNightModeScript();
			page.applyFullscreenPadding();
			if (listener != null) {
				listener.onUrlChanged(page.title);
			}
			started = true;
		}
	}
}
