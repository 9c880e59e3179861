/*
 * Shows tab items from a tab adapter as one row (orientation 0, scrolled on X) or one column (any
 * other value, scrolled on Y), and keeps the scroll offset within the laid-out content. setItems
 * fills the adapter, and a data-set observer is registered on the adapter. populateViews rebuilds
 * one child per adapter position. onMeasure sums the children's sizes into contentSize, and
 * onLayout then centres the children, derives maxScroll and scrolls any pending selection into
 * view. Touches pass through a GestureDetector plus swipe and overscroll helpers, flings advance
 * step by step in continueFling, and a separate image view in the root view shows a bitmap copy of
 * a dragged tab.
 */
package com.opera.android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.FlingScroller;
import unnamed.ItemAnimContext;
import unnamed.ListDataObserver;
import unnamed.OnScrollEndListener;
import unnamed.OverScrollController;
import unnamed.ItemRemoveAction;
import unnamed.TabAnimEndListener;
import unnamed.TabGestureListener;
import unnamed.TabItem;
import unnamed.TabMenuAdapter;
import unnamed.TabMenuHolder;
import unnamed.TabRelayoutTask;
import unnamed.TabScrollUpdater;
import unnamed.TabSwipeController;
import unnamed.ViewHolder;
import unnamed.ViewUtils;

public class TabHVListView extends AdapterView {
    /**
     * Both interpolators are created once in the static block and handed out through the static
     * getters.
     */
    private static final LinearInterpolator linearInterpolator;
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;
    TabMenuAdapter adapter;
    TabContainer container;
    /**
     * 0 places children left to right and scrolls on X, and any other value stacks them top to
     * bottom and scrolls on Y.
     */
    int orientation;
    private final DataSetObserver dataObserver;
    /**
     * Computed as densityDpi / 160 * 0.25, so a 480 dpi screen gives 0.75.
     */
    private final float densityFactor;
    private final GestureDetector.OnGestureListener gestureListener;
    final TabSwipeController dragHelper;
    final OverScrollController dismissHelper;
    private final ItemAnimContext selectionScroller;
    final TabMenuHolder tabMenuHelper;
    private final FlingScroller flingScroller;
    private final GestureDetector gestureDetector;
    /**
     * While true, onLayout recomputes maxScroll from the laid-out content, and while false the
     * previous maxScroll is kept. Every ACTION_UP sets it back to true.
     */
    private boolean keepEndVisible;
    /**
     * Adapter index to scroll into view at the next layout, or -1 for none. setItems sets it, and
     * onLayout uses it and then clears it.
     */
    private int pendingSelection;
    /**
     * Stays true until the first onLayout, which then jumps to the container's current tab.
     */
    private boolean firstLayout;
    private final int itemDivider;
    private final int edgePadding;
    /**
     * Looked up in onAttachedToWindow, so it is null before attach and every drag method needs the
     * view attached first.
     */
    private ImageView dragView;
    private Bitmap dragBitmap;
    /**
     * Upper bound of the scroll offset on the active axis. It is clamped to at least 0 after
     * layout, and clampScroll keeps scrolling within [0, maxScroll].
     */
    private int maxScroll;
    /**
     * Set by onMeasure to the children's total size along the axis plus one divider between each
     * pair. onLayout uses it for centring.
     */
    private int contentSize;
    /**
     * Base size in pixels for the selection scroll margins. 0 means unset, and onLayout then fills
     * it from getItemScroll.
     */
    int scrollTarget;

