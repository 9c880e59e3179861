/*
 * A frame layout that opens and closes a sliding menu when the user drags along one edge. Touches
 * pass through onInterceptTouchEvent and onTouchEvent, which record the down point. They call
 * shouldStartDrag to decide once per gesture whether a move counts, and feed events to a
 * GestureDetector. The detector's listener, the dragger and the event handler read and write this
 * object's fields through the static accessors. applyMode calls into menuHelper, so menuHelper
 * must be set first. It fixes the drag edge and the behind view mode that the dragger and
 * isBehindScaled read.
 */
package com.opera.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

import unnamed.DeviceInfoUtils;
import unnamed.DragEdge;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.PageType;
import unnamed.SlidingEffect;
import unnamed.SlidingMenuDragger;
import unnamed.SlidingMenuEventHandler;
import unnamed.SlidingMenuGestureListener;
import unnamed.SlidingMenuListener;
import unnamed.SlidingMenuMode;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.TabMenuView;

public class SlidingMenuManager extends FrameLayout {
    /**
     * Built around this manager; applyMode sets its edge, and it settles and finishes drags for
     * slideTo and onTouchEvent.
     */
    final SlidingMenuDragger slidingDragger;
    public SlidingEffect menuDelegate;
    /**
     * Requested edge; getEffectiveMode maps LEFT_RIGHT and FORBID_DRAG to RIGHT before the value
     * reaches the dragger.
     */
    DragEdge slideMode;
    public final Canvas drawCanvas = new Canvas();
    private SlidingMenuMode behindMode;
    View behindView;

    private View tabMenuView;
    TabMenuView menuHelper;
    ImageView behindImageView;
    SlidingMenuListener menuListener;
    private final GestureDetector gestureDetector;
    private boolean gestureEnabled;
    /**
     * Read and written only through the static accessors.
     */
    private boolean gestureActive;
    /**
     * Set once a touch moves past touchSlop, so shouldStartDrag judges only the first move beyond
     * the slop; each ACTION_DOWN in onInterceptTouchEvent clears it.
     */
    private boolean gestureLocked;
    /**
     * Seven density-independent pixels converted to device pixels, e.g. 14 at a density of 2.0,
     * truncated toward zero.
     */
    private final int touchSlop;
    boolean dragEnabled;
    boolean menuOpen;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against the raw coordinates of
     * later moves.
     */
    private int downX;
    private int downY;
    private long touchTime;

    public SlidingMenuManager(Activity menuHelper, int mode) {
        this(menuHelper, null);
    }

    public SlidingMenuManager(Context context) {
        this(context, null);
    }

