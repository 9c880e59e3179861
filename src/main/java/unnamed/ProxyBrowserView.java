/*
 * Presents a chain of parts (WebTab objects, each with its own BrowserView and history) as one
 * BrowserTab. Most calls go to getCurrentController, which falls back to an EmptyPartController
 * when no current part or webView exists. Loading a new URL usually builds a separate forwardPart
 * outside the list; animateToPart and promotePreloadedPart later append it to parts and make it
 * current, and a preloaded part follows the same route. Back and offset navigation treat the
 * parts' histories as one concatenated list, switching parts at the boundaries. The static
 * backgroundParts list, shared by all instances, keeps recently left parts alive and is trimmed by
 * distance or by trimBackgroundParts; pageUpdater.flush follows changes to the parts.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.op.WebReferrerPolicy;
import com.opera.android.settings.SettingsManager;
import com.opera.android.startpage.StartPageContainerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BrowserView proxy that routes calls to the BrowserView of the current part.
 */
public final class ProxyBrowserView implements BrowserTab {
    /**
     * Every constructed proxy is added here and destroy removes it.
     */
    private static ArrayList instances = new ArrayList();
    /**
     * Cap for backgroundParts, compared for equality with its size in setCurrentPart; 0 until
     * setMaxPartCount is called.
     */
    private static int maxPartCount = 0;
    /**
     * Shared by all proxies. The most recently left part sits at index 0; a part leaves the list
     * when it becomes current again or is evicted.
     */
    static ArrayList backgroundParts = new ArrayList();

    private static int instanceCounter = 0;

    /**
     * Pre-increment of the static counter, so the first instance gets 1.
     */
    private final int instanceId = ++instanceCounter;
    private final VisibilityListener visibilityListener = new VisibilityListener(this, (byte) 0);
    final List parts = new ArrayList();
    /**
     * Flushed after changes to parts, the forward part or the preload part.
     */
    final PageUpdater pageUpdater = new PageUpdater(this, (byte) 0);
    /**
     * removeCallbacksAndMessages(null) on it drops every pending DeferredPartUpdate, both in
     * setCurrentPart and in destroy.
     */
    private final Handler handler = new Handler();
    public final BrowserTabView container;
    /**
     * Same object as container, cast in the constructor.
     */
    final BrowserContainerLayout webView;
    public WebTab currentPart;
    /**
     * Part being loaded for a new URL; not in parts until promoted.
     */
    WebTab forwardPart;
    BrowserTabListener viewCallbacks;
    WebTab preloadPart;
    private boolean enabledFlag = true;
    boolean restoreHistory = true;
    boolean compressionEnabled;
    boolean preloadEnabled;
    private EventReceiver eventReceiver;
    private int minFontSize;
    private int fontSize;
    private boolean toolbarVisible;
    volatile boolean ready = false;
    private float touchX;
    private float touchY;
    /**
     * While true, loads, navigation, dispatchEvent and reset are ignored.
     */
    boolean animatingToHistory;
    boolean loadPending;
    boolean forwardNavigated;
    boolean offsetNavigated;
    boolean visible;
    boolean destroying;
    long loadStartTime;
    boolean suspended;
    boolean paused;
    /**
     * Read once, when the class is initialised.
     */
    static boolean remoteDebuggingEnabled = ConfigManager.getInstance().hasSwitch("enable-remote-debugging");
    boolean startPageAligning;

    public ProxyBrowserView(BrowserTabView container, BrowserView controller) {
        this(container, controller, null);
    }

    public ProxyBrowserView(BrowserTabView container, BrowserView controller, WebTab initialPart) {
        instances.add(this);

        // Without a given part, the controller is wrapped in a new WebTab holding its current URL.
        if (initialPart == null) {
            initialPart = new WebTab(this);
            initialPart.setUrl(controller.getCurrentUrl());
            initialPart.attachWebView(controller);
        }

        this.parts.add(initialPart);
        // Runs before container is assigned; this works because currentPart is null, visible is
        // false and isSwipe is false, so no branch of setCurrentPart that reads container or
        // webView runs.
        this.setCurrentPart(initialPart, false);
        this.container = container;
        // The container is cast to BrowserContainerLayout, so a container that is not also one
        // fails here with ClassCastException.
        this.webView = (BrowserContainerLayout) this.container;
        this.webView.setInputEnabled(false);
        this.preloadEnabled = SettingsManager.getInstance().getBoolean("preload");
        this.compressionEnabled = SettingsManager.getInstance().getBoolean("compression");
        this.eventReceiver = new EventReceiver(this, (byte) 0);
        // destroy unregisters it; until then this proxy receives bus events.
        EventBus.register(this.eventReceiver);
    }

    /**
     * Closes every part except skip without changing the list; a null skip closes all of them.
     */
    private static void releaseOthers(List parts, WebTab skip) {
        Iterator i = parts.iterator();

        while (i.hasNext()) {
            WebTab part = (WebTab) i.next();

            if (part != skip) {
                part.close();
            }
        }

    }

