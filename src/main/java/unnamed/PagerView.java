/*
 * Shows the adapter's pages in a row, each exactly one client width wide, so a scroll x divided by
 * that width gives the page in view. populate limits the items list to the current page and
 * offscreenPageLimit pages on each side, instantiating and destroying pages through the adapter.
 * Children are matched to items by isViewFromObject. A drag moves the scroll with the finger; on
 * release determineTargetPage picks a page, and smoothScrollTo starts the settle that
 * computeScroll runs frame by frame. completeScroll then repopulates, and a PageChangeListener
 * hears scroll positions, scroll states and selections.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the pages of a PagerAdapter side by side, one page wide, and lets the user swipe between
 * them. Only the current page and its neighbours are kept as children; the adapter destroys the
 * others.
 */
public class PagerView extends ViewGroup implements PagerHost {
    public static final int[] LAYOUT_ATTRS = {
            android.R.attr.layout_gravity
    };

    /** Scroll states passed to onPageScrollStateChanged. */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /** Pages kept on each side of the current one until offscreenPageLimit is changed. */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * Upper bound in ms on any settle animation, whatever its distance or speed.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /** In dp; a shorter swipe never flings. */
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    /** In dp per second. */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * activePointerId when no finger is tracked; resetTouch sets it back to this.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * The order items are kept in after each change; performDrag and determineTargetPage read the
     * first and last entries as the bounds of the held pages.
     */
    private static final ItemPositionComparator ITEM_ORDER = new ItemPositionComparator();

    public PagerAdapter adapter;
    /**
     * The selected page. populate assigns it even when it then returns early, so while a swipe
     * settles it can be ahead of the pages actually held.
     */
    public int currentItem;
    /** Pages kept on each side of the current one. */
    int offscreenPageLimit = OFFSCREEN_PAGES;

    /**
     * One entry per page held from the adapter, with its position, adapter object and offset in
     * page widths.
     */
    private final ArrayList<PageItemInfo> items = new ArrayList<PageItemInfo>();
    /**
     * Run by completeScroll, either at once or on the next animation frame, once a settle ends; it
     * is removed on detach.
     */
    private final Runnable populateRunnable = new PopulateRunnable(this);
    private AdapterDataObserver observer;
    private PageChangeListener pageChangeListener;
    private Scroller scroller;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True only while onMeasure runs populate, so pages added or removed then go through
     * addViewInLayout and removeViewInLayout, which do not request another layout.
     */
    private boolean inLayout;
    /**
     * True until onLayout has run since attach or setAdapter; while it is set, setCurrentItem only
     * records the item and the layout jumps to it.
     */
    private boolean firstLayout = true;
    /** Set when a swipe ends, so the pages around the new item are made once it settles. */
    private boolean populatePending;

    private boolean dragging;
    private boolean unableToDrag;
    private float lastMotionX;
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;

    public PagerView(Context context) {
        super(context);
        init();
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final Context context = getContext();
        // DecelerateInterpolator(2.5f) makes a settle start fast and ease into the page.
        scroller = new Scroller(context, new DecelerateInterpolator(2.5f));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        // The fling thresholds are in dp and are scaled here by density: at density 2 a fling
        // needs 800 px/s and a 50 px swipe.
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        setAccessibilityDelegate(new PagerAccessibilityDelegate(this));
    }

