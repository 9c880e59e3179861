/*
 * Gesture listener for EnhancedWebView that turns a confirmed single tap into tap paging and
 * clears the selection flag on every tap-up.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.opera.android.settings.SettingsManager;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EnhancedWebView webView;
    private int lastScrollY;

    TapGestureListener(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        // Scroll offset at touch-down, compared at confirmation to tell a tap from a scroll.
        lastScrollY = webView.getScrollY();
        return super.onDown(ev);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        // Paging needs an unchanged scroll offset, the click_paging_up_down setting on and neither
        // paging flag set; the snap then runs 200 ms later.
        if (webView.getScrollY() == lastScrollY) {
            boolean didntScroll = SettingsManager.getInstance().getBoolean(
                    "click_paging_up_down") && !webView.pagingInProgress;
            if (didntScroll && !webView.pagingLocked) {
                webView.postDelayed(webView.pageSnapper, 200L);
            }
        }
        return super.onSingleTapConfirmed(ev);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        // isInputBlocked reports no selection until a recompute finds one.
        webView.selectionActive = false;
        return super.onSingleTapUp(ev);
    }
}
