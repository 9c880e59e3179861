/*
 * Web view that shares vertical space with a top action bar, using one of two strategies chosen by
 * WebViewUtils.usesChromiumEngine. Otherwise it embeds a measured placeholder as a title bar,
 * through the hidden setEmbeddedTitleBar found by reflection or else through a TitleBarContainer
 * child, and routes touches that begin over the bar to that child. In Chromium mode it keeps
 * titleOffset, shifts drawing and touches down by it, and paints the strip it exposes. Drags and
 * scroll changes post IntValue deltas on the event bus, while TitleBarEventHandler and
 * TitleBarScrollTask feed back fullscreen, page and UI changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClassic$TitleBarDelegate;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.browser.webview.NightModeWebView;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.lang.reflect.Method;

public abstract class TitleBarWebView extends NightModeWebView implements WebViewClassic$TitleBarDelegate {

    /**
     * Shared by all instances and recolored on each draw before it fills the exposed top strip.
     */
    private static Paint paint;

    /**
     * Found once by reflection; if either lookup fails both stay null, and callers fall back to
     * their own handling.
     */
    private static Method setEmbeddedTitleBarMethod;

    private static Method getVisibleTitleHeightMethod;

    /**
     * Set by TitleBarEventHandler when a page starts; scrollTo clears it after shifting a scroll.
     */
    boolean scrollPending;

    /**
     * The TitleBarContainer child added when the reflective embed is unavailable; null when no
     * such child is shown.
     */
    protected View titleBarView;

    /**
     * True while the current gesture began at or above the bottom of the visible title bar;
     * TitleBarContainer clears it on up or cancel.
     */
    protected boolean touchStarted;

    protected boolean touchMoved;

    /**
     * Position of the previous event, used to get per-event deltas while dragging in Chromium
     * mode.
     */
    private float lastY;

    private float lastX;

    /**
     * Pixels by which content is drawn and touched shifted down in Chromium mode; also the last
     * offset TitleBarScrollTask applied.
     */
    int titleOffset;

    /**
     * Last isInputBlocked value seen by onDraw, so the action bar is reconfigured only when that
     * value changes.
     */
    private boolean overTitleBar;

    private boolean fullscreen;

    private boolean placeholderShown;

    /**
     * Measured placeholder height, or 0 while hidden; it serves as the title height outside
     * Chromium mode.
     */
    private int placeholderHeight;

    private ActionBar actionBar;

    private BrowserFragment browserFragment;

    /**
     * Internal scroller read by reflection on API 18 and below; it stays null from API 19 on.
     */
    private Object scroller;

    /**
     * Full action bar height in pixels, taken from a dimension resource.
     */
    private int actionBarHeight;

    private TitleBarEventHandler eventHandler;

    static {
        try {
            setEmbeddedTitleBarMethod = WebView.class.getDeclaredMethod("setEmbeddedTitleBar", View.class);
            setEmbeddedTitleBarMethod.setAccessible(true);
            getVisibleTitleHeightMethod = WebView.class.getDeclaredMethod("getVisibleTitleHeight");
            getVisibleTitleHeightMethod.setAccessible(true);
        } catch (Exception ignore) {
            // Both are reset, so a failure in either lookup leaves neither one half usable.
            setEmbeddedTitleBarMethod = null;
            getVisibleTitleHeightMethod = null;
        }
        paint = new Paint();
    }

    public TitleBarWebView(Context context) {
        super(context);
        // Fullscreen starts from the saved setting.
        this.fullscreen = SettingsManager.getInstance().getBoolean("fullscreen");
        // API 15 and below keep the scroller on the view itself; 16 to 18 keep it on the mProvider
        // object.
        if (Build.VERSION.SDK_INT <= 15) {
            this.scroller = CommonUtils.getFieldValueOrDefault(this, "mScroller", null);
        } else if (Build.VERSION.SDK_INT < 19) {
            this.scroller = CommonUtils.getFieldValueOrDefault(CommonUtils.getFieldValueOrDefault(this, "mProvider", null), "mScroller", null);
        }
        this.actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        // In fullscreen the bar is hidden, so content starts unshifted; otherwise it starts
        // shifted by the full bar height.
        this.titleOffset = this.fullscreen ? 0 : this.actionBarHeight;
        this.eventHandler = new TitleBarEventHandler(this);
        // Paired with unregisterEvents, which removes this handler again.
        EventBus.register(this.eventHandler);
    }

    protected abstract boolean isInputBlocked();

    protected abstract boolean isScrollLocked();

    protected abstract boolean isTitleBarEnabled();

    /**
     * Acts only in Chromium mode, where titleOffset drives the scroll correction; the correction
     * itself runs later as a TitleBarScrollTask.
     */
    void postScrollAdjust() {
        if (WebViewUtils.usesChromiumEngine) {
            ThreadUtils.postOnUiThread(new TitleBarScrollTask(this));
        }
    }

    /**
     * Caches the main activity's action bar and browser fragment; each is looked up only while
     * still null.
     */
    private void resolveBrowserViews() {
        if (this.actionBar == null) {
            this.actionBar = AppContext.getMainActivity().actionBar;
        }
        if (this.browserFragment == null) {
            this.browserFragment = (BrowserFragment) AppContext.getMainActivity().getFragmentManager().findFragmentById(R.id.browser_fragment);
        }
    }

    @Override
    public void onSetEmbeddedTitleBar(View titleBar) {
    }

    /**
     * Acts only when the requested state differs from the current one. Showing inflates the
     * placeholder and measures it to learn its height. The view, or null when hiding, is then
     * passed to the hidden setEmbeddedTitleBar; if that is unavailable or throws, a
     * TitleBarContainer child is added or removed instead.
     */
    public final void setTitleBarPlaceholder(boolean show) {
        View view = null;
        if (show != this.placeholderShown) {
            if (show) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.title_bar_placeholder, null);
                // measure(0, 0) passes unspecified specs, so the measured height is the layout's
                // natural height.
                view.measure(0, 0);
            }
            // Both values follow view, which is null when hiding.
            this.placeholderShown = view != null;
            this.placeholderHeight = view != null ? view.getMeasuredHeight() : 0;
            if (setEmbeddedTitleBarMethod != null) {
                try {
                    setEmbeddedTitleBarMethod.invoke(this, new Object[]{view});
                    // On success the container path is skipped and titleBarView is left as it was.
                    return;
                } catch (Exception ignore) {
                }
            }
            // The stored container and the fresh view are equal only when both are null, that is,
            // when hiding with no container present.
            if (this.titleBarView != view) {
                if (this.titleBarView != null) {
                    removeView(this.titleBarView);
                }
                View titleBar;
                if (view != null) {
                    // Full width, wrapped height, placed at the top-left of the content.
                    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(-1, -2, 0, 0);
                    TitleBarContainer container = new TitleBarContainer(this, getContext());
                    titleBar = container;
                    container.addView(view, new FrameLayout.LayoutParams(-1, -2));
                    addView(titleBar, layoutParams);
                } else {
                    titleBar = view;
                }
                this.titleBarView = titleBar;
            }
        }
    }

    @Override
    public final void pageScroll(boolean toLeft, boolean toRight) {
        // When toRight is false, aborts the scroller's animation first unless it reports finished;
        // a null result from isFinished also leads to the abort call.
        if (!toRight) {
            Object invokeMethod = CommonUtils.invokeMethod(this.scroller, "isFinished", null, new Object[0]);
            if (invokeMethod == null || !((Boolean) invokeMethod).booleanValue()) {
                CommonUtils.invokeMethod(this.scroller, "abortAnimation", null, new Object[0]);
            }
        }
        super.pageScroll(toLeft, toRight);
    }

    /**
     * Outside Chromium mode, entering fullscreen hides the placeholder and leaving it shows it
     * again; both modes then redraw.
     */
    public final void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (!WebViewUtils.usesChromiumEngine) {
                setTitleBarPlaceholder(!this.fullscreen);
            }
            invalidate();
        }
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // With a child title bar, the extent is the view height, minus a non-overlay horizontal
        // scrollbar, minus the visible bar part. For example, height 800 with 60 of the bar
        // showing gives 740.
        if (this.titleBarView == null) {
            return super.computeVerticalScrollExtent();
        }
        int height = getHeight();
        if (isHorizontalScrollBarEnabled() && !overlayHorizontalScrollbar()) {
            height -= getHorizontalScrollbarHeight();
        }
        return height - getTitleBarOffset();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // With a child bar, the offset leaves out the title height and is floored at 0. With a
        // title height of 60, scrollY 30 gives 0 and scrollY 100 gives 40.
        return this.titleBarView == null ? super.computeVerticalScrollOffset() : Math.max(getScrollY() - getTitleHeight(), 0);
    }

    @Override
    public void unregisterEvents() {
        // Removes the handler registered in the constructor before the superclass cleanup runs.
        EventBus.unregister(this.eventHandler);
        super.unregisterEvents();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!WebViewUtils.usesChromiumEngine) {
            float y = ev.getY();
            int scrollY = getScrollY();
            int titleBarOffset = getTitleBarOffset();
            float x = ev.getX();
            switch (ev.getActionMasked()) {
                case 0:
                    // A down event at or above the bottom of the visible bar claims the gesture
                    // for the title bar.
                    this.touchStarted = y <= ((float) titleBarOffset);
                    break;
                case 1:
                case 3:
                    this.touchMoved = false;
                    break;
                case 2:
                    this.touchMoved = true;
                    break;
            }
            if (this.titleBarView == null || !this.touchStarted) {
                return super.dispatchTouchEvent(ev);
            }
            // The child sits at the top of the content, so scrollY is added to turn view
            // coordinates into content coordinates; for example, y 20 with scrollY 40 becomes 60.
            ev.setLocation(x, ((float) scrollY) + y);
            return this.titleBarView.dispatchTouchEvent(ev);
        } else if (WebViewUtils.usesChromiumEngine) {
            float x2 = ev.getX();
            float y2 = ev.getY();
            int titleBarOffset2 = getTitleBarOffset();
            // A move moves the bar only when input is not blocked and the drag is mostly vertical:
            // at least 1 px, and at least 1.5 times the horizontal delta, as with dx 4 and dy 10,
            // where 10 >= 6. It moves down only while the bar is not fully shown, and up only
            // while part of it shows.
            if (ev.getActionMasked() == 2 && !isInputBlocked()) {
                float f = x2 - lastX;
                float f2 = y2 - lastY;
                if (Math.abs(f2) >= 1.0f && Math.abs(f2) >= Math.abs(1.5f * f) && ((f2 > 0.0f && titleBarOffset2 < this.actionBarHeight) || (f2 < 0.0f && titleBarOffset2 > 0))) {
                    // Posts the negated vertical delta, so a finger moving down by 10 posts -10.
                    EventBus.post(new IntValue((int) (-f2)));
                    // i is how far the action bar margin changed across the post. titleOffset
                    // moves by 1.5 times that, clamped to the bar height; for example, an offset
                    // of 20 with a change of 10 becomes 35.
                    int i = getTitleBarOffset() - titleBarOffset2;
                    this.titleOffset = CommonUtils.clampInt(0, (int) (this.titleOffset + i * 1.5f), this.actionBarHeight);
                    if (i != 0) {
                        invalidate();
                    }
                }
            }
            // Updated on every event, down included, so each delta is measured from the latest
            // position.
            this.lastX = x2;
            this.lastY = y2;
            // Shifts the event up by titleOffset so it lines up with content that onDraw draws
            // shifted down by the same amount.
            ev.offsetLocation(0.0f, (float) (-this.titleOffset));
            return super.dispatchTouchEvent(ev);
        } else {
            throw new IllegalStateException("This method is only for chromium based webview.");
        }
    }

    /**
     * Pixels of title bar currently visible. Fullscreen gives 0, and Chromium mode gives the
     * action bar's top margin. Otherwise, with no child bar, the hidden getVisibleTitleHeight is
     * used; failing that, the result is the title height minus the non-negative scrollY, floored
     * at 0, so height 60 with scrollY 25 gives 35.
     */
    protected final int getTitleBarOffset() {
        if (this.fullscreen) {
            return 0;
        }
        if (!WebViewUtils.usesChromiumEngine) {
            if (this.titleBarView == null && getVisibleTitleHeightMethod != null) {
                try {
                    return ((Integer) getVisibleTitleHeightMethod.invoke(this, new Object[0])).intValue();
                } catch (Exception ignore) {
                }
            }
            return Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);
        } else {
            resolveBrowserViews();
            return this.actionBar.getTopMargin();
        }
    }

    @Override
    public final int getScrollRange() {
        // Content range, plus the placeholder height when it is shown, minus the view height; for
        // example, 2000 + 60 - 800 = 1260.
        return (this.placeholderShown ? super.computeVerticalScrollRange() + this.placeholderHeight : super.computeVerticalScrollRange()) - getHeight();
    }

    @Override
    public final int getTopInset() {
        return getTitleHeight();
    }

    @Override
    public int getTitleHeight() {
        // Chromium mode reports the full bar height; otherwise the placeholder height, which is 0
        // while hidden.
        return WebViewUtils.usesChromiumEngine ? this.actionBarHeight : this.placeholderHeight;
    }

    @Override
    public void scrollTo(int x, int y) {
        int i = y;
        // When a child bar exists, scrollPending is set and scrollLocked holds, y is lowered by
        // the title height, floored at 0, and the flag is consumed. For example, y 100 with height
        // 60 scrolls to 40.
        if (!(this.titleBarView == null || !this.scrollPending || !this.scrollLocked)) {
            i = Math.max(y - getTitleHeight(), 0);
            this.scrollPending = false;
        }
        super.scrollTo(x, i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (WebViewUtils.usesChromiumEngine) {
            // Reacts only when isInputBlocked changes. Becoming blocked zeroes the action bar
            // offset, drops the content shift and stops parent interception; becoming unblocked
            // resets the bar offset and queues a scroll correction.
            boolean isInputBlocked = isInputBlocked();
            if (this.overTitleBar != isInputBlocked) {
                this.overTitleBar = isInputBlocked;
                resolveBrowserViews();
                if (this.overTitleBar) {
                    this.actionBar.setTopOffset(0);
                    if (this.titleOffset != 0) {
                        this.titleOffset = 0;
                        invalidate();
                    }
                    if (getParent() != null) {
                        // Keeps ancestor views from taking over touch sequences while input is
                        // blocked.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    this.actionBar.resetTopOffset();
                    postScrollAdjust();
                }
            }
            // With a positive shift, the page is drawn moved down and the exposed top strip is
            // filled in the placeholder color for the current night mode; the return skips the
            // plain draw.
            if (this.titleOffset > 0) {
                canvas.save();
                canvas.translate(0.0f, (float) this.titleOffset);
                super.onDraw(canvas);
                canvas.restore();
                paint.setColor(getResources().getColor(WebViewUtils.isNightMode() ? R.color.action_bar_placeholder_bg_color_night_mode : R.color.action_bar_placeholder_bg_color));
                canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) this.titleOffset, paint);
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Resolved here for the check below; while either view is still null, no event is posted.
        resolveBrowserViews();
        // Outside Chromium mode and when scrolling is not locked, posts the vertical scroll delta.
        // It skips posting during overscroll, when either position is negative, when the bar must
        // stay visible for the current tab, or when the view is off screen.
        if (!WebViewUtils.usesChromiumEngine && !isScrollLocked()) {
            boolean negativeScroll = t < 0 || oldt < 0;
            boolean overScrolled = false;
            if (this.scroller != null) {
                Object invokeMethod = CommonUtils.invokeMethod(this.scroller, "isOverScrolled", null, new Object[0]);
                if (invokeMethod != null && ((Boolean) invokeMethod).booleanValue()) {
                    overScrolled = true;
                }
            }
            if (!overScrolled && !negativeScroll
                    && (this.actionBar != null && this.browserFragment != null && !this.actionBar.shouldKeepTopBarVisible(this.browserFragment.currentTab))
                    && ViewUtils.isVisibleOnScreen(this)) {
                EventBus.post(new IntValue(t - oldt));
            }
        }
    }
}
