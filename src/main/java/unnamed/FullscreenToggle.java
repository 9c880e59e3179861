/*
 * Switches the window between fullscreen and forced non-fullscreen on the UI thread, clearing one
 * flag and adding the other. Leaving fullscreen paints a black window background that a
 * WindowBackgroundClearer removes 300 ms later; both directions then update the API 19 action mode
 * listener and, on API 19 and 20, hide or show the status_bar view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvavik.browser.turbo.R;

// fullscreen切り替えのrunnable
final class FullscreenToggle implements Runnable {

    final boolean fullscreen;
    final Activity activity;

    // コンストラクタ
    FullscreenToggle(Activity activity, boolean fullscreen) {
        this.activity = activity;
        this.fullscreen = fullscreen;
    }

    @Override
    public void run() {
        Window window = activity.getWindow();
        // フルスクリーンのフラグを切り替え
        window.clearFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN : WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // Clearing the opposite flag first keeps the two flags from being set together.
        window.addFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager
                .LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // フルスクリーン解除時は背景を一時的に黒にする
        if (!fullscreen) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // 300ms後に背景をクリア(WindowBackgroundClearer.java参照)
            window.getDecorView().postDelayed(new WindowBackgroundClearer(this, window), 300);
        }
        // APIレベル19の時のmActionModeViewのリスナー登録・解除
        DisplayUtils.updateActionModeListener(fullscreen);
        // APIレベル19〜20ではステータスバーの表示を切り替え
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            // A layout without status_bar yields null, which is skipped.
            View statusBar = activity.findViewById(R.id.status_bar);
            if (statusBar != null) {
                statusBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        }
    }

}
