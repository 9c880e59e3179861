/*
 * Extends a search-box WebView with a scroll lock, a bottom-of-page fling event and hooks that the
 * browser uses. Every load or reload sets scrollLocked. While it is set, computeScroll does
 * nothing and scrollTo ignores positive offsets, until a touch, a trackball event or an explicit
 * page scroll clears it. Touch events feed a VelocityTracker, and onScrollChanged compares the
 * release speed with half the maximum fling velocity before posting PageBottomReachedEvent, at
 * most once per gesture. Static accessors expose private state to helper runnables and listeners
 * created with this view, and the event-bus listener registered at construction stays registered
 * until unregisterEvents is called.
 */
package com.opera.android.browser.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ActionModeCallbackWrapper;
import unnamed.CommonUtils;
import unnamed.DeviceInfoUtils;
import unnamed.EditIntoViewRunnable;
import unnamed.EventBus;
import unnamed.PageBottomReachedEvent;
import unnamed.ScrollClampTask;
import unnamed.SearchBoxWebView;
import unnamed.SwipeNavigationGesture;
import unnamed.WebViewEventListener;
import unnamed.WebViewUtils;

public class NightModeWebView extends SearchBoxWebView {
    private static String TAG = "NightModeWebView";
    /**
     * Registered on the EventBus in init and removed only by unregisterEvents, so that method has
     * to be called before the view is dropped.
     */
    private WebViewEventListener eventBusListener;
    /**
     * Filled lazily by requestChildFocus on API 15 and lower from the WebView's private text
     * field; it stays null on newer releases.
     */
    private EditText webTextView;
    /**
     * volatile, so a value written by recordUrl on one thread is visible to readers on another
     * thread without locking.
     */
    public volatile String currentUrl;
    public volatile String pendingUrl;
    /**
     * True from the start of any load or reload until user input; while set, computeScroll is
     * skipped and scrollTo only accepts y of zero or less.
     */
    public boolean scrollLocked;
    public boolean dirty;
    private Method scrollMethod;
    /**
     * Built once with this view and handed out through getScrollEndTask and getScrollStartTask, so
     * callers post and remove the same instances.
     */
    private final Runnable scrollEndTask = new ScrollClampTask(this);
    private final Runnable scrollStartTask = new EditIntoViewRunnable(this);
    /**
     * Obtained once for the view's lifetime; it is cleared after each release instead of being
     * recycled.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Absolute vertical speed at the last finger release, in pixels per second; reset to zero on
     * each press.
     */
    private float scrollVelocity;
    /**
     * Half the scaled maximum fling velocity: a device reporting 8000 px/s as its maximum gives
     * 4000.
     */
    private float flingVelocityThreshold;
    /**
     * Limits the bottom event to one post per gesture; cleared on each press.
     */
    private boolean bottomReached;

    public NightModeWebView(Context context) {
        super(context);
        init(context);
    }

    public NightModeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NightModeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static EditText getWebTextView(NightModeWebView webView) {
        return webView.webTextView;
    }

    public static Method setScrollMethod(NightModeWebView webView, Method method) {
        webView.scrollMethod = method;
        return method;
    }

    private void init(Context context) {
        this.eventBusListener = new WebViewEventListener(this, (byte) 0);
        EventBus.register(this.eventBusListener);
        this.flingVelocityThreshold = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 2.0F;
    }

    public static void scrollWithinRange(NightModeWebView webView, int i) {
        // Only the starting position is checked: from scrollY 2150 with a range of 2200, a step of
        // 100 still runs and can pass the range, while at 2200 nothing moves.
        if (webView.getScrollY() < webView.getScrollRange()) {
            webView.scrollBy(0, i);
        }
    }

    public static void notifyTurboStatus(NightModeWebView webview, boolean z) {
        // The script calls the page's handler only when it exists as a function, passing 1 for
        // true and 0 for false, so pages without it raise no script error.
        WebViewUtils.evaluateScript(webview, "if (typeof(__OP__dispatch.onTurboStatusChanged) == \"function\" ){ __OP__dispatch.onTurboStatusChanged(" + (z ? 1 : 0) + ") }");
    }

    public static Runnable getScrollEndTask(NightModeWebView webView) {
        return webView.scrollEndTask;
    }

    public static Runnable getScrollStartTask(NightModeWebView webView) {
        return webView.scrollStartTask;
    }

    public static String getCurrentUrl(NightModeWebView webView) {
        return webView.currentUrl;
    }

    public static Method getScrollMethod(NightModeWebView webView) {
        return webView.scrollMethod;
    }