    static void pauseAndResumeParts(WebTab pause, WebTab resume) {
        pauseAndResume(pause, resume);
    }

    /**
     * Runs a script in the paused part that calls the page's preload hook only if the page defines
     * it; the resumed part reloads its history and gets the matching resume call unless it is a
     * pending tab.
     */
    private static void pauseAndResume(WebTab pause, WebTab resume) {
        pause.reportResult("if('__opera__preload' in window){ __opera__preload.onPagePaused();}");

        if (!resume.isPendingTab()) {
            resume.reloadHistory();
            resume.reportResult("if('__opera__preload' in window){__opera__preload.onPageResumed();}");
        }

    }

    void setCurrentPart(WebTab selectedTab, boolean isSwipe) {
        // Selecting the part that is already current does nothing.
        if (this.currentPart != selectedTab) {
            WebTab oldPart = this.currentPart;
            if (oldPart != null) {
                // currentPart still holds the old part here, so these controller calls go to the
                // part being left.
                this.getCurrentController().setToolbarVisible(false);
                oldPart.setNightMode(false);
                this.getCurrentController().getPendingAction();

                if (this.getCurrentController().isSaveable()) {
                    this.getCurrentController().reloadPage();
                }

                // Parts already in the list and special-URL parts are not added.
                if (!backgroundParts.contains(oldPart) && !oldPart.isSpecialUrl) {
                    // When the shared list is full, one part is evicted first; with the Chromium
                    // engine this is skipped, so the list can grow past maxPartCount.
                    if (backgroundParts.size() == maxPartCount && !this.isChromium()) {
                        int i = -1;
                        WebTab visibleOverMax = null;//投票选出来的惩罚对象

                        // The part farthest from the selected tab is chosen; a part in another
                        // group (negative distance) is scored by its distance to its own group's
                        // current part. A candidate from a visible group is displaced even by an
                        // equal distance. Example: distances 2 (visible group) then 2 (hidden
                        // group): the first is taken with i = 2, then 2 >= 2 replaces it, so the
                        // hidden-group part is evicted.
                        for (int i1 = 0; i1 < backgroundParts.size(); ++i1) {
                            WebTab part = (WebTab) backgroundParts.get(i1);
                            int distance = selectedTab.indexDistance(part);
                            if (distance < 0) {//不在同一组
                                distance = part.indexDistance(part.tabGroup.currentPart);
                            }

                            boolean replace = visibleOverMax != null && visibleOverMax.tabGroup.visible ? distance >= i : distance > i;
                            if (replace) {
                                visibleOverMax = part;
                                i = distance;
                            }
                        }

                        backgroundParts.remove(visibleOverMax);
                        visibleOverMax.closeTab(true);//关闭掉已经选中的惩罚对象
                    }

                    backgroundParts.add(0, oldPart);
                }
            }

            this.currentPart = selectedTab;
            // The new current part starts as not loaded.
            this.currentPart.isLoaded = false;
            this.currentPart.setNightMode(this.visible);
            this.updateToolbarState();
            this.pageUpdater.flush();
            if (this.visible && !AppContext.getMainActivity().isForeground()) {
                this.container.getView().requestFocus();
            }

            // The part now shown must not stay in the background list, where it could be evicted.
            backgroundParts.remove(this.currentPart);
            // After a swipe onto a part that needs a reload, earlier pending updates are dropped
            // and a DeferredPartUpdate is posted, at once for UI URLs (per UrlEncoder) and
            // otherwise after the container's navigationDelay; viewCallbacks must be non-null
            // here.
            if (isSwipe && this.currentPart.needsReload) {
                long delay = UrlEncoder.isOperaUiUrl(this.currentPart.getCurrentUrl()) ? 0L : this.webView.navigationDelay;
                this.handler.removeCallbacksAndMessages((Object) null);
                this.viewCallbacks.setLastUrl(this.currentPart.lastUrl);
                this.handler.postDelayed(new DeferredPartUpdate(this), delay);
            }

        }
    }

    private boolean isChromium() {
        return this.getEngineType() == EngineType.Chromium;
    }

    public static void trimBackgroundParts(boolean all) {
        // Iterates a copy, so closeTab may change backgroundParts without disturbing the loop.
        List parts = (List) backgroundParts.clone();
        int preserved = 0;

        for (WebTab part : (List<WebTab>) parts) {
            // Attached parts are kept and counted. A detached part is closed when all is true,
            // when its group is hidden, or once two parts are kept. Example, all false: [attached
            // A, attached B, detached C in a visible group] keeps A and B, then closes C since
            // preserved is 2.
            if (!part.isAttached() && (all || !part.tabGroup.visible || preserved >= 2)) {
                part.closeTab(true);
                continue;
            }

            ++preserved;
        }

    }

