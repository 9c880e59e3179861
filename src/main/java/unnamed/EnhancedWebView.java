/*
 * WebView subclass for one browser page that adds gestures, long-press menus, text-selection
 * tracking and plugin surface handling on top of TitleBarWebView. Touches pass through
 * dispatchTouchEvent, which marks the selection state stale, and then onTouchEvent, which feeds
 * the tap and zoom detectors, records the down point and stops parents from intercepting when the
 * view can go back or forward or is selecting. That down point is shared state: HitTestInfo builds
 * its anchor rectangle from it and PageSnapRunnable picks the paging direction from it. Long
 * presses go through LongClickListener or HitTestHandler, which set longPressHandled so later
 * moves in the same gesture are swallowed until the finger lifts. Many platform internals are
 * reached by reflection through CommonUtils, and the route taken depends on the SDK level and the
 * engine flags in WebViewUtils.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.webview.WebviewBrowserManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@SuppressLint("ViewConstructor")
public final class EnhancedWebView extends TitleBarWebView {
    /**
     * Receives the focus-node href reply that LongClickListener requests for image links.
     */
    final Handler hitTestHandler;
    /**
     * Plugin paint surfaces added as children, tracked so visibility changes reach them.
     */
    private final Set flashSurfaces;
    private final ActionBarHideRunnable actionBarHider;
    /**
     * Shared PageSnapRunnable instance that TapGestureListener posts after a confirmed tap.
     */
    final Runnable pageSnapper;
    /**
     * Name-to-bridge map; removeJavascriptInterface drops single entries and unregisterEvents
     * clears it.
     */
    protected final Map jsInterfaces;
    /**
     * Owning page controller; isTitleBarEnabled compares it with the active tab's controller, and
     * hit-test results are handed to it.
     */
    final WebviewBrowserView pageHost;
    /**
     * Captured once in the constructor and null below Jelly Bean, where getProviderObject returns
     * null.
     */
    private Object webViewProvider;
    /**
     * Resolved lazily by resolveBrowserViews and reused afterwards.
     */
    private Object contentViewCore;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Position of the latest ACTION_DOWN in view coordinates, truncated to int.
     */
    int touchDownX;
    int touchDownY;
    /**
     * True from a claimed long press until the next ACTION_UP.
     */
    boolean longPressHandled;
    /**
     * Read by TapGestureListener; if this flag or pagingLocked is set, a tap does not page.
     */
    boolean pagingInProgress;
    boolean pagingLocked;
    /**
     * Last known selection state returned by isInputBlocked; a single tap-up resets it to false.
     */
    boolean selectionActive;
    /**
     * Set by every dispatched touch so that the next isInputBlocked call reads the selection state
     * again.
     */
    private boolean selectionPending;

    private EnhancedWebView(Context context, WebviewBrowserView pageHost) {
        super(context);

        flashSurfaces = new HashSet();
        actionBarHider = new ActionBarHideRunnable(this, (byte) 0);
        hitTestHandler = new HitTestHandler(this);
        touchDownX = 0;
        pageSnapper = new PageSnapRunnable(this);
        selectionActive = false;
        longPressHandled = false;
        jsInterfaces = new HashMap();
        this.pageHost = pageHost;
        webViewProvider = getProviderObject();
        gestureDetector = new GestureDetector(context, new TapGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
        // LongClickListener decides per hit-test type whether a long press is claimed.
        setOnLongClickListener(new LongClickListener(this));
    }

    public static EnhancedWebView create(Context context, WebviewBrowserView pageHost) {
        return new EnhancedWebView(context, pageHost);
    }

    /**
     * Dispatches a synthetic event with the given action at the fixed coordinates shown, then
     * recycles it; going through dispatchTouchEvent also marks the selection state stale.
     */
    private void sendTouchAction(int action) {
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, -100000.0f, -100000.0f, 0);
        dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Reflective no-argument call whose null result counts as false.
     */
    private static boolean callBooleanMethod(Object target, String methodName) {
        Boolean result = (Boolean) CommonUtils.invokeMethod(target, methodName, null, new Object[0]);
        return result != null && result.booleanValue();
    }

    // Calls a TextView method on the hidden mWebTextView of the host's WebView.
    Object invokeTextViewMethod(String methodName) {
        // Any reflection failure yields null, which HitTestInfo.isReadOnly reads as read-only.
        try {
            Field textViewField = WebView.class.getDeclaredField("mWebTextView");
            textViewField.setAccessible(true);
            return TextView.class.getMethod(methodName, new Class[0]).invoke(textViewField.get(pageHost.webView), new Object[0]);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Follows provider, then mAwContents, then mContentViewCore by field reflection and caches the
     * final object; the cache is written only while it is null, so a null outcome is retried on
     * the next call.
     */
    private Object resolveBrowserViews() {
        if (contentViewCore == null) {
            Object sharedStatics = CommonUtils.getFieldValue(webViewProvider, "mAwContents");
            contentViewCore = CommonUtils.getFieldValue(sharedStatics, "mContentViewCore");
        }
        return (Object) contentViewCore;
    }

    @Override
    protected final boolean isTitleBarEnabled() {
        // True only while this view's host is the active tab's current controller.
        return AppContext.getMainActivity().tabManager.getActiveTab().getBrowserView().getCurrentController() == pageHost;
    }

    @Override
    public final void addView(View child) {
        // Matched by exact class name; a matching SurfaceView is also told not to sit on top of
        // the window.
        if (child.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).setZOrderOnTop(false);
            }
            flashSurfaces.add(child);
        }
        super.addView(child);
    }

    @Override
    protected final boolean isScrollLocked() {
        // Any nonzero scrollLockState on the host's manager counts as locked.
        return ((WebviewBrowserManager) pageHost.browserManager).scrollLockState != 0;
    }

    @Override
    public final boolean shouldInterceptUrl(String url) {
        // Matches when the lowercased URL contains the localized action-mode search label; the
        // selected text is then read by one of three engine-specific routes, each of which
        // dismisses the selection UI only when text was found.
        if (url != null && url.toLowerCase(Locale.US).contains(getResources().getString(R.string.webview_actionmode_search))) {
            String selection = null;
            if (WebViewUtils.usesChromiumEngine) {
                Object browserViews = resolveBrowserViews();
                selection = (String) CommonUtils.invokeMethod(browserViews, "getSelectedText", null, new Object[0]);
                if (!TextUtils.isEmpty(selection)) {
                    CommonUtils.invokeMethod(browserViews, "hideSelectActionBar", null, new Object[0]);
                }
            } else if (WebViewUtils.isJellyBean) {
                selection = (String) CommonUtils.invokeMethod(webViewProvider, "getSelection", null, new Object[0]);
                if (!TextUtils.isEmpty(selection)) {
                    CommonUtils.invokeMethod(webViewProvider, "clearActionModes", null, new Object[0]);
                }
            } else {
                selection = (String) CommonUtils.invokeMethod(this, "getSelection", null, new Object[0]);
                if (!TextUtils.isEmpty(selection)) {
                    CommonUtils.invokeMethod(this, "selectionDone", null, new Object[0]);
                }
            }
            // Only a non-empty selection opens a tab through TabOpenRequest and consumes the call;
            // otherwise false lets the caller go on.
            if (!TextUtils.isEmpty(selection)) {
                EventBus.post(new TabOpenRequest(selection));
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean isInputBlocked() {
        boolean selecting = true;
        // Selection state is read from hidden WebView internals, which differ per platform version.
        if (selectionPending) {
            int sdkVersion = Build.VERSION.SDK_INT;
            Object browserViews;
            switch (sdkVersion) {
                // API 14 and 15 keep the flags on this view itself.
                case 14:
                case 15:
                    boolean selStarted = (Boolean) CommonUtils.getFieldValueOrDefault(this, "mSelectingText", Boolean.valueOf(false));
                    selecting = ((Boolean) CommonUtils.getFieldValueOrDefault(this, "mSelectionStarted", Boolean.valueOf(false))).booleanValue() || selStarted ? true : false;
                    break;
                default:
                    if (WebViewUtils.usesChromiumEngine) {
                        browserViews = resolveBrowserViews();

                        // Lollipop and later read selection and insertion flags from the content
                        // view core; earlier Chromium builds ask whether either handle is showing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            boolean hasSelection = ((Boolean) CommonUtils.getFieldValueOrDefault(browserViews, "mHasSelection", Boolean.valueOf(false))).booleanValue();
                            selecting = (((Boolean) CommonUtils.getFieldValueOrDefault(browserViews, "mHasInsertion", Boolean.valueOf(false))).booleanValue() || hasSelection) ? true : false;
                        } else {
                            selecting = (callBooleanMethod(browserViews, "isSelectionHandleShowing") || callBooleanMethod(browserViews, "isInsertionHandleShowing")) ? true : false;
                        }
                    } else {
                        // On the non-Chromium path the flags are read from the provider object.
                        Object webviewClassic = webViewProvider;
                        boolean mSelectingText = (Boolean) CommonUtils.getFieldValueOrDefault(webviewClassic, "mSelectingText", Boolean.valueOf(false));
                        selecting = ((Boolean) CommonUtils.getFieldValueOrDefault(webviewClassic, "mSelectionStarted", Boolean.valueOf(false))).booleanValue() || mSelectingText ? true : false;
                    }
                    break;
            }
            // The inherited dirty flag also forces a blocking result.
            if (selecting || dirty) {
                selecting = true;
            } else {
                selecting = false;
            }
            // The pending flag is cleared only when the state changes, so a recompute that finds
            // the same value leaves it set and the internals are read again on the next call.
            if (selecting != selectionActive) {
                selectionActive = selecting;
                selectionPending = false;
            }
        }
        return selectionActive;
    }

    @Override
    public final void unregisterEvents() {
        for (Object bridge : jsInterfaces.values()) {
        }
        // Drops the references to every registered bridge before the superclass unregisters.
        jsInterfaces.clear();
        super.unregisterEvents();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, real or synthetic, marks the selection state stale.
        selectionPending = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final Object getProviderObject() {
        // getWebViewProvider is reached by reflection from Jelly Bean on; earlier releases get
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return CommonUtils.invokeMethod(this, "getWebViewProvider", null, new Object[0]);
        }
        return null;
    }

    /**
     * While a selection or insertion is active, sends a synthetic down and then an up, so the view
     * receives a complete gesture.
     */
    public final void postScrollAdjust() {
        if (isInputBlocked()) {
            sendTouchAction(MotionEvent.ACTION_DOWN);
            sendTouchAction(MotionEvent.ACTION_UP);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postScrollAdjust();
        // The action-bar check runs 500 ms after the change, through actionBarHider.
        postDelayed(actionBarHider, 500L);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event, including the moves this method consumes below.
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                // When back or forward history exists or a selection is active, parents are asked
                // not to intercept this gesture.
                if (canGoForward() || canGoBack() || isInputBlocked()) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressHandled) {
                    // A claimed long press swallows moves, so the WebView never sees them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                longPressHandled = false;
                break;
        }
        boolean result = false;
        // Exceptions from the WebView's own handling are swallowed and reported as not consumed.
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public final void removeAllViews() {
        // Keeps flashSurfaces in step with the children, so setVisibility reaches only attached
        // surfaces.
        flashSurfaces.clear();
        super.removeAllViews();
    }

    @Override
    public final void removeJavascriptInterface(String interfaceName) {
        // The map entry is removed only if present; the superclass call always runs.
        if (((JsBridge) jsInterfaces.get(interfaceName)) != null) {
            jsInterfaces.remove(interfaceName);
        }
        super.removeJavascriptInterface(interfaceName);
    }

    @Override
    public final void removeView(View child) {
        if (flashSurfaces.contains(child)) {
            flashSurfaces.remove(child);
        }
        super.removeView(child);
    }

    @Override
    public final void setVisibility(int visibility) {
        // Plugin surfaces get the same visibility value before the view itself.
        for (View surface : (Set<View>) flashSurfaces) {
            surface.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