    public TabHVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataObserver = new ListDataObserver(this);
        this.densityFactor = (float)this.getResources().getDisplayMetrics().densityDpi * 0.25F / 160.0F;
        this.gestureListener = new TabGestureListener(this);
        this.dragHelper = new TabSwipeController(this);
        this.dismissHelper = new OverScrollController(this);
        this.selectionScroller = new ItemAnimContext(this, (byte)0);
        this.tabMenuHelper = new TabMenuHolder(this, (byte)0);
        this.flingScroller = new FlingScroller(this.getContext());
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        this.keepEndVisible = true;
        this.pendingSelection = -1;
        this.firstLayout = true;
        this.itemDivider = this.getResources().getDimensionPixelSize(R.dimen.tab_item_divider_width);
        this.edgePadding = this.getResources().getDimensionPixelSize(R.dimen.tab_menu_list_padding);
        // With long press disabled, the detector never reports long presses, so presses are
        // handled only through the gesture listener's other callbacks.
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Adds the scroll offsets to turn the view-relative point into content coordinates. It then
     * returns the first child whose measured box contains that point, edges included, or -1. For
     * example, x = 10 with scrollX = 300 hits a child spanning 250–450.
     */
    public static int getChildIndexAt(TabHVListView listView, int x, int y) {
        int scrolledX = x + listView.getScrollX();
        int scrolledY = y + listView.getScrollY();

        for(int index = 0; index < listView.getChildCount(); ++index) {
            View child = listView.getChildAt(index);
            if (scrolledX >= child.getLeft() && scrolledX <= child.getLeft() + child.getMeasuredWidth() && scrolledY >= child.getTop() && scrolledY <= child.getTop() + child.getMeasuredHeight()) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Scrolls as little as needed so the child at this index, padded by startMargin before it and
     * endMargin after it, becomes fully visible. A positive duration animates the scroll and hands
     * the listener to the animator's end listener. Zero or less jumps at once and notifies the
     * listener here. An index outside the children only updates the adapter selection and
     * notifies.
     */
    final void scrollToChild(int position, int startMargin, int endMargin, int duration, OnScrollEndListener listener) {
        boolean done = false;
        this.adapter.updateSelection(position);
        View child;
        if (position >= 0 && position < this.getChildCount()) {
            child = this.getChildAt(position);
            if (this.orientation == 0) {
                // The padded start lies at or before the viewport start, so align it to the start.
                // For example, left 500, startMargin 40 and scrollX 600 scroll to 460.
                if (child.getLeft() - startMargin <= this.getScrollX()) {
                    if (duration > 0) {
                        this.animateScrollTo(true, child.getLeft() - startMargin, duration, listener);
                    } else {
                        this.stopFlingAndScroll(child.getLeft() - startMargin, child.getTop());
                        done = true;
                    }
                } else if (this.getScrollX() + this.getMeasuredWidth() <= child.getLeft() + child.getMeasuredWidth() + endMargin) {
                    if (duration > 0) {
                        this.animateScrollTo(true, child.getLeft() + child.getMeasuredWidth() + endMargin - this.getMeasuredWidth(), duration, listener);
                    } else {
                        this.stopFlingAndScroll(child.getLeft() + child.getMeasuredWidth() + endMargin - this.getMeasuredWidth(), child.getTop());
                        done = true;
                    }
                } else {
                    // The child is already fully visible, so nothing moves and the listener is
                    // told at once.
                    done = true;
                }
            } else if (child.getTop() - startMargin <= this.getScrollY()) {
                if (duration > 0) {
                    this.animateScrollTo(false, child.getTop() - startMargin, duration, listener);
                } else {
                    this.stopFlingAndScroll(child.getLeft(), child.getTop() - startMargin);
                    done = true;
                }
            } else if (this.getScrollY() + this.getMeasuredHeight() <= child.getTop() + child.getMeasuredHeight() + endMargin) {
                if (duration > 0) {
                    this.animateScrollTo(false, child.getTop() + child.getMeasuredHeight() + endMargin - this.getMeasuredHeight(), duration, listener);
                } else {
                    this.stopFlingAndScroll(child.getLeft(), child.getTop() + child.getMeasuredHeight() + endMargin - this.getMeasuredHeight());
                    done = true;
                }
            } else {
                done = true;
            }
        } else {
            done = true;
        }

        // Only the synchronous paths notify here, because the animated paths pass the listener to
        // the animator instead.
        if (done && listener != null) {
            listener.onScrollEnd();
            return;
        } else {
            return;
        }
    }

    public static void measureChildSize(View view, int size, boolean horizontal) {
        measureExactly(view, size, horizontal);
    }

    /**
     * Rebuilds every child from the adapter, one view per position, attaching each without
     * requesting a new layout. Existing children are removed only when the adapter has at least
     * one item, so an empty adapter leaves the current children in place.
     */
    public static void populateViews(TabHVListView listView) {
        int count = listView.adapter.getCount();
        if (count > 0) {
            listView.removeAllViewsInLayout();
        }

        for(int position = 0; position < count; ++position) {
            View itemView = listView.adapter.getView(position, (View)null, listView);
            LayoutParams params = itemView.getLayoutParams();
            LayoutParams layoutParams = params;
            if(params == null) {
                // A view without layout params gets wrap_content in both directions.
                layoutParams = new LayoutParams(-2, -2);
            }

            listView.addViewInLayout(itemView, -1, layoutParams, true);
            TabMenuAdapter tabAdapter = listView.adapter;
            // Each thumbnail is forced to the adapter's fixed bounds. When its measured size
            // differs, the item is re-measured with AT_MOST specs (Integer.MIN_VALUE) set to the
            // screen size.
            Rect bounds = TabMenuAdapter.getFixedBounds();
            int width = bounds.width();
            int height = bounds.height();
            ViewHolder holder = (ViewHolder)itemView.getTag();
            if(holder.thumbnailView.getMeasuredWidth() != width || holder.thumbnailView.getMeasuredHeight() != height) {
                TabMenuAdapter.setViewSize(holder.thumbnailView, width, height);
                // addViewInLayout has already set the parent, so this re-measure runs for every
                // item added above.
                if(itemView.getParent() != null) {
                    DisplayMetrics metrics = tabAdapter.context.getResources().getDisplayMetrics();
                    itemView.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(metrics.heightPixels, Integer.MIN_VALUE));
                }
            }

            // The pending selection is collapsed to zero size along the scroll axis while the list
            // is shown, and scrollTarget is seeded with the item size.
            if(listView.pendingSelection == position && listView.isShown()) {
                listView.scrollTarget = listView.getItemScroll();
                measureExactly(itemView, 0, listView.orientation == 0);
            }
        }

    }

    /**
     * Turns the list, its container and the container's tab menu together on or off.
     * animateScrollTo turns them off before its animation starts.
     */
    private void setContainerEnabled(boolean enabled) {
        this.setEnabled(enabled);
        TabContainer tabContainer = this.container;
        tabContainer.setEnabled(enabled);
        tabContainer.tabListener.setMenuEnabled(enabled);
    }

    /**
     * Animates the scroll from the current offset to target on the chosen axis. The duration
     * scales with distance relative to a quarter of the viewport and is capped at the given
     * duration. For example, with an 800 px width the quarter is 200, so a 100 px move at duration
     * 250 lasts 125 ms and a 400 px move is capped at 250 ms.
     */
    private void animateScrollTo(boolean horizontal, int target, int duration, OnScrollEndListener listener) {
        int start;
        if(horizontal) {
            start = this.getScrollX();
        } else {
            start = this.getScrollY();
        }

        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, target});
        int quarterSize;
        if(horizontal) {
            quarterSize = this.getMeasuredWidth() / 4;
        } else {
            quarterSize = this.getMeasuredHeight() / 4;
        }

