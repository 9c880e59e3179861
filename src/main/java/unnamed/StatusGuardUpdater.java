/*
 * Makes the mStatusGuard view of the owning listener's decor view as tall as the top margin in the
 * given LinearLayout parameters. New layout parameters are applied only when the height differs.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// mStatusGuardの高さを合わせるrunnable
final class StatusGuardUpdater implements Runnable {

    final LinearLayout.LayoutParams params;
    final ActionModeLayoutListener owner;

    // コンストラクタ
    StatusGuardUpdater(ActionModeLayoutListener activityListener, LinearLayout.LayoutParams layoutParams) {
        // owner = activityListener、参照元(呼び元)
        owner = activityListener;
        params = layoutParams;
    }

    @Override
    public final void run() {
        // 呼び元(ActionModeLayoutListener)のdecorViewからmStatusGuardを取得(CommonUtils.java参照)
        Object statusGuard = CommonUtils.getFieldValue(owner.decorView, "mStatusGuard");
        // View型のstatusGuardかどうかの判別
        if (statusGuard instanceof View) {
            View guard = (View) statusGuard;
            // FrameLayoutのLayoutParamsの高さをtopMarginに合わせる
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guard.getLayoutParams();
            // The cast above assumes the guard's parent is a FrameLayout; any other parameter type
            // would throw ClassCastException.
            if (lp.height != params.topMargin) {
                lp.height = params.topMargin;
                guard.setLayoutParams(lp);
            }
        }
    }

}
