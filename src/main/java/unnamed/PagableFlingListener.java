/*
 * Turns a horizontal fling into a page change on a PagableHorizontalScrollView, where page n
 * starts at n times the view width. A fling with positive x velocity goes to the previous page and
 * any other fling goes to the next. This happens only when the scroll offset lies within one width
 * of the current page's start on that side.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.opera.android.custom_views.PagableHorizontalScrollView;

public final class PagableFlingListener extends android.view.GestureDetector.SimpleOnGestureListener {
    final PagableHorizontalScrollView view;

    private PagableFlingListener(PagableHorizontalScrollView horizontalscrollview) {
        view = horizontalscrollview;
    }

    public PagableFlingListener(PagableHorizontalScrollView horizontalscrollview, byte byte0) {
        this(horizontalscrollview);
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        int i = view.getWidth();
        int j = view.currentPage;
        j *= i;
        if (f > 0.0F) {
            // Example: width 400 and page 2 give a start of 800. A positive-velocity fling goes
            // back only when scrollX is in (400, 800]; any other fling goes forward only when
            // scrollX is in [800, 1200).
            if (view.getScrollX() > j - i && view.getScrollX() <= j) {
                view.previousPage();
                return true;
            }
        } else if (view.getScrollX() >= j && view.getScrollX() < j + i) {
            view.nextPage();
            return true;
        }
        return false;
    }
}
