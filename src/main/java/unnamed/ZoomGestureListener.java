/*
 * Scale listener that posts a ZoomEndEvent when a pinch ends with the page able to zoom neither in
 * nor out.
 */
package unnamed;

import android.view.ScaleGestureDetector;

final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final EnhancedWebView webView;

    ZoomGestureListener(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        if (!webView.canZoomIn() && !webView.canZoomOut()) {
            EventBus.post(new ZoomEndEvent());
        }
    }
}
