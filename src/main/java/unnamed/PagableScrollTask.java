/*
 * Scrolls a PagableHorizontalScrollView so that the current page's start, the page index times the
 * view width, sits at the left edge, keeping the vertical offset.
 */
package unnamed;

import com.opera.android.custom_views.PagableHorizontalScrollView;

public final class PagableScrollTask implements Runnable {
    final PagableHorizontalScrollView view;

    public PagableScrollTask(PagableHorizontalScrollView horizontalscrollview) {
        view = horizontalscrollview;
    }

    @Override
    public final void run() {
        PagableHorizontalScrollView scrollView = view;
        int page = view.currentPage;
        scrollView.scrollToPosition(page * scrollView.getWidth(), scrollView.getScrollY());
    }
}
