/*
 * Hosts the start page pager under a header that slides up as pages scroll, and keeps the header
 * position, page scroll positions and scroll events in step. The header offset runs from 0 to
 * getScrollRange(), which is the header height minus the action bar height in portrait and 0 in
 * landscape. layoutHeader, notifyScroll and getPendingOffset all clamp into that range.
 * onFinishInflate must run first, since it reads dimensions and finds the pager and header.
 * scrollNotifier must be set before attach, because attach and configuration changes push the
 * target offset into it. settleTo moves the header and, in portrait, may animate the current page
 * to the fully scrolled position.
 */
package com.opera.android.startpage;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.DualScroller;
import unnamed.ScrollAwareHorizontalScrollView;
import unnamed.CommonUtils;
import unnamed.NightModeListener;
import unnamed.StartPageAdapter;
import unnamed.StartPageEventReceiver;
import unnamed.StartPageItem;
import unnamed.StartPagePager;
import unnamed.DimmerListener;
import unnamed.DimmerCallback;
import unnamed.EventBus;
import unnamed.SwipeNavigationGesture;
import unnamed.ViewUtils;
import unnamed.StartPageUpdateEvent;
import unnamed.StartPageUpdateType;
import unnamed.StartPageScrolledEvent;
import unnamed.HeaderLayoutEvent;

/**
 * Container view for start page.
 */
public class StartPageContainerView extends FrameLayout implements NightModeListener {

    /**
     * Found by id in onFinishInflate and laid out over the full bounds.
     */
    public StartPagePager viewPager;

    /**
     * Not assigned in this class. Each notifyScroll passes the offset to its items, and it
     * supplies the view for the pager's current item.
     */
    public StartPageAdapter scrollNotifier;

    /** Action bar's header, if any. */
    private View header;

    private View headerBackground;

    /**
     * Read from resources. settleTo considers snapping a page only once headerOffset is within
     * this many pixels of the full range.
     */
    public int transformTop;

    private int actionBarHeight;

    /**
     * Height of the header.
     */
    private int headerHeight;

    public boolean landscape;

