/*
 * A frame layout holding the tab menu: a TabHVListView strip backed by the tabs of a
 * BrowserController, and a history list backed by TabHistoryAdapter. Until ready is true,
 * requestRefresh only records a pending refresh, and updateTab posts a TabLoadTask with the item
 * after 100 ms instead of rebinding. Thumbnail sizes derive from a static panelSize that each
 * constructor recomputes from the display. Thumbnails sit in one static ThumbCache shared by every
 * instance. Helper listeners and tasks reach the private fields through the static accessors.
 */
package com.opera.android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;

import java.util.List;

import unnamed.BrowserController;
import unnamed.DeviceInfoUtils;
import unnamed.PooledBitmap;
import unnamed.TabBarAnimationListener;
import unnamed.TabCountObserver;
import unnamed.TabFadeListener;
import unnamed.TabHistoryAdapter;
import unnamed.TabItem;
import unnamed.TabLoadTask;
import unnamed.TabMenuAdapter;
import unnamed.TabMenuListener;
import unnamed.TabSelectRunnable;
import unnamed.ThumbCache;

public class TabContainer extends NightModeFrameLayout {

    public TabMenuListener tabListener;
    TabHVListView tabListView;
    ListView historyListView;
    TabHistoryAdapter historyAdapter;
    /**
     * While null, getTabCount returns -1, getTabList returns null, indexOfTab returns -1 and
     * getTabAt returns null.
     */
    BrowserController tabModel;
    View tabContainerView;
    /**
     * Until true, requestRefresh and updateTab defer their work.
     */
    boolean ready;
    boolean pendingRefresh;

    /**
     * Shared by all instances and overwritten by each constructor, so it reflects the display of
     * the last container built.
     */
    private static int panelSize;
    /**
     * Capacity of the shared thumbnail cache, taken from the device's maximum tab count.
     */
    private static final int thumbLimit = DeviceInfoUtils.getMaxTabCount();
    private static final ThumbCache thumbCache = new ThumbCache(TabContainer.thumbLimit);

    private View recentlyClosedView;
    private View removeAllButton;

    private int actionBarHeight;
    private int smallPadding;

    public TabContainer(Context context) {
        super(context);
        this.initSizes();
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSizes();
    }

    // Static accessors used by the helper classes.

    public static int getTabIndex(TabContainer container, TabItem item) {
        return container.indexOfTab(item);
    }

    public static TabHistoryAdapter getHistoryAdapter(TabContainer container) {
        return container.historyAdapter;
    }

    public static void applyVisibility(TabContainer container, boolean show) {
        container.updateVisibility(show);
    }

    public static View getRemoveAllButton(TabContainer container) {
        return container.removeAllButton;
    }

    public static ListView getHistoryListView(TabContainer container) {
        return container.historyListView;
    }

    public static TabMenuListener getTabListener(TabContainer container) {
        return container.tabListener;
    }

    public static List getTabListOf(TabContainer container) {
        return container.getTabList();
    }

    public static TabHVListView getTabListView(TabContainer container) {
        return container.tabListView;
    }

    public static View getTabContainerView(TabContainer container) {
        return container.tabContainerView;
    }

    public static View getRecentlyClosedView(TabContainer container) {
        return container.recentlyClosedView;
    }

    public static Rect createThumbnailRect(int w, int h) {
        // Scales w by h by the larger fixed-bounds ratio so the result covers the bounds on both
        // axes. E.g. bounds 200 by 100 and a 400 by 400 source give ratios 0.5 and 0.25, so scale
        // 0.5 and a 200 by 200 rect.
        Rect viewRect = TabMenuAdapter.getFixedBounds();
        float scalePortrait = (float) viewRect.width() / w;
        float scaleLandscape = (float) viewRect.height() / h;
        float maxScale = Math.max(scalePortrait, scaleLandscape);
        return new Rect(0, 0, (int) (w * maxScale), (int) (h * maxScale));
    }

    /**
     * Same factor that createThumbnailRect applies, without building the rect; a zero w or h makes
     * the float division infinite.
     */
    public static float computeScale(int w, int h) {
        Rect viewRect = TabMenuAdapter.getFixedBounds();
        float scalePortrait = (float) viewRect.width() / w;
        float scaleLandscape = (float) viewRect.height() / h;
        return Math.max(scalePortrait, scaleLandscape);
    }

    public static int getPanelSize() {
        return panelSize;
    }

    private int indexOfTab(TabItem item) {
        return this.tabModel == null ? -1 : this.tabModel.getTabs().indexOf(item);
    }

