/*
 * Drives the sliding tab menu panel: it shows the browser's tabs and their thumbnails, switches
 * between the tab list and a tab-history list, and handles its toolbar buttons. It also stores tab
 * thumbnails on disk, one private file per resolved tab URL, and writes the tab history to its own
 * file. Menu callbacks (onOpening, onOpened, onDrag, onClosed) enable or disable the panel and
 * toggle history selection mode. reset marks history dirty, addPendingTab queues changed tabs, and
 * saveTabHistory writes only those queued tabs, either inline or through TabMenuSyncTask.
 * onFinishInflate must run before setSource or requestThumbnail, because it creates the request
 * queue and finds the tab container they use.
 */
package com.opera.android;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeLinearLayout;
import com.opera.android.settings.SettingsManager;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.BoolFlag;
import unnamed.BrowserController;
import unnamed.CloseAllTabsAction;
import unnamed.CommonUtils;
import unnamed.DragEdge;
import unnamed.ErrorEvent;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.LightBitmapWrapper;
import unnamed.LightDataWrapper;
import unnamed.LightImageFactory;
import unnamed.LoadCallback;
import unnamed.LoadResult;
import unnamed.LoadType;
import unnamed.PageType;
import unnamed.PooledBitmap;
import unnamed.SlidingMenuCheckRunnable;
import unnamed.SlidingMenuListener;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.TabHistoryAdapter;
import unnamed.TabItem;
import unnamed.TabMenuAdapter;
import unnamed.TabMenuDataRunnable;
import unnamed.TabMenuEventHandler;
import unnamed.TabMenuEventQueue;
import unnamed.TabMenuEventRequest;
import unnamed.TabMenuFocusRunnable;
import unnamed.TabMenuHolder;
import unnamed.TabMenuItem;
import unnamed.TabMenuListener;
import unnamed.TabMenuLoadRunnable;
import unnamed.TabMenuLoadTask;
import unnamed.TabMenuObserver;
import unnamed.TabMenuRefreshRunnable;
import unnamed.TabMenuResetRunnable;
import unnamed.TabMenuSearchResult;
import unnamed.TabMenuSyncTask;
import unnamed.TabMenuView;
import unnamed.TabMenuVisibilityEvent;
import unnamed.TabSwipeController;
import unnamed.TabSwitchRunnable;
import unnamed.ThemedToast;
import unnamed.ThumbCache;
import unnamed.UpdatePolicy;
import unnamed.ViewUtils;

public class TabMenu extends NightModeLinearLayout implements SlidingMenuListener, TabMenuListener, TabMenuView {
    /**
     * Tabs queued for thumbnail writing. saveTabHistory marks only these as matched, and entries
     * are removed once their file has been written.
     */
    private final Set pendingTabs = new HashSet();
    SlidingMenuManager slidingMenuManager;
    public int actionBarHeight;
    private BrowserController tabManager;
    private TabMenuObserver listener;
    private boolean canAddTab;
    private boolean isClickLocked;
    private boolean isTopPosition;
    private boolean isInitialized;
    private boolean isUpdating;
    private boolean isLoading;
    private boolean needsRefresh;
    private LinearLayout mainLayout;
    private TabContainer tabContainer;
    private TabMenuEventQueue requestQueue;
    private TabMenuSyncTask loadTask;
    private boolean historyDirty;
    private Toast maxCountToast;
    private View pendingFocusView;
    private Runnable delayedSaveTask;
    /**
     * Static, so TabMenuDataRunnable is posted once for all TabMenu instances in the process, not
     * once per instance.
     */
    private static boolean refreshPosted = false;

