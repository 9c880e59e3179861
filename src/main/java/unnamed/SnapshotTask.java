/*
 * Runs one queued snapshot request, then advances the queue. A still usable cached image is
 * returned as is; otherwise the browser fragment is shown if hidden, laid out if its start page
 * container has no width, and captured into a bitmap that goes through a CallbackWrapper. When no
 * request is left, the session saved by showRequest is resumed and the view's switch to INVISIBLE
 * is undone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewParent;

import com.lanvavik.browser.turbo.R;
import com.opera.android.TabContainer;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.settings.SettingsManager;

final class SnapshotTask implements Runnable {
    final StartPageController owner;
    final PendingRequest2 session;
    final LoadListener2 source;
    final int index;

    SnapshotTask(StartPageController owner, PendingRequest2 session, LoadListener2 source, int index) {
        this.owner = owner;
        this.session = session;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void run() {
        if (owner.isStartPageVisible()) {
            session.callback.onResult(owner.currentTab);
        } else {
            // When the start page root isn't inside the fragment, nothing is captured and the
            // callback isn't called, but the queue still advances below.
            View findViewById = AppContext.getMainActivity().findViewById(R.id.browser_fragment_view);
            View findViewById2 = findViewById.findViewById(R.id.start_page_root);
            if (findViewById2 != null) {
                boolean z;
                int visibility = findViewById.getVisibility();
                // Capturing needs a shown view; the original visibility is kept and put back after
                // the capture call returns.
                if (!findViewById.isShown()) {
                    findViewById.setVisibility(View.VISIBLE);
                }
                ViewParent parent = findViewById2.getParent();
                // A zero width parent means no layout pass has run yet, so the browser manager is
                // measured and laid out at its current bounds to give the capture a size.
                if ((parent instanceof BottomPaddedFrameLayout) && ((BottomPaddedFrameLayout) parent).getWidth() == 0) {
                    WebviewBrowserManager webviewBrowserManager = (WebviewBrowserManager) findViewById.findViewById(R.id.webview_browser_manager);
                    webviewBrowserManager.forceLayout();
                    webviewBrowserManager.measure(View.MeasureSpec.makeMeasureSpec(webviewBrowserManager.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(webviewBrowserManager.getHeight(), View.MeasureSpec.EXACTLY));
                    webviewBrowserManager.layout(webviewBrowserManager.getLeft(), webviewBrowserManager.getTop(),
                            webviewBrowserManager.getRight(), webviewBrowserManager.getBottom());
                }
                // z decides whether the capture may become the cached image: the checks of
                // isStartPageVisible without the cache flag, plus the current page being scrolled
                // to the top.
                int currentItem = owner.pager.currentItem;
                if (currentItem == owner.adapter.indexOfType(1)
                        && owner.view.findViewById(R.id.startpage).getVisibility() == View.VISIBLE
                        && !SettingsManager.getInstance().getBoolean("night_mode")) {
                    ScrollAwareHorizontalScrollView page = owner.adapter.getPageView(currentItem);
                    if (page != null
                            && page.getScrollY() == 0 && DeviceInfoUtils.isPortrait(AppContext.getMainActivity())) {
                        z = true;
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                // Tab-menu-sized requests are scaled to the tab container's size for the
                // fragment's width and height; every other source captures at scale 1.
                float computeScale = source == LoadListener2.TabMenuSize
                        ? TabContainer.computeScale(findViewById.getWidth(), findViewById.getHeight()) : 1.0f;
                BitmapUtils.captureViewScaled(findViewById, new CallbackWrapper(owner, session.callback, z), 
                        0, computeScale, Bitmap.Config.ARGB_8888);
                findViewById.setVisibility(visibility);
            }
        }
        // The controller's session and showingPlaceholder were set by showRequest for the first
        // request; they are undone only once the last queued request is done.
        if (!owner.showNextPending(index, source)) {
            if (owner.session != null) {
                owner.session.resume();
                if (owner.restoringState) {
                    // noinspection unused
                    StartPageAdapter startPageAdapter = owner.session.adapter;
                    owner.restoringState = false;
                }
                owner.session = null;
            }
            if (owner.showingPlaceholder) {
                if (owner.view.getVisibility() == View.INVISIBLE) {
                    owner.view.setVisibility(View.GONE);
                }
                owner.showingPlaceholder = false;
            }
        }
    }
}