    public final void recordUrl(String str) {
        // currentUrl always takes what the WebView reports now, while pendingUrl keeps its
        // previous value when null is passed.
        this.currentUrl = getUrl();
        if (str != null) {
            this.pendingUrl = str;
        }
    }

    public void pageScroll(boolean down, boolean smoothScroll) {
        // The lock is cleared first, otherwise scrollTo and computeScroll would drop the scroll
        // that pageDown or pageUp start.
        this.scrollLocked = false;
        if (down) {
            // Passing false moves by part of a page instead of jumping to the end.
            pageDown(false);
        } else {
            pageUp(false);
        }
    }

    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    @Override
    public void computeScroll() {
        // Skipping super stops a running scroll animation from moving the content while a load
        // holds the lock.
        if (!this.scrollLocked) {
            super.computeScroll();
        }
    }

    public void unregisterEvents() {
        EventBus.unregister(this.eventBusListener);
    }

    public int getScrollRange() {
        // Content 3000 px tall in an 800 px view gives 2200; the result is negative when the
        // content is shorter than the view.
        return super.computeVerticalScrollRange() - getHeight();
    }

    public int getTopInset() {
        return 0;
    }

    public Object getProviderObject() {
        // On a non-legacy WebView, reads the private mProvider field by reflection and falls back
        // to null; legacy WebView always gets null.
        return !WebViewUtils.isLegacyWebView ? CommonUtils.getFieldValueOrDefault(this, "mProvider", null) : null;
    }

    public final void resetScrollLock() {
        this.scrollLocked = false;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Each load and reload locks scrolling before handing off to WebView, so until the user
        // touches the page only scrolls to the top go through.
        this.scrollLocked = true;
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.scrollLocked = true;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        this.scrollLocked = true;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> map) {
        this.scrollLocked = true;
        super.loadUrl(url, map);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Returns when the new top is above the bottom or when the event was already posted in
        // this gesture.
        if ((t >= getScrollRange() ? 1 : 0) == 0 || this.bottomReached) {
            return;
        }
        // Only a fast fling that hits the bottom counts
        if (Math.abs(this.scrollVelocity) >= this.flingVelocityThreshold) {
            EventBus.post(new PageBottomReachedEvent());
            this.bottomReached = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes into the tracker, including events that the swipe gesture later
        // consumes.
        this.velocityTracker.addMovement(event);
        boolean eventHandled;
        switch (event.getActionMasked()) {
            // ACTION_DOWN starts a new gesture: velocity, bottom flag and lock are all reset.
            case 0:
                this.scrollVelocity = 0.0f;
                this.bottomReached = false;
                this.scrollLocked = false;
                break;
            case 1:
                // ACTION_UP: units of 1000 give pixels per second; the tracker is cleared so the
                // next gesture starts empty.
                this.velocityTracker.computeCurrentVelocity(1000);
                this.scrollVelocity = Math.abs(this.velocityTracker.getYVelocity());
                this.velocityTracker.clear();
                break;
            // ACTION_MOVE: dragging unlocks scrolling.
            case 2:
                this.scrollLocked = false;
                break;
        }
        // WebView always sees the event before swipe navigation; the method returns true if either
        // of them handled it.
        eventHandled = super.onTouchEvent(event);
        return !SwipeNavigationGesture.instance.onTouchEvent(event, this) ? eventHandled : true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        this.scrollLocked = false;
        return super.onTrackballEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // When DeviceInfoUtils' device check matches, both over-scroll limits are forced to zero,
        // so content cannot be pulled past its edges.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, DeviceInfoUtils.isMeizuMx2() ? 0 : maxOverScrollX, DeviceInfoUtils.isMeizuMx2() ? 0 : maxOverScrollY, isTouchEvent);
    }

    @Override
    public void reload() {
        this.scrollLocked = true;
        super.reload();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        Object someEditText;
        // The mWebTextView field exists only on old WebView implementations; the first EditText
        // found is kept and later ones are ignored.
        if (Build.VERSION.SDK_INT <= 15) {
            someEditText = CommonUtils.getFieldValueOrDefault(this, "mWebTextView", null);
            if ((someEditText instanceof EditText) && this.webTextView == null) {
                this.webTextView = (EditText) someEditText;
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // While locked, positive y is dropped, but y of zero or less still passes, so scrolling to
        // the top keeps working.
        if (!this.scrollLocked || y <= 0) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Every callback is wrapped together with this view before the action mode starts.
        return super.startActionMode(new ActionModeCallbackWrapper(this, callback));
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }
}
