/*
 * Clears the window's background drawable when run, undoing the temporary black background
 * FullscreenToggle sets when leaving fullscreen.
 */
package unnamed;

import android.view.Window;

// 背景クリア用のrunnable
final class WindowBackgroundClearer implements Runnable {

    final FullscreenToggle owner;
    final Window window;

    // コンストラクタ
    WindowBackgroundClearer(FullscreenToggle toggle, Window window) {
        owner = toggle;
        this.window = window;
    }

    @Override
    public final void run() {
        // windowのバックグラウンド画像をクリア
        window.setBackgroundDrawable(null);
    }
}