    public TabMenu(Context context) {
        super(context);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors like this one read or set private state for any caller that holds a
     * TabMenu.
     */
    public static TabContainer getTabContainer(TabMenu tabMenu) {
        return tabMenu.tabContainer;
    }

    public static List loadTabBitmaps(TabMenuSearchResult[] tabs, ThumbCache thumbCache, AsyncTask task, Activity activity) {
        return writeTabBitmaps(tabs, thumbCache, task, activity);
    }

    /**
     * Reads thumbnail files written by writeTabBitmaps: a 4-byte big-endian length, then that many
     * bytes. The data wrapper is stored under the tab's hashCode, the same key the writer uses. If
     * the item is marked loaded, a LoadResult built from the data is also cached. A missing or
     * unreadable file throws, and that tab is skipped silently.
     */
    public static void restoreTabBitmaps(Activity activity, ThumbCache thumbCache, TabMenuItem[] tabs) {
        for (TabMenuItem tab : tabs) {
            Object data = tab.tab;
            String url = tab.url;
            boolean loaded = tab.loaded;
            FileInputStream s = null;
            try {
                s = activity.openFileInput(url);
                byte[] header = new byte[4];
                s.read(header);
                final int n = ByteBuffer.wrap(header).asIntBuffer().get();
                // A zero length means the writer had no data for this tab, so nothing is cached.
                if (n <= 0) {
                    continue;
                }
                byte[] bytes = new byte[n];
                s.read(bytes);
                LightDataWrapper wrapper = LightImageFactory.instance.createFromBytes(bytes);
                if (loaded) {
                    LoadResult loadResult = LoadResult.wrapBitmapSource(wrapper);
                    if (loadResult != null) {
                        thumbCache.putResult(data, loadResult);
                    }
                }
                thumbCache.datas.put(Integer.valueOf(data.hashCode()), wrapper);
            } catch (Exception e) {
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[] {s});
            }
        }
    }

    /**
     * Queues a tab for the next thumbnail save. While history is dirty, a TabMenuResetRunnable is
     * scheduled 10 seconds out, at most one at a time. If postDelayed fails, the field is cleared
     * so the next call can try again.
     */
    public static void addPendingTab(TabMenu tabMenu, TabItem tabItem) {
        tabMenu.pendingTabs.add(tabItem);
        if (tabMenu.historyDirty && tabMenu.delayedSaveTask == null) {
            tabMenu.delayedSaveTask = new TabMenuResetRunnable(tabMenu);
            if (!tabMenu.postDelayed(tabMenu.delayedSaveTask, 10000)) {
                tabMenu.delayedSaveTask = null;
            }
        }
    }

    /**
     * Builds the thumbnail file list from the source's tabs and loads it in the background with
     * TabMenuLoadTask. The current tab goes first: for tabs A, B, C with B current, the order is
     * B, A, C. Tabs whose URL does not resolve get no file and are skipped.
     */
    public static void saveTabBitmaps(TabMenu tabMenu, BrowserController tabSource) {
        ArrayList tabs = new ArrayList(tabSource.getTabCount());
        List tbs = tabSource.getTabs();
        int tabIndex = tbs.indexOf(tabSource.getCurrentTab());
        for (int i = 0; i < tbs.size(); i++) {
            String resolvedUrl;
            TabItem tab = (TabItem) tbs.get(i);
            String url = tab.getUrl();
            if ((resolvedUrl = tabSource.resolveUrl(url)) != null) {
                String fileUrl = "tabbitmap_" + resolvedUrl;
                if (i == tabIndex) {
                    tabs.add(0, new TabMenuItem(tab, fileUrl));
                    continue;
                }
                tabs.add(new TabMenuItem(tab, fileUrl));
            }
        }
        new TabMenuLoadTask(tabMenu, tabSource).execute((TabMenuItem[]) tabs.toArray(new TabMenuItem[tabs.size()]));
    }

    public static void removePendingTabs(TabMenu tabMenu, List list) {
        tabMenu.removePendingTabs(list);
    }

    /**
     * Each entry's data is the TabItem stored by saveTabHistory, so this drops exactly the tabs
     * whose files were written.
     */
    private void removePendingTabs(List data) {
        Iterator it = data.iterator();
        while (it.hasNext()) {
            this.pendingTabs.remove(((TabMenuSearchResult) it.next()).data);
        }
    }

    public static void deleteUnusedBitmaps(TabMenuSearchResult[] result, AsyncTask asyncTask, Activity activity) {
        removeUnusedBitmaps(result, asyncTask, activity);
    }

    /**
     * Returns the value it set, so callers can use it as an expression.
     */
    public static boolean setUpdating(TabMenu tabMenu, boolean newValue) {
        tabMenu.isUpdating = newValue;
        return newValue;
    }

