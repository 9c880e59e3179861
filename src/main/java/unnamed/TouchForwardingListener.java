/*
 * Redirects touches from any view to the dialog's seek bar, shifting their coordinates into the
 * bar's frame, and reports interaction on each down event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardingListener implements View.OnTouchListener {
    final ControlCenterDialog overlay;

    TouchForwardingListener(ControlCenterDialog panel) {
        overlay = panel;
    }

    @Override
    public final boolean onTouch(View target, MotionEvent event) {
        if (event.getAction() == 0) {
            ControlCenterDialog.notifyInteraction(overlay);
        }
        MotionEvent translated = MotionEvent.obtain(event);
        // Shifts a copy, so the original event is left unchanged. Returning true consumes every
        // event of the gesture.
        translated.offsetLocation(-overlay.sizeSeekBar.getLeft(), -overlay.sizeSeekBar.getTop());
        overlay.sizeSeekBar.dispatchTouchEvent(translated);
        return true;
    }
}
