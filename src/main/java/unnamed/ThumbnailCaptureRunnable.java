/*
 * Captures a tab's WebView area, minus a bottom strip, into a pooled bitmap and hands the rendered
 * result to a callback. TabMenuSize mode scales the capture through TabContainer.computeScale;
 * every other mode keeps full size.
 */
package unnamed;

import android.graphics.Bitmap;

import com.opera.android.TabContainer;

final class ThumbnailCaptureRunnable implements Runnable {
    final WebviewBrowserView tab;
    final int bottomOffset;
    final LoadCallback callback;
    final LoadListener2 sizeMode;

    ThumbnailCaptureRunnable(WebviewBrowserView ecoSession, int bottomOffset0,
                             LoadCallback callback0,
                             LoadListener2 sizeMode0) {
        this.tab = ecoSession;
        this.bottomOffset = bottomOffset0;
        this.callback = callback0;
        this.sizeMode = sizeMode0;
    }

    @Override
    public final void run() {
        // Cleared first, so the tab can schedule a new capture even when this one bails out. A
        // destroyed tab gets no callback at all.
        this.tab.deferredRunnable = null;
        if (!this.tab.destroyed) {
            int width = this.tab.webView.getWidth();
            // For example, a 720x1280 view with bottomOffset 80 captures 720x1200. If the offset
            // reaches the full height, the callback receives null.
            int height = this.tab.webView.getHeight() - this.bottomOffset;
            if (width > 0 && height > 0) {
                float scale = 1f;
                if (this.sizeMode == LoadListener2.TabMenuSize) {
                    scale = TabContainer.computeScale(width, height);
                }
                // The casts truncate: a width of 720 at scale 0.3 gives 216.
                int scaledWidth = (int) (((float) width) * scale);
                int scaledHeight = (int) (((float) height) * scale);
                PooledBitmap snapshot = PooledBitmap.obtain(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (snapshot != null) {
                    LoadResult result = this.tab.renderToBitmap(snapshot, this
                            .bottomOffset, scale);
                    // The result and then the snapshot are released as soon as onResult returns.
                    this.callback.onResult(result);
                    if (result != null) {
                        result.release();
                    }
                    snapshot.release();
                } else {
                    this.callback.onResult(null);
                }
            } else {
                this.callback.onResult(null);
            }
        }
    }
}