    static boolean isStartPagePending(WebTab part) {
        boolean supported = DeviceInfoUtils.isStartPageSupported(AppContext.getAppContext());
        boolean pending;
        // True only when the part is eligible, the device supports the start page, and the
        // start-page view exists but is not initialised; a missing view gives false.
        if (isStartPageEligible(part) && supported) {
            StartPageContainerView view = (StartPageContainerView) part.getView().findViewById(R.id.startpage);
            pending = view != null && !view.isInitialized();
        } else {
            pending = false;
        }
        return pending;
    }

    static boolean isPreloadPending(ProxyBrowserView view) {
        // A preload part counts as pending only while it does not need a reload.
        return view.preloadPart != null && !view.preloadPart.needsReload;
    }

    public static void setMaxPartCount(int maxPartCount) {
        ProxyBrowserView.maxPartCount = maxPartCount;
    }

    private boolean canNavigate() {
        return !this.animatingToHistory && !this.getCurrentController().isBusy();
    }

    private void animateToPart(WebTab alphaPart) {
        // Set even when the call goes on to do nothing.
        this.restoreHistory = true;
        if (!this.animatingToHistory) {
            // Targeting the current part is logged and ignored.
            if (this.currentPart == alphaPart) {
                Log.e("ProxyBrowserView", "animatingToHistoryPart targetPart == mCurrentHistoryPart");
            } else {
                pauseAndResume(this.currentPart, alphaPart);
                // When the target is a selected or pending tab, the part being left is
                // deactivated, which also closes every part after it in parts, so the appended
                // target follows it directly.
                if (alphaPart.isSelectedTab() || alphaPart.isPendingTab()) {
                    this.deactivatePart(this.currentPart);
                }

                backgroundParts.remove(alphaPart);
                this.animatingToHistory = false;
                // When the tab is hidden, the target is promoted at once. When it is visible, the
                // view restores the combined entries, the target is promoted, and the start-page or
                // action-bar alignment follows.
                if (!this.visible) {
                    this.promotePreloadedPart(alphaPart);
                } else {
                    this.webView.restoreParts(this.pageUpdater.getEntries(alphaPart), this.animatingToHistory);
                    // The container moves to the part at once (it has no move animation to wait for).
                    this.promotePreloadedPart(alphaPart);
                    if (!this.animatingToHistory) {
                        alignActionBar(isStartPageEligible(alphaPart));
                    }
                }
            }
        }
    }

    // Keeps only the current part: closes every other part and drops any pending forward part.
    static void collapseParts(ProxyBrowserView view) {
        // Each non-current part gets closeTab(false) here, then close() through releaseOthers,
        // before the list is rebuilt with the current part alone.
        for (int i = 0; i < view.parts.size(); i++) {
            WebTab part = (WebTab) view.parts.get(i);
            if (part != view.currentPart) {
                part.closeTab(false);
            }
        }
        // discardForwardPart uses viewCallbacks, so the listener must be set whenever a forward
        // part exists.
        view.discardForwardPart();
        releaseOthers(view.parts, view.currentPart);
        view.parts.clear();
        view.parts.add(view.currentPart);
        view.pageUpdater.flush();
    }

    private void deactivatePart(WebTab part) {
        PageEntryList currentList;
        // A cached history not at its last entry is replaced by a ShiftedHistory built from
        // currentPos + 1 and currentPos. Example: 5 entries at id 2 gives ShiftedHistory(part, 3,
        // 2, list); at id 4, 4 + 1 == 5 so the list is kept. An empty list is kept too.
        if (part.cachedHistory != null) {
            currentList = part.cachedHistory;
            int pageCount = currentList.size();
            int currentPos = currentList.id();
            if (pageCount != 0 && currentPos + 1 != pageCount) {
                ShiftedHistory hideList = new ShiftedHistory(part, currentPos + 1, currentPos, currentList);
                part.setCachedHistory(hideList);
            }
        } else {
            // Without cached history the live view only has its selection cleared.
            part.webView.clearSelection();
        }

        // Parts after this one are closed in every case.
        this.trimPartsAfter(part);
    }

    static boolean isStartPageEligible(WebTab part) {
        return part.webView != null && part.isSpecialUrl && UrlEncoder.isLocalUrl(part.getCurrentUrl()) && part.getView() != null;
    }

    static boolean clearStartPageAligning(ProxyBrowserView view) {
        // Always returns false after clearing the flag.
        view.startPageAligning = false;
        return false;
    }

    static void alignActionBar(boolean toStartPage) {
        // The UiChangedEvent is posted only for the start page; the three other events are posted
        // either way.
        if (toStartPage) {
            EventBus.post(new UiChangedEvent(null, true, false, true));
        }
        EventBus.post(new LayoutEvent(toStartPage ? LayoutAction.ALIGN_TO_STARTPAGE_PLACEHOLDER : LayoutAction.ALIGN_TO_ACTION_BAR));
        EventBus.post(new UrlLayoutEvent(false));
        EventBus.post(new IntValue(0));
    }

