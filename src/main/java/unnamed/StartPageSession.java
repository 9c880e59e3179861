/*
 * A tab's view of the shared start page: every session shows the controller's single view, pager
 * and adapter, and keeps its own page position, URL and saved pager state. While active it is the
 * pager's page change listener, updating its URL and stats on page changes, and it restores its
 * state when resumed. Snapshot loads go to the controller's queue, directly or after a posted
 * delay.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import java.util.Iterator;

public final class StartPageSession implements PageBrowser, PageChangeListener {
    /**
     * Maps page types 1, 3 and 4 to stats names; other types map to null.
     */
    private final SparseArray pageNames;
    private final StartPageController owner;
    final StartPageAdapter adapter;
    private final StartPagePager pager;
    /**
     * The time starts at Long.MAX_VALUE, so the first change gives a negative gap and reports no
     * end.
     */
    private long lastChangeTime;
    private int lastChangeType;
    private int pageIndex;
    private boolean resumed;
    private boolean active;
    PageListener listener;
    String url;
    SparseArray savedState;

    public StartPageSession(StartPageController owner, int index, StartPagePager pager, StartPageAdapter adapter) {
        lastChangeTime = Long.MAX_VALUE;
        lastChangeType = 1;
        pageNames = new SparseArray();
        this.owner = owner;
        pageIndex = index;
        this.pager = pager;
        this.adapter = adapter;
        refreshUrl();
        pageNames.put(1, PageType.FAVORITE.id);
        pageNames.put(3, PageType.SEARCH.id);
        pageNames.put(4, PageType.STARTPAGE_PORTAL.id);
    }

    /**
     * Sets the listener only if it isn't already set, and clears only when the given listener is
     * the current one, leaving another session's listener in place.
     */
    private void attachListener(boolean add, PageChangeListener listener) {
        if (add && pager.listenerHolder.pageChangeListener != listener) {
            pager.setOnPageChangeListener(listener);
        } else if (!add && pager.listenerHolder.pageChangeListener == listener) {
            pager.setOnPageChangeListener(null);
        }
    }

    /**
     * The previous type's end is reported only when the change comes within 1000 ms, or 3000 ms
     * after type 2: leaving type 1 after 400 ms reports its end, after 1500 ms it doesn't.
     */
    private void recordPageChange(int newType) {
        long currentTime = System.currentTimeMillis();
        long difference = currentTime - lastChangeTime;
        boolean isImmediate;
        if (difference < 0) {
            isImmediate = true;
        } else {
            if (difference >= (lastChangeType == 2 ? 3000 : 1000)) {
                isImmediate = true;
            } else {
                isImmediate = false;
            }
        }
        if (!isImmediate) {
            StatsReporter.reportEnd(StatsCategory.UI, true, (String) this.pageNames.get(this.lastChangeType), -1);
        }
        StatsReporter.reportStart(StatsCategory.UI, (String) this.pageNames.get(newType));
        lastChangeType = newType;
        lastChangeTime = currentTime;
    }

    private void refreshUrl() {
        url = adapter.urlAt(pageIndex);
        if (listener != null) {
            listener.onUrlChanged(url);
        }
    }

    @Override
    public final View getView() {
        return owner.view;
    }

    /**
     * Called by the pager while this session is its listener: the position becomes pageIndex, the
     * listener gets the URL and an index URL as title, and the page type is posted and recorded.
     */
    @Override
    public final void onPageSelected(int position) {
        this.pageIndex = position;
        this.refreshUrl();
        if (this.listener != null) {
            this.listener.onTitleChanged(StartPageController.getUrlForIndex(this.adapter.typeAt(this.pageIndex)));
        }
        int typeAt = this.adapter.typeAt(position);
        EventBus.post(new PageIndexEvent(typeAt));
        this.recordPageChange(typeAt);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void setListener(PageListener pageListener) {
        this.listener = pageListener;
    }

    @Override
    public final void navigate(String newUrl) {
        int indexOfUri = adapter.indexOfUri(Uri.parse(newUrl));
        pager.setCurrentItem(indexOfUri, false);
    }

    @Override
    public final void load(LoadCallback callback, int orientation, LoadListener2 source) {
        // Queues a snapshot at once; loadLazy makes the same request through a posted task.
        owner.requestSession(this, callback, orientation, source);
    }

    @Override
    public final boolean activate(boolean activate) {
        // True only at an edge: for true, the last page with nothing more to the right; for false,
        // the first page with nothing to the left.
        StartPageAdapter startPageAdapter = adapter;
        View scrollPage = startPageAdapter.getPageView(startPageAdapter.currentIndex);
        if (activate) {
            if (startPageAdapter.currentIndex != startPageAdapter.getCount() - 1
                    || scrollPage.canScrollHorizontally(1)) {
                return false;
            }
            return true;
        } else if (startPageAdapter.currentIndex != 0 || scrollPage.canScrollHorizontally(-1)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void stop() {
        // Runs once per activation: becomes the listener, refreshes a refreshable current item,
        // then resumes now or, while a snapshot queue holds the controller's session, takes that
        // slot so SnapshotTask resumes this one when the queue drains.
        if (!active) {
            attachListener(true, this);
            StartPageAdapter startPageAdapter = adapter;
            int i = pageIndex;
            StartPageItem startPageItem = (StartPageItem) startPageAdapter.items.get(i);
            if (startPageItem instanceof RefreshableStartPageItem) {
                RefreshableStartPageItem refreshableStartPageItem = (RefreshableStartPageItem) startPageItem;
                refreshableStartPageItem.refresh();
                startPageAdapter.refreshItems();
            }
            if (owner.session != null) {
                owner.session = this;
                owner.restoringState = true;
            } else {
                resume();
                StartPageAdapter currentAdapter = adapter;
            }
            active = true;
        }
    }

    @Override
    public final void loadLazy(LoadCallback callback, int orientation, LoadListener2 source) {
        owner.postSession(this, callback, orientation, source);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void reload() {
        // Reverses the activation: drops a pending restore owned by this session, detaches as
        // listener and saves pager state unless the snapshot queue will resume this session.
        if (active) {
            if (owner.restoringState && owner.session == this) {
                owner.restoringState = false;
            } else {
                StartPageAdapter startPageAdapter = adapter;
            }
            attachListener(false, this);
            if (owner.session != this) {
                saveState();
            }
            active = false;
        }
    }

    @Override
    public final void reset() {
        // Posts VisibilityEvent2(true) once; further calls do nothing until show clears the flag.
        if (!resumed) {
            StartPageAdapter startPageAdapter = adapter;
            resumed = true;
            EventBus.post(new VisibilityEvent2(true));
        }
    }

    @Override
    public final void show() {
        // Refreshes the activity chrome and posts VisibilityEvent2(false) only after a reset.
        if (resumed) {
            StartPageAdapter startPageAdapter = adapter;
            AppContext.getMainActivity().updateChrome();
            resumed = false;
            EventBus.post(new VisibilityEvent2(false));
        }
    }

    @Override
    public final void hide() {
        Iterator<Object> iterator = adapter.items.iterator();
        while (iterator.hasNext()) {
            ((StartPageItem) iterator.next()).onPause();
        }
    }

    @Override
    public final void pause() {
        Iterator<Object> iterator = adapter.items.iterator();
        while (iterator.hasNext()) {
            ((StartPageItem) iterator.next()).onResume();
        }
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int getIndex() {
        return this.adapter.typeAt(this.pageIndex);
    }

    @Override
    public final void resume() {
        // The session attaches itself while restoring, then puts the previous listener back, even
        // a null one.
        PageChangeListener listener = this.pager.listenerHolder.pageChangeListener;
        this.attachListener(true, this);
        // Its own saved state wins; otherwise the shared state is restored and pageIndex, copied
        // beforehand, is applied; with neither, the pager just moves to pageIndex.
        if (this.savedState == null) {
            if (StartPageController.savedHierarchyState == null) {
                this.pager.setCurrentItem(this.pageIndex, false);
                if (this.pageIndex == 0) {
                    this.recordPageChange(this.adapter.typeAt(this.pageIndex));
                }
            } else {
                int i = this.pageIndex;
                this.pager.restoreSession(this, StartPageController.savedHierarchyState);
                this.pager.setCurrentItem(i, false);
            }
        } else {
            this.pager.restoreSession(this, this.savedState);
        }
        this.attachListener(true, listener);
    }

    @Override
    public final int getProgress() {
        return StartPageController.swipeMinDistance;
    }

    final void saveState() {
        this.savedState = new SparseArray();
        this.pager.saveHierarchyState(this.savedState);
    }
}