    /**
     * Writes a thumbnail file for each result that has a title, a resolved URL and the matched
     * flag, and stops early once the given task is cancelled. The file is the 4-byte length
     * followed by the bytes, so a 1200-byte encoding gives a 1204-byte file, and no data gives a
     * 4-byte file holding zero. Returns only the results that were written completely.
     */
    private static List writeTabBitmaps(TabMenuSearchResult[] results, ThumbCache cache, AsyncTask task, Activity activity) {
        LinkedList<TabMenuSearchResult> succeeded;
        succeeded = new LinkedList<TabMenuSearchResult>();
        for (TabMenuSearchResult r : results) {
            if (task != null && task.isCancelled()) {
                break;
            }
            if (TextUtils.isEmpty(r.title) || r.url == null || !r.matched) {
                continue;
            }

            final String name = "tabbitmap_" + r.url;
            OutputStream os = null;
            try {
                os = activity.openFileOutput(name, Context.MODE_PRIVATE);

                // Render the cached bitmap if there is one, otherwise use the stored data.
                Integer key = r.data.hashCode();
                LightBitmapWrapper wrapper = (LightBitmapWrapper) cache.bitmaps.get(key);
                LightDataWrapper data;
                if (wrapper != null) {
                    // Encoding a live bitmap refreshes the stored data, so the data cache stays
                    // current for later restores.
                    data = wrapper.encodeJpeg(cache.quality);
                    if (data != null) {
                        cache.datas.put(key, data);
                    }
                } else {
                    data = (LightDataWrapper) cache.datas.get(key);
                }

                byte[] bytes;
                if (data != null) {
                    bytes = new byte[(int) data.data.size()];
                    data.getBytes(bytes);
                } else {
                    bytes = new byte[0];
                }

                os.write(ByteBuffer.allocate(4).putInt(bytes.length).array());
                os.write(bytes);
                succeeded.add(r);
            } catch (ClosedByInterruptException e) {
                activity.deleteFile(name);
                // The interrupted stream is not closed.
                os = null;
                continue;
            } catch (IOException ignored) {
                continue;
            } finally {
                CommonUtils.closeSilently(os);
            }
        }

        return succeeded;
    }

    /**
     * Deletes every thumbnail file whose URL suffix is not among the given results. An empty
     * result array removes all of them.
     */
    private static void removeUnusedBitmaps(TabMenuSearchResult[] results, AsyncTask task, Activity activity) {
        final HashSet validUrls = new HashSet();
        for (TabMenuSearchResult r : results) {
            if (!TextUtils.isEmpty(r.url)) {
                validUrls.add(r.url);
            }
        }

        for (String n : activity.fileList()) {
            if (task != null && task.isCancelled()) {
                break;
            }
            // "tabbitmap_" is 10 characters, so a file with exactly that name and no URL is left
            // alone.
            if (n.length() > 10 && n.substring(0, 10).equals("tabbitmap_")) {
                String substring = n.substring("tabbitmap_".length());
                if (validUrls.contains(substring)) {
                    continue;
                }
                activity.deleteFile("tabbitmap_" + substring);
            }
        }
    }

    public static boolean isUpdating(TabMenu tabMenu) {
        return tabMenu.isUpdating;
    }

    public static boolean setLoading(TabMenu tabMenu, boolean newValue) {
        tabMenu.isLoading = newValue;
        return newValue;
    }

    public static void hideMenu(TabMenu tabMenu) {
        tabMenu.closeSlidingMenu();
    }

    public static void postUpdate(TabMenu tabMenu) {
        tabMenu.post(new SlidingMenuCheckRunnable(tabMenu));
    }

    /**
     * Enabling creates an empty selection list only if none exists. Disabling drops the list and
     * rebinds each position that was selected so its item redraws unselected. The BoolFlag event
     * is posted on every call, even when the mode did not change.
     */
    private void setHistoryMode(boolean isEnabled) {
        TabMenuAdapter model = this.tabContainer.tabListView.adapter;
        if (isEnabled && model.selectedPositions == null) {
            model.selectedPositions = new LinkedList();
        } else if (!isEnabled && model.selectedPositions != null) {
            List p = model.selectedPositions;
            model.selectedPositions = null;
            for (Integer pos : (List<Integer>) p) {
                model.bindItem(pos.intValue());
            }
        }
        EventBus.post(new BoolFlag(isEnabled));
    }

    public static boolean isLoading(TabMenu tabMenu) {
        return tabMenu.isLoading;
    }