    private void updateVisibility(boolean show) {
        // Exactly one of the two is shown. The tab container goes INVISIBLE and keeps its layout
        // space, while the history container goes GONE.
        this.tabContainerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        this.recentlyClosedView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            this.historyListView.setSelection(0);
        }
    }

    public static int getThumbHeight() {
        // Keeps a 160:340 ratio to panelSize with integer rounding down, e.g. a panel of 340 gives
        // 160 and one of 540 gives 254.
        return panelSize * 160 / 340;
    }

    private TabItem getTabAt(int index) {
        // A missing model or out-of-range index gives null, which makes selectTab and closeTab do
        // nothing.
        return this.tabModel == null || index < 0 || index >= this.getTabCount() ?
                null : (TabItem) this.tabModel.getTabs().get(index);
    }

    public static ThumbCache getThumbCache() {
        return TabContainer.thumbCache;
    }

    public static int getThumbLimit() {
        return TabContainer.thumbLimit;
    }

    public static ThumbCache getThumbCacheInstance() {
        return TabContainer.thumbCache;
    }

    private void initSizes() {
        // panelSize is half the shorter screen side, capped at 2.6 times densityDpi. E.g. 1080 by
        // 1920 at 480 dpi gives min(540, 1248) = 540.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        TabContainer.panelSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2;
        float tempSize = 2.6f * displayMetrics.densityDpi;
        TabContainer.panelSize = Math.min(panelSize, (int) tempSize);
        this.actionBarHeight = this.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        // Ten density-independent pixels in device pixels.
        this.smallPadding = (int) (10 * displayMetrics.density);
    }

    public final void requestRefresh() {
        if (!this.ready) {
            this.pendingRefresh = true;
        } else {
            this.pendingRefresh = false;
            // Clears the flag before syncing, so a later call while not ready records a fresh
            // pending refresh.
            this.tabListView.syncContainer();
        }
    }

    public final void selectTab(int tabIndex) {
        TabItem item = getTabAt(tabIndex);
        if (item != null)
            this.tabListener.onItemSelected(item);
    }

    public final void updateTab(TabItem item) {
        if (!this.ready) {
            // Before the container is ready, the update is retried after 100 ms through a posted
            // task.
            this.postDelayed(new TabLoadTask(this, item), 100L);
        } else {
            int index = indexOfTab(item);
            TabHVListView adapter = this.tabListView;
            // Rebinds only an index that exists in both the model and the adapter, then moves the
            // adapter's selection to the current tab.
            if (index >= 0 && index < adapter.adapter.getCount()) {
                adapter.adapter.bindItem(index);
                adapter.adapter.updateSelection(adapter.container.getCurrentTabIndex());
            }
        }
    }

    public final void removeTab(TabItem item, boolean refresh) {
        TabHVListView listView = this.tabListView;
        int index = listView.adapter.items.indexOf(item);

        // With more than one child, the view at the tab's adapter index is removed at once and its
        // slot recycled. With one or none, a TabSelectRunnable is posted after 500 ms instead.
        if (listView.getChildCount() > 1) {
            listView.removeViewInLayout(listView.getChildAt(index));
            listView.adapter.recycleView(index);
        } else {
            listView.postDelayed(new TabSelectRunnable(listView, index), 500L);
        }

        // When refresh is false, the list view receives the model's current tab list right away.
        if (!refresh) {
            this.tabListView.setItems(this.getTabList(), false, null);
        }

        // Cache entries are keyed by the item's hashCode; both the bitmap and the data entry are
        // dropped before the item's own thumbnail is cleared.
        this.thumbCache.bitmaps.remove(Integer.valueOf(item.hashCode()));
        this.thumbCache.datas.remove(Integer.valueOf(item.hashCode()));
        item.setThumbnail((PooledBitmap) null, false);
    }

    final void animateVisibility(boolean show, boolean animate) {
        if (animate) {
            // Progress from 0 to 1 over 300 ms goes to a TabBarAnimationListener and the
            // animator's lifecycle to a TabFadeListener, both given show; without animate the
            // views switch at once.
            this.tabListView.getLocationInParent(this.tabContainerView);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new TabBarAnimationListener(this, show));
            animator.addListener(new TabFadeListener(this, show));
            animator.start();
        } else {
            this.updateVisibility(show);
        }
    }

    public final void closeTab(int tabIndex) {
        TabItem item = getTabAt(tabIndex);
        if (item != null)
            this.tabListener.onItemClosed(item);
    }

    final int getTabCount() {
        return this.tabModel == null ? -1 : this.tabModel.getTabs().size();
    }

    final List getTabList() {
        return this.tabModel == null ? null : this.tabModel.getTabs();
    }

    public final int getCurrentTabIndex() {
        // Returns -1 when there is no model or the current tab is not in the list.
        return this.indexOfTab(this.tabModel == null ? null : this.tabModel.getCurrentTab());
    }

    final void refreshHistory() {
        this.historyAdapter.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.tabListView = (TabHVListView) this.findViewById(R.id.tab_menu_container_listview);
        // In the layout editor the list view is left unwired. Otherwise it gets this container, a
        // TabMenuAdapter if it has none, an emptied item list with reset thumbnail flags, and its
        // dismiss helper's overscroll width.
        if (!this.isInEditMode()) {
            TabHVListView listView = this.tabListView;
            listView.container = this;
            if (listView.adapter == null) {
                listView.setTabAdapter(new TabMenuAdapter(listView.getContext(), listView.container));
            }
            TabMenuAdapter tabMenuAdapter = listView.adapter;
            tabMenuAdapter.items.clear();
            tabMenuAdapter.resetThumbnailFlags();
            listView.dismissHelper.maxScroll = listView.getResources().getDimensionPixelSize(R.dimen.tab_menu_overscroll_width);
        }

        this.historyListView = (ListView) this.findViewById(R.id.tab_menu_history_listview);
        this.historyAdapter = new TabHistoryAdapter(this.getContext(), this.historyListView,
                (TextView) this.findViewById(R.id.tab_menu_history_listview_title));
        this.historyListView.setAdapter(this.historyAdapter);
        this.removeAllButton = this.findViewById(R.id.tab_menu_history_remove_all);
        // The remove-all button starts enabled only when history exists; the TabCountObserver
        // registered next receives later changes to the adapter's data.
        this.removeAllButton.setEnabled(this.historyAdapter.getCount() != 0);
        this.historyAdapter.registerDataSetObserver(new TabCountObserver(this));
        this.tabContainerView = this.findViewById(R.id.tab_menu_tab_container);
        this.recentlyClosedView = this.findViewById(R.id.tab_menu_recently_close_container);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the container does the same to the tab list view.
        this.tabListView.setEnabled(enabled);
    }
}
