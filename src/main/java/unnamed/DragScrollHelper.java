package unnamed;

import com.opera.android.custom_views.PagableHorizontalScrollView;

/**
 * Moves a speed dial that is dragged over the grid: the grid follows the pointer and takes the
 * drop, and a pointer held at the left or right edge of the shown page turns the scroll view's
 * page, once every EDGE_DELAY ms while it stays there. Coordinates are the grid's.
 */
final class DragScrollHelper implements Runnable {
    private static final long EDGE_DELAY = 500;

    private final FavoriteGridView grid;
    private final ScrollAwareHorizontalScrollView scrollView;
    private Object dragged;
    /** -1 while the pointer is at the left edge, 1 at the right edge, 0 elsewhere. */
    private int edge;

    DragScrollHelper(FavoriteGridView grid, ScrollAwareHorizontalScrollView scrollView) {
        this.grid = grid;
        this.scrollView = scrollView;
    }

    final void startDrag(Object item) {
        dragged = item;
        grid.onDragStart(item);
    }

    final void updatePosition(float x, float y) {
        // Moves before startDrag or after drop are ignored.
        if (dragged == null) {
            return;
        }
        grid.clearFolderTransform(x, y);
        grid.onDragMove(x, y, dragged);
        // The edge zones are an eighth of the shown width on each side.
        float shownX = x + grid.getLeft() - scrollView.getScrollX();
        int zone = scrollView.getWidth() / 8;
        setEdge(shownX < zone ? -1 : (shownX > scrollView.getWidth() - zone ? 1 : 0));
    }

    final void moveDrag(Object item, float x, float y) {
        // The edge is cleared first, so no page turns after the drop.
        setEdge(0);
        grid.onDragDrop(item, x, y);
    }

    final void drop(Object item) {
        setEdge(0);
        if (dragged != null) {
            grid.onDragEnd(item);
            dragged = null;
        }
    }

    private void setEdge(int newEdge) {
        // Only a change of edge restarts the delay; repeated moves inside one zone leave the
        // pending turn in place, so holding there turns a page every EDGE_DELAY.
        if (newEdge != edge) {
            edge = newEdge;
            scrollView.removeCallbacks(this);
            if (edge != 0) {
                scrollView.postDelayed(this, EDGE_DELAY);
            }
        }
    }

    @Override
    public final void run() {
        // Only a pageable scroll view turns pages; any other gets no edge scrolling.
        if (edge == 0 || !(scrollView instanceof PagableHorizontalScrollView)) {
            return;
        }
        PagableHorizontalScrollView pager = (PagableHorizontalScrollView) scrollView;
        if (edge < 0) {
            pager.previousPage();
        } else {
            pager.nextPage();
        }
        // Posts itself again, so a held pointer keeps turning pages until setEdge clears the edge.
        scrollView.postDelayed(this, EDGE_DELAY);
    }
}