    /**
     * Prepares and reveals the panel. canAddTab is computed from the untrimmed count, so with a
     * limit of 30 and 32 open tabs, adding stays disabled and the last two tabs are closed.
     */
    public static void showMenu(TabMenu menu) {
        menu.setMenuEnabled(false);

        List tabs = menu.tabManager.getTabs();
        menu.setTabCount(tabs.size());

        // Each pass closes the last tab, so the loop depends on closeTab shrinking the same list
        // that getTabs returned.
        while (tabs.size() > TabContainer.getThumbLimit()) {
            TabItem item = (TabItem) tabs.get(tabs.size() - 1);
            item.setThumbnail((PooledBitmap) null, false);
            menu.tabContainer.removeTab(item, false);
            menu.tabManager.closeTab(item);
        }

        // The event handler is registered only on the first show, so later shows do not add
        // duplicate handlers.
        if (!menu.isInitialized) {
            EventBus.register(new TabMenuEventHandler(menu, (byte) 0), EventThread.Main);
            menu.isInitialized = true;
        }

        TabContainer restored = menu.tabContainer;
        // The list is filled from the tabs once, on the first show with tabs; the event handler
        // keeps it in step after that.
        if (!restored.ready && restored.tabListView != null && restored.getTabCount() != 0) {
            restored.tabListView.setItems(restored.getTabList(), false, null);
            restored.ready = true;
            if (restored.pendingRefresh) {
                restored.requestRefresh();
            }
        }
        // The tab list is scrolled to the current tab before the panel becomes visible.
        menu.tabContainer.tabListView.setSelection(menu.tabContainer.getCurrentTabIndex());
        menu.setVisibility(View.VISIBLE);
        TabContainer container = menu.tabContainer;
        container.animateVisibility(true, false);
        container.tabListView.setVisibility(View.VISIBLE);
        container.tabListView.syncContainer();
    }

    /**
     * With saveThumbnails true, this runs only when history is dirty, in the background through
     * TabMenuSyncTask. With false, it writes matched thumbnails and deletes stale files on the
     * calling thread. Either way, it does nothing while a load task is still running.
     */
    private void saveTabHistory(boolean saveThumbnails) {
        if (saveThumbnails && !this.historyDirty) {
            return;
        }

        if (this.loadTask != null) {
            return;
        }

        List tbs = this.tabManager.getTabs();
        final ArrayList searchResults = new ArrayList(this.tabManager.getTabCount());

        for (int i = 0; i < tbs.size(); i++) {
            TabItem tab = (TabItem) tbs.get(i);
            TabMenuSearchResult r = new TabMenuSearchResult(this, (byte) 0);
            r.data = tab;
            r.title = tab.getUrl();
            // In private mode no results are collected, so the inline path writes nothing and then
            // deletes every stored thumbnail file.
            if (!TextUtils.isEmpty(r.title) && !SettingsManager.getInstance().getBoolean("private_mode")) {
                r.url = this.tabManager.resolveUrl(r.title);
                // Only tabs queued through addPendingTab are rewritten. The rest still count as
                // valid URLs, so their existing files survive removeUnusedBitmaps.
                r.matched = this.pendingTabs.contains(tab);
                searchResults.add(r);
            }
        }

        final TabMenuSearchResult[] results = (TabMenuSearchResult[]) searchResults.toArray(new TabMenuSearchResult[searchResults.size()]);
        if (saveThumbnails) {
            ThumbCache cache = TabContainer.getThumbCache();
            this.loadTask = new TabMenuSyncTask(this, cache);
            this.loadTask.execute(results);
        } else {
            ThumbCache cache = TabContainer.getThumbCache();
            List succeeded = writeTabBitmaps(results, cache, null, this.tabManager.getActivity());

            removeUnusedBitmaps(results, null, this.tabManager.getActivity());
            removePendingTabs(succeeded);
        }
    }

    public static BrowserController getTabManager(TabMenu tabMenu) {
        return tabMenu.tabManager;
    }

    public static TabMenuObserver getListener(TabMenu tabMenu) {
        return tabMenu.listener;
    }

    public static boolean needsRefresh(TabMenu tabMenu) {
        return tabMenu.needsRefresh;
    }

    /**
     * Always returns false, the value it sets.
     */
    public static boolean clearNeedsRefresh(TabMenu tabMenu) {
        tabMenu.needsRefresh = false;
        return false;
    }

    private void closeSlidingMenu() {
        this.slidingMenuManager.slideTo(true, true);
    }

    public static void exitHistoryMode(TabMenu tabMenu) {
        tabMenu.setHistoryMode(false);
    }

    public static SlidingMenuManager getSlidingMenuManager(TabMenu tabMenu) {
        return tabMenu.slidingMenuManager;
    }

