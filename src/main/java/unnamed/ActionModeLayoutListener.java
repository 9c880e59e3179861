package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Follows layouts of the decor view's action mode view (API 19, fullscreen) and, on the next pass
 * of the main loop, gives the decor's status guard the action mode view's top margin as height.
 */
final class ActionModeLayoutListener implements View.OnLayoutChangeListener {
    final ViewGroup decorView;

    ActionModeLayoutListener(ViewGroup decorView) {
        this.decorView = decorView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Posted because the status guard cannot be resized in the middle of this layout pass; one
        // post per layout change.
        decorView.post(new StatusGuardUpdater(this, (LinearLayout.LayoutParams) v.getLayoutParams()));
    }
}
