/*
 * Owns the single start page view, its pager and adapter, and hands each tab a StartPageSession
 * through resolve. Snapshot requests go through a FIFO queue guarded by the controller's monitor:
 * requestSession queues and starts the first, and SnapshotTask captures it and calls
 * showNextPending for the next. The last cacheable capture stays in currentTab with the dimmed
 * flag, and while isStartPageVisible holds, requests get it back at once. The placeholder image,
 * its two animators and the visibility flags are shared with the event handler and the animator
 * listeners.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.settings.SettingsManager;
import com.opera.android.startpage.StartPageContainerView;

import java.util.LinkedList;
import java.util.List;

public final class StartPageController implements UriResolver {
    static int swipeMinDistance;
    /**
     * Pager hierarchy state captured once, on the first save-state event; sessions without their
     * own saved state restore from it.
     */
    static SparseArray savedHierarchyState;
    protected final BrowserController tabs;
    protected final View view;
    /**
     * Set by a save-state event together with a pager lock; selectPage switches pages in place
     * only while it is set.
     */
    private boolean placeholderShown;
    /**
     * FIFO of PendingRequest2 whose head is the request being captured; both methods that touch it
     * are synchronized.
     */
    private final List pendingRequests;
    /**
     * Set when a session activates while a snapshot holds the controller's session; cleared by
     * SnapshotTask when the queue drains or by that session's reload.
     */
    protected boolean restoringState;
    /**
     * Marks currentTab as usable; set when a cacheable capture is stored and cleared by several
     * start page events.
     */
    boolean dimmed;
    /**
     * True when showRequest switched the view from GONE to INVISIBLE for capturing, so
     * SnapshotTask can switch it back.
     */
    boolean showingPlaceholder;
    final ImageView placeholderImage;
    Animator heartBeatAnimator;
    Animator hideAnimator;
    protected final StartPageAdapter adapter;
    public final StartPagePager pager;
    LoadResult currentTab;
    protected StartPageSession session;

    public StartPageController(BrowserController browserController, Context context) {
        pendingRequests = new LinkedList();
        tabs = browserController;
        view = LayoutInflater.from(context).inflate(R.layout.oupeng_start_page_view, null);
        placeholderImage = (ImageView) view.findViewById(R.id.waiting_place_holder_image);
        pager = (StartPagePager) view.findViewById(R.id.start_page_view_pager);
        setPlaceholderShown(false);
        adapter = new StartPageAdapter(context, browserController);
        StartPagePager startPagePager = pager;
        StartPageAdapter startPageAdapter = adapter;
        startPagePager.setAdapter(startPageAdapter);
        // The offscreen limit is one less than the page count, at least 1: with 4 pages it is 3,
        // so every page stays built; with 1 page it is 0 and becomes 1.
        int limit = adapter.getCount() - 1;
        if (limit <= 0) {
            new StringBuilder("Requested offscreen page limit ").append(limit).append(" too small; defaulting to 1");
            limit = 1;
        }
        if (limit != pager.offscreenPageLimit) {
            pager.offscreenPageLimit = limit;
            pager.populate();
        }
        // The handler receives events on the main thread and changes this controller's fields
        // directly.
        EventBus.register(new StartPageEventHandler(this, (byte) 0), EventThread.Main);
        View findViewById = view.findViewById(R.id.startpage);
        if (findViewById instanceof StartPageContainerView) {
            ((StartPageContainerView) findViewById).scrollNotifier = adapter;
        }
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Smallest of the swipe dimension and the smaller touch slop minus 2: with 30, 24 and 48
        // pixels, min(24, 48) - 2 = 22 and min(30, 22) = 22.
        swipeMinDistance = Math.min(context.getResources().getDimensionPixelSize(R.dimen.webview_swipe_gesture_min_movement),
                Math.min(viewConfiguration.getScaledTouchSlop(),
                        viewConfiguration.getScaledPagingTouchSlop()) - 2);
    }

    /**
     * Starts the first queued request: saves the current tab's start page session state so
     * SnapshotTask can resume it, makes a GONE view INVISIBLE, then schedules the capture.
     */
    final void showRequest(PendingRequest2 request, int orientation, LoadListener2 source) {
        PageBrowser pageBrowser = tabs.getCurrentTab().getPage();
        if (pageBrowser instanceof StartPageSession) {
            session = (StartPageSession) pageBrowser;
            session.saveState();
        }
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.INVISIBLE);
            showingPlaceholder = true;
        }
        scheduleSnapshot(request, orientation, source);
    }

    void setPlaceholderShown(boolean b) {
        placeholderShown = b;
        pager.setLocked(b);
    }

    public static String getUrlForIndex(int i) {
        return "operaui://startpage?idx=" + i;
    }

    /**
     * The URL a new tab opens: the start page of the given type, or the speed dials (type 1) when
     * this build has no page of that type.
     */
    public static String resolveStartPage(int pageId) {
        return getUrlForIndex(StartPageAdapter.isPageAvailable(pageId) ? pageId : 1);
    }

    /**
     * Resumes the request's session so the pager shows its page, then posts the capture to this
     * thread's looper, so it runs after this call returns.
     */
    private void scheduleSnapshot(PendingRequest2 request, int orientation, LoadListener2 source) {
        SnapshotTask task = new SnapshotTask(this, request, source, orientation);
        request.session.resume();
        new Handler().post(task);
    }

    /**
     * True hides the placeholder and shows the start page; false shows the placeholder instead.
     */
    void setStartPageVisible(boolean visible) {
        ViewUtils.setVisibilityWithAlpha(view.findViewById(R.id.waiting_place_holder), visible ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibilityWithAlpha(view.findViewById(R.id.startpage), visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True only in portrait with a cached capture flagged by dimmed, the pager on the type 1 page,
     * night mode off and the start page view visible; any failing check forces a new capture.
     */
    final boolean isStartPageVisible() {
        View findViewById = view.findViewById(R.id.startpage);
        return DeviceInfoUtils.isPortrait(AppContext.getMainActivity())
                && dimmed && pager.currentItem == adapter.indexOfType(1)
                && !SettingsManager.getInstance().getBoolean("night_mode")
                && findViewById != null && findViewById.getVisibility() == View.VISIBLE;
    }

    final void revealStartPage() {
        resetPlaceholder();
        setStartPageVisible(true);
        EventBus.post(new RevealStartPageEvent());
        EventBus.post(new LayoutEvent(LayoutAction.UPDATE));
        if (SettingsManager.getInstance().getBoolean("fullscreen"))
            AppContext.getMainActivity().setFullscreen(true, true, false);
    }

    public final int getCurrentPageId() {
        return ((StartPageItem) adapter.items.get(pager.currentItem)).getIndex();
    }

    @Override
    public final PageBrowser resolve(Uri uri) {
        int indexOfType = -1;
        try {
            indexOfType = adapter.indexOfUri(uri);
        } catch (NumberFormatException | UnsupportedOperationException e) {
            // an unparsable uri falls back to the default page below
        }
        if (indexOfType < 0 || indexOfType >= adapter.getCount()) {
            indexOfType = adapter.indexOfType(1);
        }
        return new StartPageSession(this, indexOfType, pager, adapter);
    }

    public final void selectPage(int i) {
        if (tabs.getCurrentTab().getPage() instanceof StartPageSession && placeholderShown) {
            ScrollAwareHorizontalScrollView page = adapter.getPageView(pager.currentItem);
            if (page != null) {
                boolean z;
                // The page counts as scrolling if it is being dragged, read by reflection with
                // false as default, or if either scroller is unfinished; a missing scroller or a
                // non-Boolean result counts as finished.
                if ((boolean) CommonUtils.getFieldValueOrDefault(page, "mIsBeingDragged", false)) {
                    z = true;
                } else {
                    boolean finished;
                    Object invokeMethod;
                    if (page.scroller != null
                            && (invokeMethod = CommonUtils.invokeMethod(page.scroller, "isFinished", null, new Object[0])) instanceof Boolean) {
                        finished = (boolean) ((Boolean) invokeMethod);
                    } else {
                        finished = true;
                    }
                    if (!(finished & page.scrollerState.isFinished())) {
                        z = true;
                    } else {
                        z = false;
                    }
                }
                // A scrolling page gets a zero-distance smooth scroll before the pager moves to a
                // different page.
                if (z && pager.currentItem != adapter.indexOfType(i)) {
                    page.smoothScrollBy(0, 0);
                }
            }
            pager.setCurrentItem(adapter.indexOfType(i), true);
            if (page instanceof PagableHorizontalScrollView) {
                PagableHorizontalScrollView pagableHorizontalScrollView = (PagableHorizontalScrollView) page;
                // A horizontal page left on a later page is snapped back to x=0 and its page set
                // back to the first.
                if (pagableHorizontalScrollView.currentPage != 0) {
                    pagableHorizontalScrollView.getWidth();
                    pagableHorizontalScrollView.smoothScrollTo(0, pagableHorizontalScrollView.getScrollY());
                    pagableHorizontalScrollView.setCurrentPage(0);
                }
            }
        } else {
            tabs.getCurrentTab().loadUrl(getUrlForIndex(i), NavigationSource.UiLink);
        }
    }

    /**
     * Answers from the cache when usable; otherwise appends the request and starts it only when
     * the queue was empty, since a running capture starts the next one through showNextPending.
     * For the pager's active session the start is posted instead.
     */
    public final synchronized void requestSession(StartPageSession session, LoadCallback callback, int orientation, LoadListener2 source) {
        if (isStartPageVisible()) {
            callback.onResult(currentTab);
        } else {
            PendingRequest2 pendingRequest = new PendingRequest2(session, callback, (byte) 0);
            pendingRequests.add(pendingRequests.size(), pendingRequest);
            if (pendingRequests.size() <= 1) {
                if (pager.activeSession == session) {
                    new Handler().post(new ShowRequestTask(this, pendingRequest, orientation, source));
                } else {
                    showRequest(pendingRequest, orientation, source);
                }
            }
        }
    }

    /**
     * Drops the head, which is the request just finished; later requests go straight to
     * scheduleSnapshot without showRequest's state save. False means none remain, and SnapshotTask
     * then cleans up.
     */
    final synchronized boolean showNextPending(int orientation, LoadListener2 source) {
        pendingRequests.remove(0);
        if (pendingRequests.isEmpty()) {
            return false;
        }
        scheduleSnapshot((PendingRequest2) pendingRequests.get(0), orientation, source);
        return true;
    }

    final void resetPlaceholder() {
        placeholderImage.setImageDrawable(null);
        placeholderImage.setAlpha(1.0f);
        placeholderImage.setScaleX(1.0f);
        placeholderImage.setScaleY(1.0f);
    }

    /**
     * Like requestSession, but queuing waits for a later looper turn when the cache can't answer
     * now.
     */
    public final void postSession(StartPageSession session, LoadCallback callback, int orientation, LoadListener2 source) {
        if (isStartPageVisible()) {
            callback.onResult(currentTab);
        } else {
            new Handler().post(new LoadSessionTask(this, session, callback, orientation, source));
        }
    }

    public final String getPageUrl(int i) {
        return adapter.urlAt(adapter.indexOfType(i));
    }

    public final void setPageSilently(int pageIndex) {
        pager.setCurrentItem(adapter.indexOfType(pageIndex), false);
    }
}