    /**
     * Always returns null, which lets a new save start its own task.
     */
    public static TabMenuSyncTask clearLoadTask(TabMenu tabMenu) {
        tabMenu.loadTask = null;
        return null;
    }

    public static void loadTabHistory(TabMenu tabMenu) {
        tabMenu.saveTabHistory(true);
    }

    public static Runnable clearDelayedTask(TabMenu tabMenu) {
        tabMenu.delayedSaveTask = null;
        return null;
    }

    @Override
    public final void onOpened() {
        if (this.listener != null) {
            this.listener.onMenuOpened();
        }
        // Read before the input and history state change, so it reflects the tab as it was when the
        // menu opened.
        this.needsRefresh = this.tabManager.getCurrentTab().isResourceNotified();
        this.setMenuEnabled(false);
        this.setHistoryMode(true);
    }

    /**
     * Adding is allowed only below the limit: one tab short of the limit allows it, and reaching
     * the limit does not.
     */
    public final void setTabCount(int count) {
        this.canAddTab = count < TabContainer.getThumbLimit();
    }

    @Override
    public final void onItemSelected(TabItem tab) {
        // The switch runs 150 ms later rather than right away.
        this.postDelayed(new TabSwitchRunnable(this, tab), 150L);
    }

    @Override
    public final void requestThumbnail(TabItem tab, LoadCallback params, LoadType kind) {
        TabMenuEventRequest request = new TabMenuEventRequest(tab, params, kind, UpdatePolicy.Force);
        TabMenuEventQueue queue = this.requestQueue;
        queue.enqueue(request, true);
        queue.drain();
    }

    /**
     * The same source is shared by this menu, its container and the request queue. This requires
     * onFinishInflate to have created the queue.
     */
    @Override
    public final void setSource(BrowserController tabSource) {
        this.tabManager = tabSource;
        this.tabContainer.tabModel = tabSource;
        this.requestQueue.tabSource = tabSource;
        BrowserController source = this.tabManager;
        if (!refreshPosted) {
            refreshPosted = true;
            this.post(new TabMenuDataRunnable(this, source));
        }
    }

    @Override
    public final void show(View v) {
        this.pendingFocusView = v;
        TabItem current = this.tabManager.getCurrentTab();
        if (current != null) {
            this.requestThumbnail(current, null, LoadType.None);
        }
        TabMenuFocusRunnable runnable = new TabMenuFocusRunnable(this);
        ErrorEvent event = new ErrorEvent(runnable);
        event.resetEdit = true;
        EventBus.post(event);
    }

    @Override
    public final void hide(Runnable action, boolean focus) {
        if (this.pendingFocusView != null) {
            this.pendingFocusView.requestFocus();
            this.pendingFocusView = null;
        }
        this.setMenuEnabled(false);
        if (!((OperaMainActivity) this.tabManager.getActivity()).isFullscreen()) {
            this.tabManager.getActivity().findViewById(R.id.browser_fragment_view).requestFocus();
        }
        this.slidingMenuManager.slideTo(false, false);
        this.setVisibility(INVISIBLE);
        this.post(action);
    }