    /**
     * {@inheritDoc}
     */
    public StartPageContainerView(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public StartPageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static getters expose private fields, and each of them dereferences the view it is
     * given.
     */
    public static boolean isPagerHidden(StartPageContainerView view) {
        return view.pagerHidden;
    }

    public static Animator getOffsetAnimator(StartPageContainerView view) {
        return view.offsetAnimator;
    }

    public static View getHeaderBackground(StartPageContainerView view) {
        return view.headerBackground;
    }

    /**
     * Registered with the event bus on attach and unregistered on detach.
     */
    private final StartPageEventReceiver eventListener = new StartPageEventReceiver(this, (byte) 0);

    /**
     * Stays true until the first attach settles the header at 0 and posts an UPDATE event.
     */
    private boolean firstAttach = true;

    /** Whether the view was attached once and laid its header out. */
    public final boolean isInitialized() {
        return !firstAttach;
    }

    /**
     * Moves the header to the given offset and lets the current page settle its scroll.
     */
    private void settleTo(int offset) {
        // headerOffset is stored clamped, but layoutHeader and notifyScroll receive the raw offset
        // and clamp it themselves.
        headerOffset = CommonUtils.clampInt(0, offset, getScrollRange());
        layoutHeader(offset);
        notifyScroll(offset);
        EventBus.post(new StartPageScrolledEvent());

        ScrollAwareHorizontalScrollView pageView = getCurrentPageView();
        if (pageView != null) {
            // Example: with a 100px range and transformTop 30, snapping is considered once
            // headerOffset reaches 70.
            int snapThreshold = getScrollRange() - transformTop;
            // Snapping happens only in portrait, with the pager shown, when the header is short of
            // the range and the page's touch has been released.
            if (!landscape && !pagerHidden && !isAtTarget() && headerOffset >= snapThreshold
                    && pageView.touchReleased) {
                // A detached page is moved straight to the full range instead of being animated.
                if (!ViewUtils.isAttached(pageView)) {
                    pageView.scrollTo(pageView.getScrollX(), getScrollRange());
                    return;
                }
                int scrollRange = getScrollRange();
                // If a running animation already ends at the range, it is left alone rather than
                // restarted.
                if (!pageView.scrollerState.isFinished()
                        && pageView.scrollerState.verticalScroller.finalValue == scrollRange) {
                    return;
                }
                float velocity;
                // The speed comes from the running dual scroller as the magnitude of its x and y
                // velocities; for example, 300 and 400 give 500. Otherwise it is read reflectively
                // from the page's scroller, and failing that it is 0.
                if (!pageView.scrollerState.isFinished()) {
                    DualScroller scroller = pageView.scrollerState;
                    float velocityXSquared = scroller.horizontalScroller.currentVelocity * scroller.horizontalScroller.currentVelocity;
                    float velocityY = scroller.verticalScroller.currentVelocity;
                    velocity = (float) Math.sqrt(scroller.verticalScroller.currentVelocity * velocityY + velocityXSquared);
                } else if (pageView.scroller != null) {
                    // Any result from getCurrVelocity that is not a Float counts as 0.
                    Object result = CommonUtils.invokeMethod(pageView.scroller, "getCurrVelocity", null, new Object[0]);
                    if (result instanceof Float) {
                        velocity = (Float) result;
                    } else {
                        velocity = 0.0F;
                    }
                } else {
                    velocity = 0.0F;
                }
                int speed = (int) velocity;
                // Below a speed of 3000, the page is animated to the full range at that speed.
                // Faster flings start no snap and reach the stop step below.
                if (speed < 3000) {
                    int target = getScrollRange();
                    // A running scroller on the page is aborted before the dual scroller takes
                    // over the motion.
                    if (pageView.scroller != null) {
                        Object finished = CommonUtils.invokeMethod(pageView.scroller, "isFinished", null, new Object[0]);
                        if (finished instanceof Boolean && !(Boolean) finished) {
                            CommonUtils.invokeMethod(pageView.scroller, "abortAnimation", null, new Object[0]);
                        }
                    }
                    DualScroller scroller = pageView.scrollerState;
                    int scrollX = pageView.getScrollX();
                    int scrollY = pageView.getScrollY();
                    // The distance is measured from scrollY, as it is applied to the y
                    // scroller.
                    int distance = target - scrollY;
                    // The horizontal scroller is given a distance of 0 from the current x.
                    scroller.horizontalScroller.startScroll(scrollX, 0, 0);
                    scroller.verticalScroller.startScroll(scrollY, distance, speed);
                    // postInvalidateOnAnimation exists from API 16 on; older versions redraw
                    // through invalidate instead.
                    if (Build.VERSION.SDK_INT >= 16) {
                        pageView.postInvalidateOnAnimation();
                        return;
                    }
                    pageView.invalidate();
                    return;
                }
            }
            if (!pageView.scrollerState.isFinished()) {
                pageView.scrollerState.stopScrolling();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.register(eventListener);

        // Orientation has to be set before the target offset is pushed, because getTargetOffset
        // depends on it.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        scrollNotifier.setTargetOffset(getTargetOffset());

        if (firstAttach) {
            settleTo(0);
            EventBus.post(new StartPageUpdateEvent(StartPageUpdateType.UPDATE));
            firstAttach = false;
        }
    }

    /**
     * Returns the target offset for the current orientation.
     *
     * @return the target offset
     */
    public final int getTargetOffset() {
        // Landscape uses expandedOffset, which is 0. Portrait uses collapsedOffset, which equals
        // headerScrollRange.
        return landscape ? expandedOffset : collapsedOffset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        scrollNotifier.setTargetOffset(getTargetOffset());

        if (offsetAnimator != null) {
            // A running offset animation is ended before the new orientation's settling and
            // events.
            offsetAnimator.end();
        }

        if (pagerHidden) {
            // While hidden, settle at the full scroll range
            settleTo(getScrollRange());
        }

        EventBus.post(new StartPageScrolledEvent());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventListener);
    }

    private int headerScrollRange;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (StartPagePager) findViewById(R.id.start_page_view_pager);

        ViewStub headerStub = (ViewStub) findViewById(R.id.start_page_header_stub);
        // The stub is inflated once, and the view it yields is the header that layoutHeader moves.
        header = headerStub.inflate();
        headerBackground = findViewById(R.id.start_page_header_background);

        // Calculate our scroll ranges and transitions
        Resources resources = getResources();
        transformTop = resources.getDimensionPixelSize(R.dimen.action_bar_transform_top);
        actionBarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height);
        headerHeight = resources.getDimensionPixelSize(R.dimen.startpage_header_height);
        // Example: a 150px header over a 50px action bar gives a 100px range for the header to
        // slide.
        headerScrollRange = headerHeight - actionBarHeight;

        headerOffset = 0;
        expandedOffset = 0;
        // landscape still has its initial false value here, so getScrollRange returns
        // headerScrollRange.
        collapsedOffset = expandedOffset + getScrollRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swipe gesture gets the first claim on every touch, ahead of the frame layout's own
        // interception.
        if (SwipeNavigationGesture.instance.onTouchEvent(ev, this)) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Position the header for the current offset
        layoutHeader(headerOffset);

        // The pager and the header background take the full size
        viewPager.layout(l, t, r, b);

        if (headerBackground != null) {
            headerBackground.layout(l, t, r, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwipeNavigationGesture.instance.onTouchEvent(event, this)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Example with a 100px range, 50px action bar and 150px header: offset 0 places the header at
     * 0 to 150, and offset 100 places it at -100 to 50. Each layout posts a HeaderLayoutEvent.
     */
    public final void layoutHeader(int scrollOffset) {
        if (header != null) {
            scrollOffset = CommonUtils.clampInt(0, scrollOffset, getScrollRange());
            int headerBottom = getScrollRange() - scrollOffset + actionBarHeight;
            header.layout(0, headerBottom - headerHeight, getWidth(), headerBottom);
            EventBus.post(new HeaderLayoutEvent());
        }
    }

    public final int getScrollRange() {
        // Landscape has no range, so every clamped offset there is 0 and the header stays fully
        // shown.
        return landscape ? 0 : headerScrollRange;
    }

    private boolean notifying;

    public final void notifyScroll(int scrollOffset) {
        scrollOffset = CommonUtils.clampInt(0, scrollOffset, getScrollRange());
        // Set only while the adapter items are being given the new offset.
        notifying = true;
        // apply change listener
        StartPageAdapter notifier = scrollNotifier;
        int scrollRange = getScrollRange();
        // Every adapter item gets the clamped offset and range, not only the current page.
        for (int index = 0; index < notifier.items.size(); index++) {
            ((StartPageItem) notifier.items.get(index)).restoreScrollPosition(scrollOffset, scrollRange);
        }
        notifying = false;
    }

    /**
     * Stored clamped by settleTo and used by onLayout to place the header.
     */
    public int headerOffset;

    /**
     * getPendingOffset clamps this value, while isAtTarget compares it unclamped.
     */
    public int pendingOffset;

    public boolean pendingFlag;

    protected boolean nightMode;

    public final void setPagerHidden(boolean hidden) {
        if (!hidden) {
            // If the pager was hidden, pagerHidden is still true during this call, so settleTo
            // skips its snap step.
            settleTo(getPendingOffset());
        }

        pagerHidden = hidden;

        // INVISIBLE keeps the pager's layout space. The pager is looked up by id here rather than
        // read from viewPager.
        findViewById(R.id.start_page_view_pager).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean pagerHidden;

    private Animator offsetAnimator;

    /** {@inheritDoc} */
    @Override
    public final void setNightMode(boolean nightMode) {
        // A repeated value is ignored, and only the flag is stored.
        if (nightMode == this.nightMode) {
            return;
        }

        this.nightMode = nightMode;
    }

    /**
     * Returns whether the offset (top of action bar) is at our target offset.
     */
    public final boolean isAtTarget() {
        // While the pager is hidden, the pending offset is compared instead of the live header
        // offset.
        return pagerHidden ?
            pendingOffset == getScrollRange() :
            headerOffset == getScrollRange();
    }

    public final DimmerCallback eventSubscriber = new DimmerListener(this);

    /**
     * Returns the pending offset clamped to the scroll range.
     */
    public final int getPendingOffset() {
        return CommonUtils.clampInt(0, pendingOffset, getScrollRange());
    }

    /**
     * Gets the current displayed page as an adapter item.
     *
     * @return the current view
     */
    public final ScrollAwareHorizontalScrollView getCurrentPageView() {
        // Asks the adapter for the view at the pager's currentItem. settleTo skips its page
        // handling when this is null.
        return scrollNotifier.getPageView(viewPager.currentItem);
    }

    /**
     * Target offset in landscape.
     */
    private int expandedOffset;

    /**
     * Target offset otherwise.
     */
    private int collapsedOffset;

}