    /**
     * Run once a settle has ended, before the pages around the current one are made again.
     */
    static void prepareForPopulate(PagerView pager) {
        // The listener hears idle only if the state was something else.
        pager.setScrollState(SCROLL_STATE_IDLE);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter's pages are torn down first: every held item is destroyed, the children
        // are removed and the position goes back to page 0.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            for (PageItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.item);
            }
            items.clear();
            removeAllViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new AdapterDataObserver(this, (byte) 0);
            }
            adapter.registerDataSetObserver(observer);
            populatePending = false;
            // A pager already laid out populates at once, and otherwise the pending layout does
            // it. firstLayout is raised either way, so the next onLayout jumps to currentItem
            // without animating.
            final boolean wasFirstLayout = firstLayout;
            firstLayout = true;
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    /** A page indicator's listener gets the page changes when it is a PageChangeListener. */
    @Override
    public void setPageListener(PageListener2 listener) {
        setOnPageChangeListener(listener instanceof PageChangeListener ? (PageChangeListener) listener : null);
    }

    @Override
    public int getPageCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getCurrentPage() {
        return currentItem;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        // Clearing populatePending lets the populate inside setCurrentItemInternal run even while
        // a swipe is settling.
        populatePending = false;
        // Animates only once the pager has been laid out; before that, the first layout jumps
        // straight to the item.
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        populatePending = false;
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    /**
     * always forces the move even to the same item, which dataSetChanged and the end of a swipe
     * need so that pages are repopulated and the settle runs.
     */
    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // A repeat of the same item still passes while nothing is held, so the first call
        // populates.
        if (!always && currentItem == item && items.size() != 0) {
            return;
        }
        // Out-of-range items are clamped: with 5 pages, -2 becomes 0 and 9 becomes 4.
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        // onPageSelected fires only when the item actually changes.
        final boolean dispatchSelected = currentItem != item;
        if (firstLayout) {
            // Not laid out yet: the first layout scrolls to the item.
            currentItem = item;
            if (dispatchSelected && pageChangeListener != null) {
                pageChangeListener.onPageSelected(item);
            }
            requestLayout();
        } else {
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Page n starts at n client widths: with a 1080 px client, page 2 is at x 2160.
        final int destX = getClientWidth() * item;
        if (smoothScroll) {
            // Smooth: the selection is announced at once, and the end of the settle repopulates
            // through completeScroll.
            smoothScrollTo(destX, velocity);
            if (dispatchSelected && pageChangeListener != null) {
                pageChangeListener.onPageSelected(item);
            }
        } else {
            if (dispatchSelected && pageChangeListener != null) {
                pageChangeListener.onPageSelected(item);
            }
            // Instant: completeScroll(false) ends any running settle and repopulates synchronously
            // before the jump.
            completeScroll(false);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    /**
     * Called by the adapter's observer: moves, drops and adds pages as the adapter now says.
     */
    void dataSetChanged() {
        final int count = adapter.getCount();
        // This starts true when fewer pages are held than the window allows and the adapter has
        // more. For example, with limit 1, 1 page held and a count of 3.
        boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < count;
        int newCurrentItem = currentItem;
        for (int i = 0; i < items.size(); i++) {
            final PageItemInfo ii = items.get(i);
            final int newPos = adapter.getItemPosition(ii.item);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            // A page gone from the data is destroyed. If it was the current page, the index is
            // clamped to the new count: on page 3 of 4, removing it leaves count 3 and moves to
            // page 2.
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                // Stepping back keeps the loop on the entry that slid into this slot.
                i--;
                adapter.destroyItem(this, ii.position, ii.item);
                needPopulate = true;
                if (currentItem == ii.position) {
                    newCurrentItem = Math.max(0, Math.min(currentItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                // A moved current page carries the selection to its new position.
                if (ii.position == currentItem) {
                    newCurrentItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        Collections.sort(items, ITEM_ORDER);
        if (needPopulate) {
            // always is true so that an unchanged index still repopulates; false means no
            // animation.
            setCurrentItemInternal(newCurrentItem, false, true, 0);
            requestLayout();
        }
    }

    void populate() {
        populate(currentItem);
    }

    /**
     * With offscreenPageLimit 1 and 5 pages, current page 0 keeps pages 0 and 1, and current page
     * 3 keeps pages 2 to 4.
     */
    private void populate(int newCurrentItem) {
        currentItem = newCurrentItem;
        if (adapter == null || populatePending) {
            // While a swipe settles, the pages are kept until it ends.
            return;
        }
        final int count = adapter.getCount();
        final int start = Math.max(0, currentItem - offscreenPageLimit);
        final int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        // Walks backwards so that removing entries skips none.
        for (int i = items.size() - 1; i >= 0; i--) {
            final PageItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            }
        }
        for (int position = start; position <= end; position++) {
            // Only missing positions are instantiated, so a page already held keeps its adapter
            // object.
            if (infoForPosition(position) == null) {
                final PageItemInfo ii = new PageItemInfo();
                ii.position = position;
                ii.item = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, ITEM_ORDER);
        // Each page is one width wide, and its offset equals its position; onLayout and
        // performDrag turn offsets into pixels.
        for (PageItemInfo ii : items) {
            ii.weight = 1.0f;
            ii.offset = ii.position;
        }
        // Copies weight and position into the layout params of the children that match a held
        // item; other children are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            final PageItemInfo ii = infoForChild(child);
            if (ii != null) {
                lp.weight = ii.weight;
                lp.childIndex = ii.position;
            }
        }
    }

    private PageItemInfo infoForPosition(int position) {
        for (PageItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private PageItemInfo infoForChild(View child) {
        for (PageItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.item)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Width minus horizontal padding. It is zero before the first measure, which pageScrolled and
     * smoothScrollTo guard against.
     */
    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setScrollState(int newState) {
        // A repeated state is not reported twice.
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    private void pageScrolled(int xpos) {
        final int width = getClientWidth();
        if (width <= 0 || items.isEmpty()) {
            return;
        }
        // Splits a scroll x into page and offset: width 1000 and x 2350 give page 2, offset 0.35
        // and 350 px.
        final int position = xpos / width;
        final int offsetPixels = xpos - position * width;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        // Nothing is animated without children. When the pager is already at x, it finishes at
        // once: completeScroll, populate and the idle state.
        if (getChildCount() == 0) {
            return;
        }
        final int sx = getScrollX();
        final int dx = x - sx;
        if (dx == 0) {
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int width = Math.max(1, getClientWidth());
        velocity = Math.abs(velocity);
        // Example: dx 800, width 1000 and velocity 2000 px/s give 4 × round(1000 × 0.4) = 1600 ms,
        // capped to 600. With no velocity, dx 2000 gives (2 + 1) × 100 = 300 ms.
        int duration;
        if (velocity > 0) {
            // Fast enough to keep up with the finger's speed: 4 ms per 1000 px/s of distance.
            duration = 4 * Math.round(1000 * Math.abs((float) Math.min(Math.abs(dx), width) / velocity));
        } else {
            // 100 ms per page, plus 100 ms.
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        // Marking every item makes completeScroll repopulate when the settle ends, even when it is
        // called outside the settling state.
        for (PageItemInfo ii : items) {
            ii.scrolling = true;
        }
        scroller.startScroll(sx, 0, dx, 0, duration);
        // The frames then come from computeScroll.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another frame. Once the
        // scroller is done, completeScroll(true) posts the repopulation.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int x = scroller.getCurrX();
            if (oldX != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postInvalidateOnAnimation();
            return;
        }
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        // A settle still running is cut short at its final position, and that position is applied.
        boolean needPopulate = scrollState == SCROLL_STATE_SETTLING;
        if (needPopulate) {
            scroller.abortAnimation();
            final int oldX = getScrollX();
            final int x = scroller.getCurrX();
            if (oldX != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
        }
        // Any pending populate from a swipe is released here.
        populatePending = false;
        for (PageItemInfo ii : items) {
            if (ii.scrolling) {
                needPopulate = true;
                ii.scrolling = false;
            }
        }
        if (needPopulate) {
            if (postEvents) {
                // postEvents chooses between the next animation frame, as from computeScroll, and
                // running now, as from touch or an instant jump.
                postOnAnimation(populateRunnable);
            } else {
                populateRunnable.run();
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null || items.isEmpty()) {
            return false;
        }
        final int width = getClientWidth();
        final int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            // Judged against the whole adapter range, pages 0 to count - 1, not just the held
            // pages.
            return scrollX < width * (adapter.getCount() - 1);
        }
        return false;
    }

    /**
     * Whether a child under (x, y) can itself scroll by dx, so the gesture is left to it.
     */
    private boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            // Children are tried from the top of the drawing order down. The point is shifted into
            // each child's coordinates by the parent's scroll and the child's left and top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                                y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // checkV is false for the pager itself, so only its descendants can claim the gesture. A
        // finger moving right (dx > 0) asks whether the view can scroll left.
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Up or cancel resets the gesture. After that, once dragging, the pager keeps every event,
        // and once unableToDrag, it leaves the rest of the gesture to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (dragging) {
                return true;
            }
            if (unableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                final int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                final float x = ev.getX(index);
                final float dx = x - lastMotionX;
                final float xDiff = Math.abs(dx);
                final float y = ev.getY(index);
                final float yDiff = Math.abs(y - initialMotionY);
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                    // A child can scroll this way; the gesture is its own.
                    lastMotionX = x;
                    lastMotionY = y;
                    unableToDrag = true;
                    return false;
                }
                // A drag needs more than touchSlop sideways and more than twice as much sideways
                // as vertical movement. Vertical movement past the slop gives the gesture away.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    startDrag(dx, y);
                } else if (yDiff > touchSlop) {
                    unableToDrag = true;
                }
                if (dragging) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                unableToDrag = false;
                scroller.computeScrollOffset();
                // A finger landing on a page still settling more than touchSlop from its end
                // catches it and starts a drag at once; otherwise any settle is finished.
                if (scrollState == SCROLL_STATE_SETTLING
                        && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > touchSlop) {
                    // Catch a settling page under the finger.
                    scroller.abortAnimation();
                    populatePending = false;
                    populate();
                    dragging = true;
                    requestParentDisallowInterceptTouchEvent();
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    completeScroll(false);
                    dragging = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // The tracker sees the gesture from its down event, so the velocity at release covers the
        // whole gesture.
        trackVelocity(ev);
        // Returning true takes the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without pages, the pager consumes nothing.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down here stops any settle and repopulates around currentItem.
                scroller.abortAnimation();
                populatePending = false;
                populate();
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                final float x = ev.getX(index);
                if (!dragging) {
                    final float xDiff = Math.abs(x - lastMotionX);
                    final float yDiff = Math.abs(ev.getY(index) - lastMotionY);
                    // Here a drag starts on any movement past the slop that is more horizontal
                    // than vertical, a looser test than the one in interception.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        startDrag(x - initialMotionX, ev.getY(index));
                    }
                }
                if (dragging) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in px per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    final int velocity = (int) velocityTracker.getXVelocity(activePointerId);
                    // populatePending holds back populate, keeping the pages held now, until the
                    // settle to the target page completes.
                    populatePending = true;
                    final int width = Math.max(1, getClientWidth());
                    final int scrollX = getScrollX();
                    final int page = scrollX / width;
                    final float pageOffset = (float) (scrollX - page * width) / width;
                    final int index = ev.findPointerIndex(activePointerId);
                    // When the active pointer is missing from the event, the last known x gives
                    // the swipe distance.
                    final float x = index >= 0 ? ev.getX(index) : lastMotionX;
                    final int totalDelta = (int) (x - initialMotionX);
                    setCurrentItemInternal(determineTargetPage(page, pageOffset, velocity, totalDelta),
                            true, true, velocity);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag slides back to the current page without a selection event.
                    scrollToItem(currentItem, true, 0, false);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger takes over the drag from its own x.
                final int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                final int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    lastMotionX = ev.getX(index);
                }
                break;
        }
        return true;
    }

    private void startDrag(float dx, float y) {
        dragging = true;
        requestParentDisallowInterceptTouchEvent();
        setScrollState(SCROLL_STATE_DRAGGING);
        // lastMotionX is moved touchSlop from the down point toward the motion. The page then
        // moves only by the distance beyond the slop instead of jumping by it.
        lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
        lastMotionY = y;
    }

    private void requestParentDisallowInterceptTouchEvent() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Scrolls with the finger, within the pages that are kept.
     */
    private void performDrag(float x) {
        // The page moves against the finger: a finger moving left by 30 px scrolls right by 30 px.
        final float deltaX = lastMotionX - x;
        lastMotionX = x;
        float scrollX = getScrollX() + deltaX;
        final int width = getClientWidth();
        if (!items.isEmpty()) {
            // The bounds are the first and last held pages: with pages 1 to 3 held and width 1000,
            // x stays within 1000 to 3000.
            final float leftBound = width * items.get(0).offset;
            final float rightBound = width * items.get(items.size() - 1).offset;
            scrollX = Math.max(leftBound, Math.min(scrollX, rightBound));
        }
        // The fraction lost to the int scroll stays in lastMotionX.
        lastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    /**
     * A fling goes one page in its direction; otherwise the page settles where more than 60% (40%
     * when going back) of it shows.
     */
    private int determineTargetPage(int page, float pageOffset, int velocity, int deltaX) {
        int target;
        // A fling needs both a swipe longer than flingDistance and a speed above minimumVelocity.
        // A finger moving right (positive velocity) lands on page, the one starting left of the
        // view, and otherwise on page + 1.
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            target = velocity > 0 ? page : page + 1;
        } else {
            // From current page 2: page 2 with offset 0.7 gives int(3.1) = 3, page 1 with offset
            // 0.3 gives int(1.9) = 1, and page 1 with offset 0.5 gives int(2.1) = 2.
            final float truncator = page >= currentItem ? 0.4f : 0.6f;
            target = (int) (page + pageOffset + truncator);
        }
        // The target is clamped to the held pages.
        if (!items.isEmpty()) {
            target = Math.max(items.get(0).position,
                    Math.min(target, items.get(items.size() - 1).position));
        }
        return target;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        // When the tracked finger lifts, the other of the first two pointers takes over, and the
        // velocity restarts from it.
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        dragging = false;
        unableToDrag = false;
        activePointerId = INVALID_POINTER;
        if (velocityTracker != null) {
            // The tracker is recycled, so the next gesture obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached pager jumps to currentItem on its next layout.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a posted repopulation and stops any settle, so neither runs after detach.
        removeCallbacks(populateRunnable);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the size its parent offers; the default of 0 applies only to an
        // unspecified spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Populating inside measure lets pages the adapter adds join this pass.
        inLayout = true;
        populate();
        inLayout = false;
        // Every page is measured exactly to the client area.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(getClientWidth(), MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                ((PagerLayoutParams) child.getLayoutParams()).needsMeasure = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Keeps the current page in view when the width changes, as on rotation.
            completeScroll(false);
            // For example, on page 2 with the client width turning from 1080 to 1920, x jumps from
            // 2160 to 3840.
            scrollTo((w - getPaddingLeft() - getPaddingRight()) * currentItem, getScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childWidth = r - l - getPaddingLeft() - getPaddingRight();
        final int childHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final PageItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            final PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            // A child still flagged here was added after the measure loop ran, so it is measured
            // now.
            if (lp.needsMeasure) {
                // Added during this layout pass, after onMeasure.
                lp.needsMeasure = false;
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
            // A page sits at its offset times the client width: offset 3 at width 1000 puts its
            // left edge at 3000 plus the left padding.
            final int childLeft = getPaddingLeft() + (int) (childWidth * ii.offset);
            final int childTop = getPaddingTop();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        // The first layout after attach or setAdapter jumps straight to currentItem, as there was
        // no earlier position to scroll from.
        if (firstLayout) {
            scrollToItem(currentItem, false, 0, false);
        }
        firstLayout = false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Params of another type are swapped for fresh PagerLayoutParams, dropping their values.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        // Pages added while populate runs inside onMeasure skip the layout request and are
        // flagged, and the measure loop or onLayout clears the flag by measuring them.
        if (inLayout) {
            ((PagerLayoutParams) params).needsMeasure = true;
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        // Removal during that populate likewise skips the layout request.
        if (inLayout) {
            removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only PagerLayoutParams pass, so addView converts anything else.
        return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Attributes from XML are read into PagerLayoutParams.
        return new PagerLayoutParams(getContext(), attrs);
    }
}