    @Override
    public final void setTitle(String title) {
        boolean tabsVisible = this.tabContainer.tabContainerView.getVisibility() == VISIBLE;
        if (!tabsVisible) {
            this.tabContainer.animateVisibility(true, true);
        } else {
            this.closeSlidingMenu();
            StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, title);
        }
    }

    @Override
    public final void setDragDirection(DragEdge direction) {
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) this.mainLayout.getLayoutParams();
        android.widget.LinearLayout.LayoutParams containerParams = (android.widget.LinearLayout.LayoutParams) this.tabContainer.getLayoutParams();
        boolean isTopPosition = this.isTopPosition;
        switch (direction) {
            case LEFT:
                mainParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParams.gravity = Gravity.LEFT;
                containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerParams.height = 0;
                containerParams.weight = 1.0f;
                break;
            case TOP:
                mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParams.gravity = Gravity.TOP;
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                isTopPosition = false;
                break;
            case BOTTOM:
                // Match parent in width and item height from resources
                mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParams.height = this.getResources().getDimensionPixelSize(R.dimen.tab_menu_item_area_height);
                mainParams.gravity = Gravity.BOTTOM;
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                isTopPosition = false;
                break;
            default:
                mainParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParams.gravity = Gravity.RIGHT;
                containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerParams.height = 0;
                containerParams.weight = 1.0f;
                break;
        }

        this.tabContainer.setLayoutParams(containerParams);
        this.mainLayout.setLayoutParams(mainParams);
        final TabContainer tabs = this.tabContainer;
        tabs.tabListView.orientation = isTopPosition ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        final TabSwipeController tabSwipeController = tabs.tabListView.dragHelper;
        tabSwipeController.reset();
        // Swiping runs across the list, so a horizontal list gets a vertical swipe axis.
        tabSwipeController.vertical = tabs.tabListView.orientation == LinearLayout.HORIZONTAL;
        tabSwipeController.lockOffset = 1;
        tabSwipeController.maxOffset = tabSwipeController.list.getResources().getDimensionPixelSize(R.dimen.tab_menu_item_overscroll_width);
        // The adapter stores the orientation constant itself, not a position.
        tabs.tabListView.adapter.lastPosition = tabs.tabListView.orientation;
        tabs.tabListView.requestLayout();
        tabs.historyListView.requestLayout();
    }

    @Override
    public final void setListener(TabMenuObserver listener2) {
        this.listener = listener2;
    }

    @Override
    public final void onClosed(boolean tabHistory) {
        this.setMenuEnabled(true);
        if (tabHistory && this.listener != null) {
            this.listener.onMenuClosed(this);
        }
        this.setHistoryMode(false);
    }

    @Override
    public final void resetAnchor() {
        this.pendingFocusView = null;
    }

    @Override
    public final void onItemClosed(TabItem tab) {
        if (listener != null) {
            if (tab == this.tabManager.getCurrentTab()) {
                this.pendingFocusView = null;
            }
            listener.onTabClosed(tab);
        }
    }

    @Override
    public final void setMenuEnabled(boolean delayFocus) {
        this.setEnabled(delayFocus);
        this.tabContainer.setEnabled(delayFocus);
    }

    @Override
    public final void cancelAnimation() {
        ViewUtils.clearAnimationWithListener((View) this, (Animation.AnimationListener) null);
    }

    @Override
    public final void onPressChanged(boolean pressed) {
        this.isClickLocked = pressed;
    }

    @Override
    public final void onDrag() {
        this.setMenuEnabled(false);
        this.setHistoryMode(true);
    }

    @Override
    public final void setDragEnabled(boolean dragEnabled) {
        this.isTopPosition = dragEnabled;
        TabContainer tabContainer = this.tabContainer;
        boolean topPosition = this.isTopPosition;
        tabContainer.historyListView.requestLayout();

        this.slidingMenuManager.slideTo(true, false);
        SlidingMenuManager manager = this.slidingMenuManager;
        manager.dragEnabled = dragEnabled;
        manager.applyMode();
        manager.setPadding(0, !manager.dragEnabled && manager.slideMode == DragEdge.TOP ? manager.getResources().getDimensionPixelSize(R.dimen.action_bar_height) : 0, 0, 0);
    }

    @Override
    public final void onOpening() {
        // The load runs 100 ms after opening starts.
        this.postDelayed(new TabMenuLoadRunnable(this), 100L);
    }

    @Override
    public final void onMenuDismissed() {
        // The refresh runs 150 ms after dismissal.
        this.pendingFocusView = null;
        this.postDelayed(new TabMenuRefreshRunnable(this), 150L);
    }

    @Override
    public final View getContentView() {
        return this;
    }

    @Override
    public final void show() {
        this.saveTabHistory(false);
    }

    @Override
    public final void hide() {
        this.historyDirty = false;
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        final TabHistoryAdapter adapter = this.tabContainer.historyAdapter;
        DataOutputStream out = null;
        try {
            FileOutputStream fileOutputStream = adapter.context.openFileOutput("tabhistory.bin.tmp", Context.MODE_PRIVATE);
            out = new DataOutputStream(new BufferedOutputStream(fileOutputStream));
            adapter.writeHistory(out);
            out.flush();
            fileOutputStream.getFD().sync();
            File tmp = adapter.context.getFileStreamPath("tabhistory.bin.tmp");
            File file = adapter.context.getFileStreamPath("tabhistory.bin");
            tmp.renameTo(file);
        } catch (Exception e) {
            File tmp = adapter.context.getFileStreamPath("tabhistory.bin.tmp");
            if (tmp.exists()) {
                tmp.delete();
            }
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[] {
                    out
            });
        }
    }

    @Override
    public final void reset() {
        this.historyDirty = true;
    }

    @Override
    public void onClick(View v) {
        // Input is ignored while the panel is disabled, since setMenuEnabled(false) disables it.
        if (!isEnabled()) return;
        int id = v.getId();
        switch (id) {
            case R.id.tab_menu_toolbar_close_all: {
                // If the only child is mid-drag, its dismissal is finished. Otherwise any drag is
                // cancelled, the list scrolls to the current tab, and CloseAllTabsAction runs when
                // the scroll ends. The stat is reported in both cases.
                TabMenuHolder holder = this.tabContainer.tabListView.tabMenuHelper;
                // A single tab that is being dragged is dismissed instead of scrolling.
                boolean dismissing = false;
                if (holder.view.getChildCount() == 1) {
                    TabSwipeController helper = TabHVListView.getDragHelper(holder.view);
                    if (helper.moved) {
                        helper.setPressedState(false);
                        TabHVListView.setKeepEndVisible(helper.list, true);
                        helper.animateDismiss(helper.rawX, helper.rawY, 0.0f);
                    }
                    dismissing = helper.moved;
                }
                if (!dismissing) {
                    TabSwipeController helper = TabHVListView.getDragHelper(holder.view);
                    if (helper.moved) {
                        helper.setPressedState(false);
                        if (helper.childView != null) {
                            helper.childView.setVisibility(View.VISIBLE);
                        }
                        helper.reset();
                        TabHVListView.setContainerEnabledFor(helper.list, true);
                    }
                    int currentPos = TabHVListView.getTabContainer(holder.view).getCurrentTabIndex();
                    // A zero scroll target is filled in lazily from the item scroll, and half of
                    // it is used for both scroll arguments.
                    if (TabHVListView.getScrollTarget(holder.view) == 0) {
                        holder.view.scrollTarget = holder.view.getItemScroll();
                    }
                    holder.view.scrollToChild(currentPos, TabHVListView.getScrollTarget(holder.view) / 2, TabHVListView.getScrollTarget(holder.view) / 2, 100, new CloseAllTabsAction(holder));
                }
                StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE_TAB, "delall");
                break;
            }
            case R.id.tab_menu_toolbar_add:
                if (this.isClickLocked) {
                    return;
                }
                if (this.canAddTab) {
                    if (this.listener != null) {
                        this.listener.onNewTab(this.tabManager.getCurrentTab());
                    }
                    StatsReporter.report(StatsCategory.UI, id);
                    return;
                }
                // With maxCountToast not created in edit mode, this line is reached only at
                // runtime.
                this.maxCountToast.show();
                break;
            // Hiding the tab container without animating the toolbar shows the history list;
            // setTitle reverses this.
            case R.id.tab_menu_toolbar_history:
                this.tabContainer.animateVisibility(false, true);
                StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_HISTORY, "TMOpenHistory");
                return;
            case R.id.tab_menu_toolbar_close:
                this.setTitle("clickblank");
                break;
            case R.id.tab_menu_history_remove_all:
                this.tabContainer.refreshHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mainLayout = (LinearLayout) this.findViewById(R.id.tab_menu_main_layout);
        this.mainLayout.setOnClickListener(this);

        this.tabContainer = (TabContainer) this.mainLayout.findViewById(R.id.tab_menu_container);
        this.tabContainer.tabListener = this;

        this.mainLayout.findViewById(R.id.tab_menu_toolbar_add).setOnClickListener(this);
        this.mainLayout.findViewById(R.id.tab_menu_toolbar_history).setOnClickListener(this);
        this.mainLayout.findViewById(R.id.tab_menu_toolbar_close_all).setOnClickListener(this);
        this.mainLayout.findViewById(R.id.tab_menu_history_remove_all).setOnClickListener(this);
        this.mainLayout.findViewById(R.id.tab_menu_toolbar_close).setOnClickListener(this);

        this.actionBarHeight = this.getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        if (!isInEditMode()) {
            this.maxCountToast = ThemedToast.makeText(this.getContext(), R.string.tab_exceeds_max_count, Toast.LENGTH_SHORT);
        }

        // Created last. The queue must exist before setSource and requestThumbnail use it.
        requestQueue = new TabMenuEventQueue(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onVisibilityChanged(View v, int visibility) {
        EventBus.post(new TabMenuVisibilityEvent(visibility == VISIBLE));
    }

}
