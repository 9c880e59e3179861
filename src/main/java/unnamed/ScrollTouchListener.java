/*
 * Keeps the scroll view's touchReleased flag current and, on up or cancel, restarts the 100 ms
 * end-of-scroll task.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements android.view.View.OnTouchListener {
    final ScrollAwareHorizontalScrollView owner;

    ScrollTouchListener(ScrollAwareHorizontalScrollView scrollview) {
        owner = scrollview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                owner.touchReleased = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                owner.touchReleased = true;
                // Removing first leaves only one pending task, even if onScrollChanged already
                // queued one.
                owner.removeCallbacks(owner.idleCallback);
                owner.postDelayed(owner.idleCallback, 100L);
                break;
            default:
                break;
        }
        // Returns false so the scroll view still handles the touch normally.
        return false;
    }
}
