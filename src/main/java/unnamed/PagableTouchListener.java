/*
 * Pages a PagableHorizontalScrollView. Events go first to the gesture detector, whose fling
 * handling can consume them. When the finger lifts, the scroll offset is compared with the current
 * page's start to move to the next page, move to the previous page, or snap to a page. Other
 * events return false so the scroll view keeps tracking the drag.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.opera.android.custom_views.PagableHorizontalScrollView;

public final class PagableTouchListener implements android.view.View.OnTouchListener {
    final PagableHorizontalScrollView view;
    final GestureDetector gestureDetector;

    public PagableTouchListener(PagableHorizontalScrollView horizontalscrollview, GestureDetector gesturedetector) {
        view = horizontalscrollview;
        gestureDetector = gesturedetector;
    }

    @Override
    public final boolean onTouch(View view1, MotionEvent motionevent) {
        if (gestureDetector.onTouchEvent(motionevent)) {
            return true;
        }

        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            HorizontalScrollView pagablehorizontalscrollview = view;
            int i = view.getWidth();
            int j = view.currentPage;
            j *= i;
            int k = pagablehorizontalscrollview.getScrollX();
            //滑动距离(k)大于（j + i/2）并且小于等于（j + i）,则滑动到下一页
            if (k > j + i / 2 && k <= j + i) {
                view.nextPage();
            }
            //滑动距离（k）大于等于（j - i）并且小于（j - i/2）,则滑动到上一页
            else if (k >= j - i && k < j - i / 2) {
                view.previousPage();
            }
            //其余情况对齐到页面
            else if (i > 0) {
                // Guarded by a positive width, so a view that has not been measured yet is left
                // where it is.
                PagableHorizontalScrollView.snapToPage(view, i, j, k);
            }
            // The release is consumed in every case, even when nothing moves.
            return true;
        } else {
            return false;
        }
    }
}
