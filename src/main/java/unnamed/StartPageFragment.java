/*
 * Builds and runs the favorites page: createView inflates the layout, sizes grid columns, attaches
 * a FavoritesGridAdapter, registers a FavoritesEventHandler on the EventBus and links grid, scroll
 * view and page indicator. onAttached must follow, since it creates the drag helper from the grid,
 * and onDestroyView, which uses that helper, releases everything. Drag callbacks are forwarded to
 * a DragScrollHelper, and the editMode flag is shared with the event handler.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.custom_views.PageIndicatorView;

public final class StartPageFragment implements ViewState, ItemTouchCallback, StartPageItem {

    /**
     * Moves the grid and scroll view during drags; null after onDestroyView.
     */
    private DragScrollHelper gridHelper;
    protected FavoriteGridView grid;
    private FavoritesEventHandler eventHandler;
    XmlElementProcessor dragHelper;
    protected ScrollAwareHorizontalScrollView scrollView;
    /**
     * Read and written by FavoritesEventHandler to ignore repeated edit mode requests.
     */
    boolean editMode;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {

        View root = inflater.inflate(R.layout.favorites_view, container, false);
        grid = (FavoriteGridView) root.findViewById(R.id.grid);
        grid.itemListener = this;
        int marginLeft = root.getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_left);
        int marginRight = root.getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_right);
        SpeedDialManager manager = SpeedDialManager.getInstance();
        // Column width is image size plus both margins, e.g. 8 + 96 + 8 = 112 px.
        grid.setColumnWidth(marginLeft + manager.imageSize + marginRight);
        container.getContext();
        grid.setGridAdapter(new FavoritesGridAdapter());
        eventHandler = new FavoritesEventHandler(this, grid);
        // Unregistered first in onDestroyView, so the handler only gets events while the view
        // exists.
        EventBus.register(eventHandler);
        scrollView = (ScrollAwareHorizontalScrollView) root.findViewById(R.id.favorites_scroll_view);
        scrollView.setTag(Integer.valueOf(R.id.start_page_view_scroll_view_item_tag_key));
        gridHelper = new DragScrollHelper(grid, scrollView);
        PageIndicatorView pageIndicator = (PageIndicatorView) root.findViewById(R.id.favorite_pager_indicator);
        pageIndicator.setPagerHost((PagableHorizontalScrollView) scrollView);
        return root;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getResources().getString(R.string.startpage);
    }

    @Override
    public final void onDragFinished() {
        DragScrollHelper gridHelper = this.gridHelper;
    }

    @Override
    public final void onDragPosition(float x, float y) {
        gridHelper.updatePosition(x, y);
    }

    @Override
    public final void setTopPadding(int top) {
        if (scrollView != null) {
            View childAt = scrollView.getChildAt(0);
            if (childAt != null) {
                // Change from the current top padding; going from 40 to 24 gives -16, so the view
                // scrolls by -16 vertically.
                int adjust = top - childAt.getPaddingTop();
                childAt.setPadding(childAt.getPaddingLeft(), top, childAt.getPaddingRight(), childAt.getPaddingBottom());
                if (adjust < 0) {
                	scrollView.scrollBy(0, adjust);
                } else {
                    // When padding grows or stays the same, nothing scrolls but scroll listeners
                    // are notified.
                    ScrollAwareHorizontalScrollView _scrollView = scrollView;
                    scrollView.getScrollX();
                    scrollView.getScrollY();
                    scrollView.getScrollX();
                    scrollView.getScrollY();
                    _scrollView.notifyListeners();
                }
            }
        }
    }

    @Override
    public final void restoreScrollPosition(int oldTop, int newTop) {
        if (scrollView != null) {
            // Scrolls back to oldTop when the top changed or the scroll offset is below newTop.
            if ((oldTop != newTop || scrollView.getScrollY() < newTop)) {
                scrollView.scrollTo(scrollView.getScrollX(), oldTop);
            }
        }
    }

    @Override
    public final void onAttached(View dragArea) {
        // Needs grid from createView and a drag_area view in the root view; this page receives the
        // drag callbacks.
        dragHelper = XmlElementProcessor.create(grid, (TouchDispatchLayout) dragArea.getRootView().findViewById(R.id.drag_area));
        dragHelper.dragListener = this;
    }

    @Override
    public final void onItemTapped(View dragView, FavoriteItem3 item) {
        grid.animateScaleUp(dragView, item, dragHelper);
    }

    @Override
    public final void onItemPressed(FavoriteItem3 item) {
        item.tap();
    }

    @Override
    public final void onDragStarted(Object item) {
        gridHelper.startDrag(item);
    }

    @Override
    public final void onDragMoved(Object value, float x, float y) {
        gridHelper.moveDrag(value, x, y);
    }

    @Override
    public final int getIndex() {
        return 1;
    }

    /**
     * Handled the same way as onItemTapped.
     */
    @Override
    public final void onItemReleased(View oldView, FavoriteItem3 item) {
        grid.animateScaleUp(oldView, item, dragHelper);
    }

    @Override
    public final void onDragExited(Object value) {
        DragScrollHelper gridHelper = this.gridHelper;
    }

    @Override
    public final void onDestroyView() {
        // dragHelper is used below without a null check, so onAttached must have run before this.
        EventBus.unregister(eventHandler);
        eventHandler = null;
        gridHelper = null;
        dragHelper.onBind(grid);
        dragHelper = null;
        if (grid != null) {
            // Detaches the adapter before the grid and scroll view references are dropped.
            grid.setGridAdapter((FavoritesGridAdapter) null);
        }
        grid = null;
        scrollView = null;
    }

    @Override
    public final void onDropped(Object value) {
        gridHelper.drop(value);
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final ScrollAwareHorizontalScrollView getScrollView() {
        return scrollView;
    }
}