    public final BrowserView getCurrentController() {
        return this.currentPart != null && this.currentPart.webView != null ? this.currentPart.webView : new EmptyPartController(this, (byte) 0);
    }

    @Override
    public final int getProgress() {
        return this.getCurrentController().getProgress();
    }

    @Override
    public final boolean isLoading() {
        return this.getCurrentController().isLoading();
    }

    @Override
    public final void destroy() {
        // destroying is true only for the length of this method.
        this.destroying = true;
        // Pending DeferredPartUpdate tasks are dropped first so none runs on a torn-down proxy.
        this.handler.removeCallbacksAndMessages((Object) null);
        instances.remove(this);
        // Must run before viewCallbacks is cleared below, since discardForwardPart calls the
        // listener when a forward part exists.
        this.discardForwardPart();
        this.cancelPreload(false);
        releaseOthers(this.parts, (WebTab) null);
        this.parts.clear();
        this.pageUpdater.flush();
        EventBus.unregister(this.eventReceiver);
        this.eventReceiver = null;
        this.viewCallbacks = null;
        this.currentPart = null;
        this.destroying = false;
    }

    @Override
    public final void loadUrl(String url, NavigationSource source) {
        this.loadUrlWithReferrer(url, source, (String) null);
    }

    @Override
    public final void loadUrlWithReferrer(String url, NavigationSource source, String referrer) {
        // With history on the current part, the same URL reloads that history and any other URL
        // goes to a new part; without history, a URL the part accepts via shouldOverrideLoad loads
        // in place, and any other goes to a new part. url must be non-null when the part has
        // history.
        if (!this.animatingToHistory) {
            if (this.currentPart.hasHistory()) {
                if (url.equals(this.currentPart.getCurrentUrl())) {
                    this.currentPart.reloadHistory();
                } else {
                    this.restoreHistory = false;
                    this.loadInNewPart(url, source, referrer);
                }
            } else if (this.currentPart.shouldOverrideLoad(url)) {
                this.getCurrentController().loadUrlWithReferrer(url, source, referrer);
            } else {
                if (UrlEncoder.isOperaUiUrl(url)) {
                    EventBus.post(new UiChangedEvent(null, true));
                }

                this.restoreHistory = false;
                this.loadInNewPart(url, source, referrer);
            }

            // Every accepted load drops a preload and marks a load as pending.
            this.cancelPreload(false);
            this.loadPending = true;
        }
    }

    public final void preloadUrl(String url, String referrer) {
        this.cancelPreload(false);
        this.preloadPart = new WebTab(this, url);
        this.preloadPart.referrer = url;
        // No swipe, so the preload's content view is not put into the tab item; the part is then
        // marked detached and hidden.
        this.attachPartView(this.preloadPart, false);
        this.preloadPart.webView.loadUrlWithReferrer(url, NavigationSource.Link, referrer);
        this.preloadPart.isDetached = true;
        this.preloadPart.setHidden(true);
    }

    public static int getMaxPartCount() {
        return maxPartCount;
    }

    @Override
    public final PageEntryList snapshotParts() {
        // Concatenates the parts' histories. The selected position is the number of entries in
        // earlier parts plus the current part's own id. Example: sizes 3 and 4 with the second
        // part current at id 1 gives count 7, sizes [3, 4] and selected position 4.
        int[] sizes = new int[this.parts.size()];
        PageEntryList[] partsCopy = new PageEntryList[this.parts.size()];
        int currentPos = 0;
        int count = 0;

        for (int baseIndex = 0; baseIndex < this.parts.size(); ++baseIndex) {
            WebTab part = (WebTab) this.parts.get(baseIndex);
            PageEntryList partsList = part.getHistory();
            if (this.currentPart == part) {
                currentPos = count + partsList.id();
            }

            sizes[baseIndex] = partsList.size();
            partsCopy[baseIndex] = partsList;
            count += sizes[baseIndex];
        }

        return new FixedPartSnapshot(this, count, partsCopy, currentPos, sizes);
    }

