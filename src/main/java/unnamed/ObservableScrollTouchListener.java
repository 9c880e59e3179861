/*
 * Tracks whether a finger is on an ObservableScrollView. Down and move disable the idle check. Up
 * and cancel enable it and reschedule the idle task.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.opera.android.custom_views.ObservableScrollView;

public final class ObservableScrollTouchListener implements android.view.View.OnTouchListener {
    final ObservableScrollView owner;

    public ObservableScrollTouchListener(ObservableScrollView observablescrollview) {
        owner = observablescrollview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ObservableScrollView.setIdleCheckEnabled(owner, false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ObservableScrollView.setIdleCheckEnabled(owner, true);
                // Removing before posting keeps only one idle task pending, so repeated releases
                // restart the 100 ms delay instead of stacking runs.
                owner.removeCallbacks(ObservableScrollView.getIdleTask(owner));
                owner.postDelayed(ObservableScrollView.getIdleTask(owner), 100L);
                break;
            default:
                break;
        }
        // Returns false so the scroll view still handles every touch itself.
        return false;
    }
}