        animator.setDuration((long)Math.min(duration, Math.abs(start - target) * duration / quarterSize));
        // Accelerates, so motion is slowest at the start and fastest on arrival.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new TabScrollUpdater(this, horizontal, animator));
        animator.addListener(new TabAnimEndListener(this, listener));
        this.setContainerEnabled(false);
        animator.start();
    }

    /**
     * Returns the value it stores, so callers can use it inside an expression.
     */
    public static boolean setKeepEndVisible(TabHVListView listView, boolean keep) {
        listView.keepEndVisible = keep;
        return keep;
    }

    public static ImageView getDragView(TabHVListView listView) {
        return listView.dragView;
    }

    /**
     * Re-measures the view in EXACTLY mode (1073741824). The size on the chosen axis is replaced
     * and the current measured size on the other axis is kept. For example, horizontal with size 0
     * turns a 300x200 view into 0x200.
     */
    private static void measureExactly(View view, int size, boolean horizontal) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if(horizontal) {
            width = size;
        } else {
            height = size;
        }

        view.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
    }

    public static void setContainerEnabledFor(TabHVListView listView, boolean enabled) {
        listView.setContainerEnabled(enabled);
    }

    /**
     * Stops any fling before clamping. The result is true when the requested offset was already
     * within range.
     */
    private boolean stopFlingAndScroll(int x, int y) {
        this.stopFling();
        return this.clampScroll(x, y);
    }

    public static boolean stopFlingAndScrollFor(TabHVListView listView, int x, int y) {
        return listView.stopFlingAndScroll(x, y);
    }

    public static TabMenuAdapter getTabAdapter(TabHVListView listView) {
        return listView.adapter;
    }

    /**
     * Clamps the offset on the active axis to [0, maxScroll], scrolls there and forces the other
     * axis to 0. Any clamping also stops the fling. For example, with maxScroll 500, 620 gives 500
     * and false, -30 gives 0 and false, and 200 gives true.
     */
    private boolean clampScroll(int x, int y) {
        boolean inRange;
        int scroll;
        if(this.orientation == 0) {
            if(x > this.maxScroll) {
                this.flingScroller.stop();
                scroll = this.maxScroll;
                inRange = false;
            } else {
                scroll = x;
                inRange = true;
            }

            if(scroll < 0) {
                this.flingScroller.stop();
                inRange = false;
                scroll = 0;
            }

            this.scrollTo(scroll, 0);
        } else {
            if(y > this.maxScroll) {
                this.flingScroller.stop();
                scroll = this.maxScroll;
                inRange = false;
            } else {
                scroll = y;
                inRange = true;
            }

            if(scroll < 0) {
                this.flingScroller.stop();
                inRange = false;
                scroll = 0;
            }

            this.scrollTo(0, scroll);
        }

        return inRange;
    }

    public static TabContainer getTabContainer(TabHVListView listView) {
        return listView.container;
    }

    public static int getOrientation(TabHVListView listView) {
        return listView.orientation;
    }

    public static LinearInterpolator getLinearInterpolator() {
        return linearInterpolator;
    }

    public static float getDensityFactor(TabHVListView listView) {
        return listView.densityFactor;
    }

    public static AccelerateDecelerateInterpolator getAccelerateInterpolator() {
        return accelerateDecelerateInterpolator;
    }

    /**
     * Returns the adapter's static tabWidth when its lastPosition is 0, and tabHeight otherwise.
     */
    final int getItemScroll() {
        TabMenuAdapter tabAdapter = this.adapter;
        int size;
        if(tabAdapter.lastPosition == 0) {
            size = TabMenuAdapter.tabWidth;
        } else {
            size = TabMenuAdapter.tabHeight;
        }

        return size;
    }

    public static TabSwipeController getDragHelper(TabHVListView listView) {
        return listView.dragHelper;
    }

    public static OverScrollController getDismissHelper(TabHVListView listView) {
        return listView.dismissHelper;
    }

    public static int getMaxScroll(TabHVListView listView) {
        return listView.maxScroll;
    }

    public static FlingScroller getFlingScroller(TabHVListView listView) {
        return listView.flingScroller;
    }

    public static int getScrollTarget(TabHVListView listView) {
        return listView.scrollTarget;
    }

    /**
     * Gives the view's position in the coordinates of the drag image's parent, so the floating
     * copy can be placed over the original.
     */
    public final Point getLocationInParent(View view) {
        return ViewUtils.getLocationInGroup(view, (ViewGroup)this.dragView.getParent());
    }

    /**
     * Alpha from 0 to 1 is scaled to an int from 0 to 255, so 0.5 becomes 127. API 16 and up go
     * through CommonUtils with that value.
     */
    public final void setDragAlpha(float alpha) {
        if(Build.VERSION.SDK_INT >= 16) {
            new CommonUtils(this.dragView, (int)(255.0F * alpha));
        } else {
            this.dragView.setAlpha((int)(alpha * 255.0F));
        }

    }

    /**
     * Places the drag image inside its FrameLayout by margins. Calling setLayoutParams again makes
     * the change take effect.
     */
    public final void setDragMargins(int leftMargin, int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.dragView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        this.dragView.setLayoutParams(layoutParams);
    }

    /**
     * pendingSelection becomes the index of selected in the new list, or -1 when it is absent. The
     * adapter's items are replaced and its thumbnail flags reset before it is notified. The
     * adapter selection then follows the container's current tab index, not pendingSelection. With
     * sync true, thumbnails around that tab are also preloaded.
     */
    public final void setItems(List<TabItem> items, boolean sync, TabItem selected) {
        this.pendingSelection = items.indexOf(selected);
        TabMenuAdapter tabAdapter = this.adapter;
        tabAdapter.items.clear();
        tabAdapter.items.addAll(items);
        tabAdapter.resetThumbnailFlags();
        this.adapter.notifyDataSetChanged();
        this.adapter.updateSelection(this.container.getCurrentTabIndex());
        if(sync) {
            this.syncContainer();
        }

    }

    /**
     * The observer is removed from the old adapter first, so only the new adapter can notify this
     * view. A null argument throws a NullPointerException on register.
     */
    public final void setTabAdapter(TabMenuAdapter tabAdapter) {
        if(this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }

        this.adapter = tabAdapter;
        this.adapter.registerDataSetObserver(this.dataObserver);
    }

    /**
     * Runs one fling step: it computes the scroller offset and reads the position on each axis. If
     * the position moved, it is clamped and applied, and a relayout task is posted while the
     * scroller is still running, so the fling keeps advancing frame by frame. The method always
     * returns true.
     */
    public final boolean continueFling() {
        FlingScroller fling = this.flingScroller;
        boolean moved;
        if(fling.scroller.isFinished()) {
            moved = false;
        } else {
            fling.scroller.computeScrollOffset();
            fling.current[0] = fling.getPosition(true);
            fling.current[1] = fling.getPosition(false);
            // Stop once the position no longer changes
            if(fling.current[0] == fling.target[0] && fling.current[1] == fling.target[1]) {
                fling.stop();
                moved = false;
            } else {
                moved = true;
            }
        }

        if(moved) {
            this.clampScroll(this.flingScroller.current[0], this.flingScroller.current[1]);
            if(!this.flingScroller.scroller.isFinished()) {
                this.post(new TabRelayoutTask(this));
            }
        }

        return true;
    }

    /**
     * Shows the floating copy and hides the original, so only the copy seems to move.
     * captureDragImage must run first to fill the image.
     */
    public final void beginDrag(View view) {
        this.dragView.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    public final boolean stopFling() {
        this.flingScroller.stop();
        return true;
    }

    final void syncContainer() {
        this.adapter.preloadRange(this.container.getCurrentTabIndex());
        this.adapter.updateSelection(this.container.getCurrentTabIndex());
    }

    /**
     * The drawing cache is copied into a new bitmap before the cache is disabled, because
     * disabling it destroys the cached bitmap. The image takes the bitmap's size, and gravity 51
     * (top-left) makes setDragMargins measure from the parent's top-left corner.
     */
    public final void captureDragImage(View view) {
        view.setDrawingCacheEnabled(true);
        this.dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        this.dragView.setImageBitmap(this.dragBitmap);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.dragView.getLayoutParams();
        layoutParams.width = this.dragBitmap.getWidth();
        layoutParams.height = this.dragBitmap.getHeight();
        layoutParams.gravity = 51;
    }

    /**
     * Undoes a drag: restores full alpha, hides the image and drops the bitmap reference.
     */
    public final void clearDragImage() {
        this.setDragAlpha(1.0F);
        this.dragView.setVisibility(View.GONE);
        this.dragView.setImageBitmap((Bitmap)null);
        this.dragBitmap = null;
    }

    public Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * The list keeps no selected view, so it always returns null.
     */
    public View getSelectedView() {
        return null;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.dragView = (ImageView)this.getRootView().findViewById(R.id.tab_menu_dragging_item);
    }

    /**
     * Lays the children out in adapter order with itemDivider between them, starting centred when
     * the content is smaller than the view and at edgePadding otherwise. For example, with padding
     * 16, divider 10, two 300 px children and a 500 px width, the centred start is -55, which
     * becomes 16. The children span 16–316 and 326–626, endSize is 636 - 10 + 16 = 642 and
     * maxScroll is 142.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.adapter != null) {
            int endSize;
            if (this.orientation == 0) {
                int childLeft = (this.getMeasuredWidth() - this.contentSize) / 2;
                if (childLeft < this.edgePadding) {
                    childLeft = this.edgePadding;
                }

                int topPadding = this.getPaddingTop();

                for (int index = 0; index < this.getChildCount(); ++index) {
                    View child = this.getChildAt(index);
                    int childWidth = child.getMeasuredWidth();
                    child.layout(childLeft, topPadding, childLeft + childWidth, topPadding + child.getMeasuredHeight());
                    childLeft += childWidth + this.itemDivider;
                }

                endSize = childLeft - this.itemDivider + this.edgePadding;
                if (endSize < 0) {
                    endSize = 0;
                }

                if (this.keepEndVisible) {
                    this.maxScroll = endSize - this.getWidth();
                }
            } else {
                int leftPadding = this.getPaddingLeft();
                int childTop = (this.getMeasuredHeight() - this.contentSize) / 2;
                if (childTop < this.edgePadding) {
                    childTop = this.edgePadding;
                }

                for (int index = 0; index < this.getChildCount(); ++index) {
                    View child = this.getChildAt(index);
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    child.layout(leftPadding, childTop, leftPadding + childWidth, childTop + childHeight);
                    childTop += childHeight + this.itemDivider;
                }

                endSize = childTop - this.itemDivider + this.edgePadding;
                if (endSize < 0) {
                    endSize = 0;
                }

                if (this.keepEndVisible) {
                    this.maxScroll = endSize - this.getHeight();
                }
            }

            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }

            // A pending selection scrolls into view over 250 ms with margins of scrollTarget / 2
            // and scrollTarget * 3 / 2. For example, a scrollTarget of 200 gives margins of 100
            // and 300, and ItemRemoveAction receives the index once the scroll ends.
            if (this.isShown()) {
                ItemAnimContext animContext = this.selectionScroller;
                int selection = this.pendingSelection;
                if (selection >= 0 && selection < animContext.listView.getChildCount()) {
                    if (animContext.listView.scrollTarget == 0) {
                        animContext.listView.scrollTarget = animContext.listView.getItemScroll();
                    }

                    animContext.listView.scrollToChild(selection, animContext.listView.scrollTarget / 2, animContext.listView.scrollTarget * 3 / 2, 250, new ItemRemoveAction(animContext, selection));
                }
            }

            // Cleared even when the list is hidden, so a pending selection applies to at most one
            // layout.
            this.pendingSelection = -1;
            // Re-clamps the current offset against the new maxScroll, for example after the
            // content shrinks.
            this.stopFlingAndScroll(this.getScrollX(), this.getScrollY());
        }

        super.onLayout(changed, left, top, right, bottom);
        // The first layout jumps without animation to the container's current tab. This happens
        // after super.onLayout so the children already have their positions.
        if (this.firstLayout) {
            this.firstLayout = false;
            this.setSelection(this.container.getCurrentTabIndex());
        }

    }

    /**
     * Uses the children's existing measured sizes rather than measuring them here. The main axis
     * is contentSize + 2 * edgePadding, and the cross axis is the largest child plus padding. A
     * non-positive result falls back to the spec sizes. Any size above the spec, or any EXACTLY
     * spec (1073741824), is replaced by the spec size. For example, three 200 px children, divider
     * 10 and padding 16 give 620 and then 652, and an AT_MOST spec of 600 trims that to 600.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if(this.orientation == 0) {
            int totalWidth = 0;
            int maxHeight = 0;

            for(int index = 0; index < this.getChildCount(); ++index) {
                View child = this.getChildAt(index);
                totalWidth += child.getMeasuredWidth() + this.itemDivider;
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }

            this.contentSize = totalWidth - this.itemDivider;
            width = this.contentSize + 2 * this.edgePadding;
            height = maxHeight + (this.getPaddingTop() + this.getPaddingBottom());
        } else {
            int totalHeight = 0;
            int maxWidth = 0;

            for(int index = 0; index < this.getChildCount(); ++index) {
                View child = this.getChildAt(index);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                totalHeight += child.getMeasuredHeight() + this.itemDivider;
            }

            this.contentSize = totalHeight - this.itemDivider;
            width = maxWidth + (this.getPaddingLeft() + this.getPaddingRight());
            height = this.contentSize + 2 * this.edgePadding;
        }

        if(width <= 0 || height <= 0) {
            height = heightSize;
            width = widthSize;
        }

        if(width > widthSize || widthMode == 1073741824) {
            width = widthSize;
        }

        if(height > heightSize || heightMode == 1073741824) {
            height = heightSize;
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * After each scroll of a shown list, finds the first child visible on screen and passes its
     * index to the adapter's preloadRange. If no child is visible, nothing is preloaded.
     */
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if(this.isShown()) {
            int index = 0;

            while(true) {
                if(index < this.getChildCount()) {
                    if(!ViewUtils.isVisibleOnScreen(this.getChildAt(index))) {
                        ++index;
                        continue;
                    }
                } else {
                    index = -1;
                }

                if(index != -1) {
                    this.adapter.preloadRange(index);
                }
                break;
            }

        }
    }

    /**
     * A disabled list, for example during an animated scroll, ignores touches and returns false.
     * On ACTION_CANCEL (3), the drag helper animates back and resets before the detector sees the
     * event. On ACTION_UP (1), the pressed state clears and keepEndVisible is restored. If the
     * detector did not consume the event, the drag helper gets a release with zero velocity, and
     * any overscroll offset then settles.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if(this.isEnabled()) {
            if(event.getAction() == 3) {
                this.dragHelper.animateBack();
                this.dragHelper.setPressedState(false);
                this.dragHelper.reset();
            }

            handled = this.gestureDetector.onTouchEvent(event);
            if(event.getAction() == 1) {
                this.dragHelper.setPressedState(false);
                this.keepEndVisible = true;
                if(!handled) {
                    this.dragHelper.onRelease((int)event.getRawX(), (int)event.getRawY(), 0.0F, 0.0F);
                    if(this.dismissHelper.hasOffset()) {
                        this.dismissHelper.settle();
                        return handled;
                    }
                }
            }
        }

        return handled;
    }

    public void setAdapter(Adapter adapter) {
        this.setTabAdapter((TabMenuAdapter)adapter);
    }

    /**
     * Left empty, so the list itself never enters the pressed state.
     */
    public void setPressed(boolean pressed) {
    }

    /**
     * Jumps to the child at once, with edgePadding as both margins and no listener.
     */
    public void setSelection(int position) {
        this.scrollToChild(position, this.edgePadding, this.edgePadding, 0, (OnScrollEndListener)null);
    }

    static {
        linearInterpolator = new LinearInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    }
}