    @Override
    public final void restoreParts(PageEntryList parts, boolean isSwipe) {
        // A null or empty list leaves the parts unchanged.
        if (parts != null && parts.size() != 0) {
            List oldParts = new ArrayList(this.parts);
            this.parts.clear();
            int[] sizes;
            // Sizes come from an EntryAdapter such as FixedPartSnapshot; any other list is split
            // one entry per part, and an adapter returning null sizes gives one part holding
            // everything.
            if (parts instanceof EntryAdapter) {
                sizes = ((EntryAdapter) parts).getSizes();
            } else {
                sizes = new int[parts.size()];

                for (int snapshotIndex = 0; snapshotIndex < sizes.length; ++snapshotIndex) {
                    sizes[snapshotIndex] = 1;
                }
            }

            if (sizes == null) {
                sizes = new int[]{parts.size()};
            }

            int index = parts.id();
            int start = 0;

            // The block that contains id goes to the current part, positioned at id - start; every
            // other block gets a new WebTab at position 0. Example: sizes [3, 4] and id 4: entries
            // 0-2 go to a new part at 0, entries 3-6 to the current part at 1.
            for (int size : sizes) {
                WebTab part;
                PageEntryArrayList list;
                if (index >= start && index < start + size) {
                    part = this.currentPart;
                    list = new PageEntryArrayList(index - start);
                } else {
                    part = new WebTab(this);
                    list = new PageEntryArrayList(0);
                }

                for (int i = start; i < start + size; ++i) {
                    PageEntry entry = parts.get(i);
                    list.entries.add(entry);
                }

                if (part == this.currentPart) {
                    // With a TabSyncListener the current part only caches the list; otherwise its
                    // live view restores it, passing isSwipe on.
                    if (this.viewCallbacks instanceof TabSyncListener) {
                        part.setCachedHistory(list);
                    } else {
                        part.restoreHistory(list, isSwipe);
                    }
                } else {
                    part.setCachedHistory(list);
                }

                this.parts.add(part);
                start += size;
            }

            // Old parts not reused are closed; the current part is never closed here.
            for (WebTab oldPart : (List<WebTab>) oldParts) {
                if (!this.parts.contains(oldPart) && oldPart != this.currentPart) {
                    oldPart.close();
                }
            }

            this.pageUpdater.flush();
        }

    }

    @Override
    public final void setTextZoom(int textZoom) {
        this.getCurrentController().setTextZoom(textZoom);
    }

    @Override
    public final void loadUrlWithPolicy(String url, boolean shouldOpenInHandler, String filteredWebPage, String filteredData, WebReferrerPolicy referrerPolicy, boolean isWebUrl) {
        this.getCurrentController().loadUrlWithPolicy(url, shouldOpenInHandler, filteredWebPage, filteredData, referrerPolicy, isWebUrl);
    }

    @Override
    public final void dispatchEvent(LoadCallback loadCallback, LoadType loadType, int progress, LoadListener2 loadListener2) {
        if (!this.animatingToHistory) {
            this.getCurrentController().dispatchEvent(loadCallback, loadType, progress, loadListener2);
        }
    }

    @Override
    public final void setPageState(WindowTransition report, boolean bool) {
        this.getCurrentController().setPageState(report, bool);
    }

    @Override
    public final void setListener(BrowserTabListener listener) {
        this.viewCallbacks = listener;
    }

    @Override
    public final void setZoomBounds(int min1, int min2) {
        this.getCurrentController().setZoomBounds(min1, min2);
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
        this.showPreloadToastIfNeeded();
        // Visible: the page updater and visibility listener are registered and the container is
        // given the current part's index. Hidden: the forward part's content view is taken out of
        // the tab item.
        if (visible) {
            this.webView.addListener(this.pageUpdater);
            this.webView.addListener(this.visibilityListener);
            this.webView.setCurrentIndex(this.parts.indexOf(this.currentPart));
        } else if (forwardPart != null && forwardPart.webView != null && forwardPart.webView.getContentView() != null) {
            this.viewCallbacks.getTabItem().removeContentView(forwardPart.webView.getContentView());
        }

        // currentPart is null after destroy, so the night mode and toolbar updates are skipped
        // then.
        if (this.currentPart != null) {
            this.currentPart.setNightMode(visible);
            this.updateToolbarState();
        }

    }

    @Override
    public final void goToOffset(int offset) {
        if (this.canNavigate()) {
            EventBus.post(new UiChangedEvent(null, true));
            // Offset 1 with nothing forward, neither in the current part nor in a later part,
            // moves to the preloaded part instead.
            if (offset != 1 || this.canGoForward()) {
                this.discardForwardPart();
                if (offset > 0) {
                    this.offsetNavigated = true;
                }

                // Finds the flat position of the current entry, as snapshotParts computes it; -1
                // if the current part is not in the list.
                Iterator iterator = this.parts.iterator();
                int base = 0;
                int currentIndex;
                while (true) {
                    if (!iterator.hasNext()) {
                        currentIndex = -1;
                        break;
                    }

                    WebTab part = (WebTab) iterator.next();
                    PageEntryList history = part.getHistory();
                    if (part == this.currentPart) {
                        currentIndex = history.id() + base;
                        break;
                    }

                    base = history.size() + base;
                }

                // Walks the parts to find the one holding the target and moves it by the
                // difference from its own id. Example: sizes 3 and 4, current in the first at id
                // 2, offset 2: target 4; 4 < 3 fails, target 1; 1 < 4, so the second part moves by
                // 1 minus its id and is animated to if not active. A target past the end does
                // nothing.
                int target = currentIndex + offset;
                for (WebTab part : (List<WebTab>) this.parts) {
                    PageEntryList history = part.getHistory();
                    if (target < history.size()) {
                        part.navigateRelative(target - history.id());
                        if (!part.isActiveTab()) {
                            this.animateToPart(part);
                        }
                        return;
                    }

                    target -= history.size();
                }
                return;
            }

            this.advanceToPreloaded();
        }
    }