    public SlidingMenuManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenuManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        slidingDragger = new SlidingMenuDragger(this);
        gestureDetector = new GestureDetector(getContext(),
                new SlidingMenuGestureListener(this, (byte) 0));
        // With long press off, a finger held still never reports a long press to the listener.
        gestureDetector.setIsLongpressEnabled(false);
        gestureEnabled = true;
        touchSlop = (int) (7 * getResources().getDisplayMetrics().density);
    }

    // Static accessors used by the helper classes.

    public static long setTouchTime(SlidingMenuManager manager, long touchTime) {
        // Returns the stored value so the call can sit inside an expression.
        manager.touchTime = touchTime;
        return touchTime;
    }

    public static void applyModeFor(SlidingMenuManager manager) {
        manager.applyMode();
    }

    public static boolean setGestureEnabled(SlidingMenuManager manager, boolean gestureEnabled) {
        manager.gestureEnabled = gestureEnabled;
        return gestureEnabled;
    }

    public static boolean isGestureActive(SlidingMenuManager manager) {
        return manager.gestureActive;
    }

    public static boolean setGestureActive(SlidingMenuManager manager, boolean gestureActive) {
        manager.gestureActive = gestureActive;
        return gestureActive;
    }

    public static boolean isMenuOpen(SlidingMenuManager manager) {
        return manager.menuOpen;
    }

    public static SlidingMenuDragger getSlidingDragger(SlidingMenuManager manager) {
        return manager.slidingDragger;
    }

    public static TabMenuView getMenuHelper(SlidingMenuManager manager) {
        return manager.menuHelper;
    }

    public static DragEdge getSlideMode(SlidingMenuManager manager) {
        return manager.slideMode;
    }

    public static boolean isGestureEnabled(SlidingMenuManager manager) {
        return manager.gestureEnabled;
    }

    public static long getTouchTime(SlidingMenuManager manager) {
        return manager.touchTime;
    }

    public static boolean isDragEnabled(SlidingMenuManager manager) {
        return manager.dragEnabled;
    }

    public static SlidingMenuListener getMenuListener(SlidingMenuManager manager) {
        return manager.menuListener;
    }

    public static View getTabMenuView(SlidingMenuManager manager) {
        return manager.tabMenuView;
    }

    public static SlidingMenuMode getBehindMode(SlidingMenuManager manager) {
        return manager.behindMode;
    }

    public static View getBehindView(SlidingMenuManager manager) {
        return manager.behindView;
    }

    public static SlidingEffect getMenuDelegate(SlidingMenuManager manager) {
        return manager.menuDelegate;
    }

    public static boolean isBehindScaledFor(SlidingMenuManager manager) {
        return manager.isBehindScaled();
    }

    // Decides once per gesture, after the touch slop is passed, whether a move along the drag edge's axis starts a drag.
    private boolean shouldStartDrag(int x, int y) {
        boolean result = false;
        // No drag starts while the gesture is locked, while the menu content is not shown, or
        // while dragging is off on the dragger's manager.
        if (!gestureLocked && isShownBehind() && slidingDragger.menuManager.dragEnabled) {

            int absX = Math.abs(downX - x);
            int absY = Math.abs(downY - y);
            // Example with a slop of 14: down at (100,100) and a move to (104,103) stays inside
            // the slop and returns false without locking; a move to (120,105) locks and is judged.
            if (absX >= touchSlop || absY >= touchSlop) {
                gestureLocked = true;
                // For the side edges only a move whose horizontal part is at least as large as its
                // vertical part can start a drag. The TOP and BOTTOM edges check the vertical move below.
                if (absX >= absY || slidingDragger.edge == DragEdge.TOP
                        || slidingDragger.edge == DragEdge.BOTTOM) {
                    switch (slidingDragger.edge) {
                        case TOP: {
                            // Needs an upward move whose horizontal offset is under two thirds of
                            // the vertical offset.
                            result = (y < downY && Math.abs(x - downX) < (Math.abs(y - downY) << 1) / 3);
                        }
                        break;
                        // Mirror of TOP for a downward move: 30 down and 15 sideways gives 15 < 60
                        // / 3 = 20 and starts a drag, while 25 sideways does not.
                        case BOTTOM: {
                            result = (y > downY && Math.abs(x - downX) < (Math.abs(y - downY) << 1) / 3);
                        }
                        break;
                        // LEFT needs a leftward move; the default case covers RIGHT and needs a
                        // rightward move.
                        case LEFT: {
                            result = (x < downX);
                        }
                        break;
                        default: {
                            result = (x > downX);
                        }
                        break;
                    }
                }
            }
        }
        // True only on the move that locks the gesture; every later move in that gesture sees
        // gestureLocked and returns false.
        return result;
    }

    final void applyMode() {
        // Stores the edge, gives the effective edge to the dragger and the requested one to
        // menuHelper, then picks the behind mode: NON for TOP and BOTTOM, SCALE for the side
        // edges.
        DragEdge mode = DragEdge.BOTTOM;
        if (mode != DragEdge.LEFT && mode != DragEdge.RIGHT
                && mode != DragEdge.LEFT_RIGHT && mode != DragEdge.FORBID_DRAG && mode != DragEdge.TOP && mode != DragEdge.BOTTOM) {
            throw new IllegalStateException("SlidingMenuManager mode must be LEFT, RIGHT,"
                    + " LEFT_RIGHT, FORBID_DRAG or TOP or BOTTOM");
        } else {
            this.slideMode = mode;
            this.slidingDragger.edge = this.getEffectiveMode();
            this.menuHelper.setDragDirection(mode);
            SlidingMenuMode behind;
            if (this.getEffectiveMode() == DragEdge.TOP || this.getEffectiveMode() == DragEdge.BOTTOM) {
                behind = SlidingMenuMode.NON;
            } else {
                DeviceInfoUtils.isBetaBuild();
                behind = SlidingMenuMode.SCALE;
            }
            if (behind != SlidingMenuMode.NON && behind != SlidingMenuMode.SCALE) {
                throw new IllegalStateException("SlidingMenuManager behind view mode must be NON, SCALE");
            } else {
                this.behindMode = behind;
            }
        }
    }

    /**
     * Stores the flag, then settles with show true and no animation; like slideTo, it has no
     * effect while the menu content is hidden.
     */
    public final void setMenuOpen(boolean viewCount) {
        this.menuOpen = viewCount;
        this.slideTo(true, false);
    }

    public final void slideTo(boolean show, boolean animate) {
        // Calls made before menuHelper or its content view exists are dropped here.
        if (this.isShownBehind()) {
            this.slidingDragger.settle(show, animate);
        }
    }

    public final boolean isShownBehind() {
        // Uses View.isShown, which also needs every ancestor visible and the view attached.
        return menuHelper != null && this.menuHelper.getContentView() != null
                && this.menuHelper.getContentView().isShown();
    }

    public final boolean isBehindScaled() {
        // Scaling applies only when SCALE mode is chosen and a behind view has been assigned.
        return this.behindMode == SlidingMenuMode.SCALE && this.behindView != null;
    }

    final DragEdge getEffectiveMode() {
        return this.slideMode == DragEdge.LEFT_RIGHT || this.slideMode == DragEdge.FORBID_DRAG ?
                DragEdge.RIGHT : this.slideMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups return null when the inflated layout lacks the id.
        this.behindImageView = (ImageView) this.findViewById(R.id.tab_menu_slidingmenu_behindview);
        this.tabMenuView = this.findViewById(R.id.tab_menu_view);
        // Each inflation registers a new handler, delivered on the main thread.
        EventBus.register(new SlidingMenuEventHandler(this, (byte) 0), EventThread.Main);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled manager intercepts every touch, and onTouchEvent then consumes it, so
        // children receive nothing.
        if (!isEnabled()) {
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            this.downX = (int) ev.getRawX();
            this.downY = (int) ev.getRawY();
            this.gestureLocked = false;
            // While the menu content is hidden, the dragger decides from the raw point whether the
            // down is taken. While it is shown, the down goes to children first so they still
            // receive taps.
            return !this.isShownBehind() && this.slidingDragger.canStartDrag((int) ev.getRawX(), (int) ev.getRawY());
        } else {

            // An accepted move is copied, relabelled ACTION_DOWN and given to the detector, so the
            // detector's gesture starts where the drag was recognised; its result decides
            // interception.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && shouldStartDrag((int) ev.getRawX(), (int) ev.getRawY())) {

                MotionEvent fakeEv = MotionEvent.obtain(ev);
                fakeEv.setAction(MotionEvent.ACTION_DOWN);
                boolean realResult = gestureDetector.onTouchEvent(fakeEv);
                if (realResult) {
                    // Counted only when the detector consumed the replayed down.
                    StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, "gesture");
                }
                return realResult;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A down outside the padded area returns false, so the rest of that gesture is not
                // delivered here.
                int realView = (int) ev.getX();
                int realDiff = (int) ev.getY();
                Rect times = new Rect();
                times.left = this.getPaddingLeft();
                times.top = this.getPaddingTop();
                times.right = this.getWidth() - this.getPaddingRight();
                times.bottom = this.getHeight() - this.getPaddingBottom();

                if (!times.contains(realView, realDiff)) {
                    return false;
                }
            }

            boolean realView1 = gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Only the locking side effect matters here; the result is discarded.
                shouldStartDrag((int) ev.getRawX(), (int) ev.getRawY());
            }

            // An UP that the detector did not consume ends the drag at the release point with zero
            // velocity.
            if (ev.getAction() == MotionEvent.ACTION_UP && !realView1) {
                this.slidingDragger.finishDrag((int) ev.getRawX(), (int) ev.getRawY(), 0, 0);
            }
            return realView1;
        }
    }

}