    @Override
    public final void goBack() {
        WebTab targetPart = null;
        if (this.canNavigate()) {
            this.discardForwardPart();
            EventBus.post(new UiChangedEvent(null, true));
            // Back within the current part first; otherwise the previous part is moved to its last
            // entry and animated to. Example: a previous part with 5 entries at id 2 moves by 5 -
            // 2 - 1 = 2, to entry 4. The first part with no back history does nothing.
            if (this.currentPart.canGoBack()) {
                this.currentPart.navigateRelative(-1);
            } else {
                int partIndex = this.parts.indexOf(this.currentPart);
                if (partIndex > 0) {
                    targetPart = (WebTab) this.parts.get(partIndex - 1);
                }

                if (targetPart != null) {
                    PageEntryList targetPartList = targetPart.getHistory();
                    int historyIndex = targetPartList.size() - targetPartList.id() - 1;
                    targetPart.navigateRelative(historyIndex);
                    this.animateToPart(targetPart);
                }
            }
        }

    }

    @Override
    public final boolean canGoBack() {
        // True when the current part can go back or it is not the first part.
        return this.currentPart != null && this.currentPart.canGoBack() || parts.indexOf(this.currentPart) > 0;
    }

    @Override
    public final void goForward() {
        this.discardForwardPart();
        // The current part's history is reloaded if it has one; otherwise the controller reloads
        // the page when its snapshot is not empty.
        if (this.currentPart.hasHistory()) {
            this.currentPart.reloadHistory();
        } else if (this.getCurrentController().snapshotParts().size() > 0) {
            this.getCurrentController().reloadPage();
        }

        // This is set even when there was nothing to load again.
        this.forwardNavigated = true;
    }

    final void advanceToPreloaded() {
        // Only a preload part whose renderProcessGone flag is clear is animated to.
        if (this.preloadPart != null && !this.preloadPart.renderProcessGone) {
            EventBus.post(new UiChangedEvent(null, true));
            this.animateToPart(this.preloadPart);
        }

    }

    @Override
    public final void reset() {
        // Clears the forward part and all navigation flags and sets restoreHistory.
        if (!this.animatingToHistory) {
            this.discardForwardPart();
            this.getCurrentController().reset();
            this.restoreHistory = true;
            this.loadPending = false;
            this.forwardNavigated = false;
            this.offsetNavigated = false;
        }

    }

    @Override
    public final boolean canGoForward() {
        if (this.currentPart != null) {
            WebTab part = this.currentPart;
            // A cached history answers by its position; without one the live webView is asked, so
            // webView must be set then. Failing that, any later part in the list means forward is
            // possible.
            if (part.cachedHistory != null ? part.cachedHistory.id() + 1 < part.cachedHistory.size() : part.webView.canGoForward()) {
                return true;
            }
        }

        return this.parts.indexOf(this.currentPart) < this.parts.size() - 1;
    }

    /** A swipe goes back or forward where the page's history allows and swipe navigation is on. */
    public final boolean canSwipe(boolean forward) {
        BrowserView view = this.getCurrentController();
        return view instanceof BrowserViewDelegate && ((BrowserViewDelegate) view).supportsSwipeGesture()
                && this.webView.isGestureNavigationEnabled() && (forward ? this.canGoForward() : this.canGoBack());
    }

    /** The distance a swipe must move before it counts. */
    public final int getSlop() {
        BrowserView view = this.getCurrentController();
        // 0 when the controller is not a BrowserViewDelegate.
        return view instanceof BrowserViewDelegate ? ((BrowserViewDelegate) view).getSwipeMinMovement() : 0;
    }

    public final void flushInput() {
        this.getCurrentController().flushInput();
    }

    @Override
    public final boolean handleBackKey(boolean longClick) {
        return this.getCurrentController().handleBackKey(longClick);
    }

    @Override
    public final void setTouchPosition(float x, float y) {
        // Kept so loadInNewPart can hand the last touch position to a new part; the font sizes
        // below are kept for the same reason.
        this.touchX = x;
        this.touchY = y;
        this.getCurrentController().setTouchPosition(x, y);
    }

    @Override
    public final void setScrollPosition(int x, int y) {
        this.getCurrentController().setScrollPosition(x, y);
    }

    @Override
    public final void setNavigationCallback(ContextMenuController callback) {
        this.getCurrentController().setNavigationCallback(callback);
    }

    @Override
    public final void clearNavigationCallback(ContextMenuController callback) {
        this.getCurrentController().clearNavigationCallback(callback);
    }

    @Override
    public final View getContentView() {
        return this.getCurrentController().getContentView();
    }

    @Override
    public final boolean isFocused() {
        return this.getCurrentController().isFocused();
    }

    @Override
    public final void onStart() {
        this.getCurrentController().onStart();
    }

    @Override
    public final void onStop() {
        this.getCurrentController().onStop();
    }

    @Override
    public final void onAttach() {
        this.getCurrentController().onAttach();
    }

    @Override
    public final void onDetach() {
        this.getCurrentController().onDetach();
    }

    @Override
    public final void onShow() {
        this.getCurrentController().onShow();
    }

    @Override
    public final void onHide() {
        this.getCurrentController().onHide();
    }

    @Override
    public final void onPause() {
        this.getCurrentController().onPause();
    }

    @Override
    public final void onResume() {
        this.getCurrentController().onResume();
    }

    @Override
    public final Runnable getPendingAction() {
        return this.getCurrentController().getPendingAction();
    }

    @Override
    public final void onLowMemory() {
        this.getCurrentController().onLowMemory();
    }

    @Override
    public final boolean savePage(String url) {
        return this.getCurrentController().savePage(url);
    }

    @Override
    public final EngineType getEngineType() {
        return this.getCurrentController().getEngineType();
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        this.toolbarVisible = visible;
        this.updateToolbarState();
    }

    final void updateToolbarState() {
        // The current part follows the toolbar flag alone; forward and preload parts are shown
        // when the toolbar is visible or the proxy is. currentPart must be non-null.
        this.currentPart.setVisible(this.toolbarVisible);
        if (this.forwardPart != null) {
            this.forwardPart.setVisible(this.toolbarVisible || this.visible);
        }

        if (this.preloadPart != null) {
            this.preloadPart.setVisible(this.toolbarVisible || this.visible);
        }

    }

    @Override
    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.getCurrentController().setFontSize(fontSize);
    }

    @Override
    public final void setMinFontSize(int minFontSize) {
        this.minFontSize = minFontSize;
        this.getCurrentController().setMinFontSize(minFontSize);
    }

    @Override
    public final boolean isPersistent() {
        return this.getCurrentController().isPersistent();
    }

    @Override
    public final void find(String url) {
        this.getCurrentController().find(url);
    }

    @Override
    public final boolean isSecure() {
        return this.getCurrentController().isSecure();
    }

    @Override
    public final void findNext() {
        this.getCurrentController().findNext();
    }

    @Override
    public final void findPrevious() {
        this.getCurrentController().findPrevious();
    }

    @Override
    public final void clearFind() {
        this.getCurrentController().clearFind();
    }

    final void showPreloadToastIfNeeded() {
        // Shown once: the setting is cleared after the toast so later calls skip it.
        if (this.visible && this.hasPreloadedPart() && SettingsManager.getInstance().getBoolean("preload_show_toast")) {
            ThemedToast.makeText(AppContext.getMainActivity(), R.string.preload_toast_tip, 1).show();
            SettingsManager.getInstance().setBoolean("preload_show_toast", false);
        }

    }

    public final boolean hasPreloadedPart() {
        // True when the preload part needs a reload or is no longer hidden.
        return this.preloadPart != null && (this.preloadPart.needsReload || !this.preloadPart.isHidden);
    }

    final void cancelPreload(boolean canceledByUser) {
        if (this.preloadPart != null) {
            this.preloadPart.close();
            this.preloadPart = null;
            this.pageUpdater.flush();
            // A user cancel posts a BackEvent only when the listener is a TabItem, and shows a
            // toast only when the proxy is also visible.
            if (canceledByUser && this.viewCallbacks instanceof TabItem) {
                if (this.visible) {
                    ThemedToast.makeText(AppContext.getMainActivity(), R.string.preload_disposed_toast_tip, 1).show();
                    SettingsManager.getInstance().setBoolean("preload_show_toast", false);
                }

                EventBus.post(new BackEvent((TabItem) this.viewCallbacks));
            }
        }

    }

    final void trimPartsAfter(WebTab part) {
        int index = this.parts.indexOf(part);
        if (index >= 0) {
            boolean partsChanged = false;

            // Removes from the end backwards so each index stays valid; flushes only when
            // something was removed. A part not in the list changes nothing.
            for (int i = this.parts.size() - 1; i > index; --i) {
                WebTab removedPart = (WebTab) this.parts.remove(i);
                removedPart.close();
                partsChanged = true;
            }

            if (partsChanged) {
                this.pageUpdater.flush();
            }
        }

    }

    final void loadInNewPart(String url, NavigationSource source, String loaded) {
        // The old preload and forward parts go first and the current part is deactivated, closing
        // later parts, before the new forward part is made.
        this.cancelPreload(false);
        this.discardForwardPart();
        this.deactivatePart(this.currentPart);

        this.forwardPart = new WebTab(this, url);
        this.forwardPart.isLoaded = true;
        // Only a WebviewBrowserManager container gets the swipe attachment that puts the content
        // view into the tab item at once.
        if (this.container instanceof WebviewBrowserManager) {
            this.attachPartView(this.forwardPart, true);
        } else {
            this.attachPartView(this.forwardPart, false);
        }

        BrowserView part = this.forwardPart.webView;
        BrowserView current = this.getCurrentController();
        // The new view inherits the stored font sizes and touch position and the current
        // controller's text zoom before loading starts.
        part.setMinFontSize(this.minFontSize);
        part.setTouchPosition(this.touchX, this.touchY);
        part.setFontSize(this.fontSize);
        part.setTextZoom(current.getTextZoom());
        this.updateToolbarState();

        this.loadStartTime = System.currentTimeMillis();
        part.loadUrlWithReferrer(url, source, loaded);
    }

    final void promotePreloadedPart(WebTab part) {
        WebTab waitingPart;
        // A selected tab is taken from the preload slot and a pending tab from the forward slot;
        // either is appended to parts and its slot cleared, so cancelPreload and
        // discardForwardPart no longer close it. Other parts are made current without being added.
        if (part.isSelectedTab()) {
            this.parts.add(part);
            waitingPart = this.preloadPart;
            this.preloadPart = null;
            this.pageUpdater.flush();
        } else if (part.isPendingTab()) {
            this.parts.add(part);
            waitingPart = this.forwardPart;
            this.forwardPart = null;
            this.pageUpdater.flush();
        } else {
            waitingPart = null;
        }

        this.setCurrentPart(part, true);
        // Actions queued on the part that held the slot run once the new part is current, and the
        // queue is then dropped.
        if (waitingPart != null && waitingPart.pendingActions != null) {
            for (Runnable action : (ArrayList<Runnable>) waitingPart.pendingActions) {
                action.run();
            }

            waitingPart.pendingActions.clear();
            waitingPart.pendingActions = null;
        }
    }

    final void attachPartView(WebTab part, boolean swipe) {
        BrowserView controller;
        // Special URLs get a PageBrowserView for the current engine type; others get a controller
        // from the container.
        if (part.isSpecialUrl) {
            controller = PageBrowserView.create(this.container, part.getCurrentUrl(), this.getEngineType());
        } else {
            controller = (BrowserView) this.container.createController();
        }

        TabItem item = this.viewCallbacks.getTabItem();
        // The content view is placed in the tab item at once only for a normal URL, a swipe
        // attachment and an active tab item. viewCallbacks must be set.
        if (!part.isSpecialUrl && swipe && item.isActive()) {
            item.setContentView(controller.getContentView());
        }

        part.attachWebView(controller);
    }

    final void tryRestorePreloadedPart(boolean animate) {
        // Runs when a forward part exists, unless start-page alignment is under way with the
        // placeholder still shown.
        if (this.forwardPart != null && (!this.startPageAligning || !this.isPlaceholderShown())) {
            WebTab firstPart = this.forwardPart;
            boolean loaded = firstPart.pendingActions == null && !firstPart.renderProcessGone && firstPart.webView != null && firstPart.webView.isInteractive();
            // When the forward part is interactive with no pending actions and a live render
            // process, it is discarded if animate is false and the engine is not Chromium, and
            // otherwise left as is.
            if (loaded) {
                if (!animate && !this.isChromium()) {
                    this.discardForwardPart();
                }
            } else {
                DeviceInfoUtils.isBetaBuild();
                // With an active tab and a shown placeholder, alignment starts, a PlaceholderEvent
                // is posted and the method returns with startPageAligning still true; later calls
                // skip while the placeholder stays shown.
                if (this.viewCallbacks.getTabItem().isActive() && this.isPlaceholderShown()) {
                    this.startPageAligning = true;
                    EventBus.post(new PlaceholderEvent(false, null));
                    return;
                }

                // Otherwise the forward part is marked detached, the updater flushed and the part
                // animated to, which promotes it.
                this.forwardPart.isDetached = true;
                this.pageUpdater.flush();
                this.animateToPart(this.forwardPart);
            }

            this.startPageAligning = false;
        }

    }

    private boolean isPlaceholderShown() {
        View placeholder = this.container.getView().findViewById(R.id.waiting_place_holder);
        return placeholder != null && placeholder.isShown();
    }

    final void discardForwardPart() {
        if (this.forwardPart != null) {
            boolean partDetached = this.forwardPart.isDetached;
            this.forwardPart.close();
            this.forwardPart = null;
            // The updater is flushed only when the part had been marked detached, as
            // tryRestorePreloadedPart does before animating.
            if (partDetached) {
                this.pageUpdater.flush();
            }

            // viewCallbacks and currentPart must be non-null whenever a forward part exists; the
            // listener gets the current part's last URL back.
            this.viewCallbacks.setForeground(false);
            this.viewCallbacks.setLastUrl(this.currentPart.lastUrl);
        }
    }
}
