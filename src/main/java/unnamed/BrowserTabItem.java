/*
 * Manages one browser tab behind a tab item interface: it owns a committed browser view through
 * lazyTab and, while the web engine is changing, a second pendingTab view that takes over later in
 * commitPendingTab. Callbacks from the view set the address, title, loading, media and thumbnail
 * fields, and each change is posted on EventBus for the rest of the UI. Loads run through
 * loadUrlWithReferrer, which may create the pending view before loading into whichever view
 * getActiveTab returns. The class also handles context menu actions, permission prompts, the
 * ongoing media notification and the file chooser, and turns its history into a HistoryState in
 * saveState.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.lanvavik.browser.turbo.R;
import com.opera.android.MediaButtonReceiver;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BrowserTabItem implements BrowserTabListener, MenuActionListener, TabItem {
	/**
	 * API levels below 19; setLoading then shows LOADING_TITLE in the address text while a load
	 * runs without an override.
	 */
	private static final boolean PRE_KITKAT = Build.VERSION.SDK_INT < 19;
	/**
	 * Read once when the class loads, so the application context must already be set by then.
	 */
	public static final String LOADING_TITLE = AppContext.getAppContext().getResources().getString(R.string.webpage_loading_transition_title);

	/**
	 * displayUrl is the password-masked address, or "" for UI pages; lastDisplayUrl is the last
	 * value posted in a NameEvent; previousUrl keeps the display value from before a load so it
	 * can be shown again; overrideUrl keeps the real url while url holds other text;
	 * lastNotifiedText stops repeat TextEvents; requestedUrl is the trimmed address of the last
	 * load.
	 */
	private String displayUrl = "", lastDisplayUrl, previousUrl, currentUrl = "", overrideUrl, lastNotifiedText, requestedUrl;
	private String title = "";
	/**
	 * Reference counted: setThumbnail acquires the new bitmap and releases the old one.
	 */
	private PooledBitmap thumbnail;
	private NavigationSource navigationSource = NavigationSource.Typed;
	String url = "";
	boolean active, destroyed, loaded, loadStarted;
	private boolean visible;
	/**
	 * View built for a newly detected engine and not yet committed. While it is set, getActiveTab
	 * returns it and setLoading and onProgressChanged ignore their calls.
	 */
	ProxyBrowserView pendingTab;
	/**
	 * Each open permission prompt, held weakly as type, host and dialog factory; replaceTab clears
	 * the list.
	 */
	private final List pendingPermissions = new LinkedList(); // <WeakReference<Pair<PermissionType, Pair<String, PermissionDialogFactory>>>>
	private boolean loading;
	private boolean resourceNotified;
	private WebMediaPlayState mediaState;
	private boolean reloadPending;
	/**
	 * Set by navigate, goBack, reload and loadUrlWithReferrer; setLoadingState(false) and
	 * stopLoading put it back to DEFAULT.
	 */
	private NavigationAction navigationAction = NavigationAction.DEFAULT;
	private OpenTrigger openTrigger;
	final BrowserFragment fragment;
	double zoomLevel;
	/**
	 * lazyTab.tab can be null. destroy, onResume, onDetach, onSaveState, setActive and
	 * getPendingAction check it before calling getTab().
	 */
	LazyTab lazyTab;
	private boolean detached;
	private boolean privateMode;
	/** The page view laid under the page by setContentView, or null. */
	private View overlayView;
	/**
	 * Starts at 1 and is replaced from PageBrowserView.active when a load starts, or by
	 * setTabIndex.
	 */
	private int tabIndex = 1;
	/**
	 * Wall-clock milliseconds, stamped only for loads from Typed, History, Bookmark or Favorite
	 * sources.
	 */
	public long navigationTime;

	public BrowserTabItem(BrowserFragment fragment) {
		this(fragment, fragment.getDefaultTabView());
	}
	
	/**
	 * initFromTab reads the view's current entry before LazyTab wraps the same view.
	 */
	public BrowserTabItem(BrowserFragment fragment, ProxyBrowserView proxyBrowserView) {
		this.fragment = fragment;
		initFromTab(proxyBrowserView);
		lazyTab = new LazyTab(this, proxyBrowserView);
		openTrigger = OpenTrigger.CLICK;
	}
	
	/**
	 * stateStore must be a HistoryState or the cast throws. The current record's title field holds
	 * what saveState took from PageEntry.title(), the value initFromTab also uses as the page
	 * address. Only this constructor reads private_mode; the others leave privateMode false until
	 * onStateChangedCompat.
	 */
	public BrowserTabItem(BrowserFragment browserFragment, StateStore stateStore) {
		final HistoryState historyState = (HistoryState)stateStore;
		final HistoryRecord current = historyState.getCurrent();
		this.setCurrentUrl(current.title);
		this.setUrl(current.url);
		this.setDisplayUrl(current.title);
		this.fragment = browserFragment;
		this.lazyTab = new LazyTab(this, new HistoryListAdapter(this, historyState));
		this.privateMode = SettingsManager.getInstance().getBoolean("private_mode");
	}
	
	/**
	 * Also posted after every page state change in onStateChangedCompat, not only from close().
	 */
	final void postCloseEvent() {
		EventBus.post(new CloseEvent(this));
	}
	
	/**
	 * The uncommitted view wins, so loads and history moves go to the view that will be kept.
	 */
	private ProxyBrowserView getActiveTab() {
		return pendingTab != null ? pendingTab : this.lazyTab.getTab();
	}
	
	/**
	 * EngineType.detect() is compared with the active view. On a mismatch any older pending view
	 * is destroyed first and a new one of the detected type is built with TabSyncListener
	 * callbacks. Its history is copied from the committed view, not the discarded one, so back and
	 * forward still work after the swap.
	 */
	private void switchEngineIfNeeded() {
		final EngineType detect = EngineType.detect();
		if (detect != getActiveTab().getEngineType()) {
			if (pendingTab != null) {
				discardPendingTab();
			}
			final PageEntryList snapshotParts = this.lazyTab.getTab().snapshotParts();
			(this.pendingTab = fragment.createTabView(detect, null)).viewCallbacks = new TabSyncListener(this);
			if (snapshotParts.size() > 0) {
				this.pendingTab.restoreParts(snapshotParts, false);
			}
		}
	}
	
	/**
	 * setLoadingState(false) resets navigationAction and posts a loading event only if the tab was
	 * marked loading.
	 */
	private void discardPendingTab() {
		this.pendingTab.destroy();
		this.pendingTab = null;
		setLoadingState(false);
	}
	
	/**
	 * resourceNotified stays true until setThumbnail is next called.
	 */
	private void postLoadEvent(final TabLoadState loadEvent) {
		this.resourceNotified = true;
		EventBus.post(new TabLoadStateChangedEvent(this, loadEvent));
	}
	
	/**
	 * Unlike postLoadEvent, this leaves resourceNotified unchanged.
	 */
	static void postTabUpdate(final BrowserTabItem tab, final TabLoadState update) {
		EventBus.post(new TabLoadStateChangedEvent(tab, update));
	}
	
	/**
	 * The callback is wrapped in a GuardedLoadCallback bound to the tab and always sent to the
	 * committed view, even while a pending view exists.
	 */
	static void loadDeferredTask(final BrowserTabItem tab, final LoadCallback deferredTaskParams,
			final LoadType deferredTaskKind, final int n, final LoadListener2 deferredTaskCallback) {
		final GuardedLoadCallback tabParams = new GuardedLoadCallback(tab, deferredTaskParams);
		tab.lazyTab.getTab().dispatchEvent(tabParams, deferredTaskKind, n, deferredTaskCallback);
	}
	
	private static boolean isOperaUiEntry(final PageEntry pageEntry) {
		return pageEntry != null && UrlEncoder.isOperaUiAddress(pageEntry.title());
	}
	
	/**
	 * An empty history also returns true, because the loop never finds a non-start entry.
	 */
	public static boolean hasOnlyStartPages(final StateStore stateStore) {
		final Iterator<HistoryRecord> iterator = ((HistoryState)stateStore).entries.iterator();
		while (iterator.hasNext()) {
			if (!UrlEncoder.isStartPage(iterator.next().title)) {
				return false;
			}
		}
		return true;
	}
	
	void postZoomEvent(final double zoomLevel) {
		EventBus.post(new DoubleEvent(this, zoomLevel));
	}
	
	/**
	 * The entry at snapshotParts.id() is treated as current. With no snapshot, an empty one or a
	 * null entry, currentUrl and url keep their earlier values.
	 */
	private void initFromTab(final ProxyBrowserView proxyBrowserView) {
		final PageEntryList snapshotParts = proxyBrowserView.snapshotParts();
		if (snapshotParts != null && snapshotParts.size() > 0) {
			final PageEntry value = snapshotParts.get(snapshotParts.id());
			if (value != null) {
				this.setCurrentUrl(value.title());
				this.setUrl(value.label());
			}
		}
	}
	
	/**
	 * n is relative to the current index. With index 3 and size 4, n = -1 gives entry 2, while n =
	 * 1 gives 4, which is out of range, so the result is null.
	 */
	private PageEntry getEntryAt(final int n) {
		final PageEntryList snapshotParts = this.lazyTab.getTab().snapshotParts();
		final int id = snapshotParts.id() + n;
		if (id < 0 || id >= snapshotParts.size()) {
			return null;
		}
		return this.lazyTab.getTab().snapshotParts().get(id);
	}
	
	/**
	 * The engine check runs only when an entry exists at that offset.
	 */
	private void selectEntryAt(final int n) {
		final PageEntry entryAt = this.getEntryAt(n);
		if (entryAt != null) {
			entryAt.title();
			switchEngineIfNeeded();
		}
	}
	
	/**
	 * The event is posted only when the flag changes, but passing false always resets
	 * navigationAction.
	 */
	void setLoadingState(final boolean b) {
		if (!b) {
			navigationAction = NavigationAction.DEFAULT;
		}
		if (loading != b) {
			EventBus.post(new BooleanEvent(this, loading = b));
		}
	}
	
	private void setCurrentUrl(final String currentUrl) {
		this.currentUrl = ((currentUrl == null) ? "" : currentUrl);
	}
	
	// Swaps the pending tab in as the current one and destroys the previous one.
	static boolean commitPendingTab(final BrowserTabItem tab) {
		boolean committed = false;
		// A pending view that goBack has marked destroying is never adopted; the method then
		// returns false and nothing changes.
		if (tab.pendingTab != null && !tab.pendingTab.destroying) {
			final BrowserTab previous = tab.lazyTab.getTab();
			tab.lazyTab.setTab(tab.pendingTab);
			tab.pendingTab = null;
			// Views are shown or hidden only for the active tab; an inactive tab keeps its new
			// view hidden.
			if (tab.active) {
				previous.setVisible(false);
				tab.lazyTab.getTab().setToolbarVisible(true);
				tab.lazyTab.getTab().setVisible(true);
			}
			tab.dismissMenu();
			// The old view is destroyed only after lazyTab points at the new one, so getTab() no
			// longer returns it.
			previous.destroy();
			committed = true;
		}
		return committed;
	}
	
	/**
	 * Null or a UI url gives "", so getOriginalUrl never returns null.
	 */
	private void setDisplayUrl(final String s) {
		this.displayUrl = ((s != null && !UrlEncoder.isOperaUiUrl(s)) ? UrlEncoder.maskPassword(s) : "");
	}
	
	private void setUrl(final String url) {
		this.url = ((url == null) ? "" : url);
	}
	
	/**
	 * setPageUrl clears overrideUrl, so the old url is saved and set back after the call. The
	 * result is that url shows s while overrideUrl holds the old address. The TextEvent posted
	 * inside has its override flag set, because overrideUrl is already non-null at that point.
	 */
	private void setUrlPreservingOverride(final String s) {
		final String overrideUrl = this.overrideUrl = this.url;
		this.setPageUrl(s);
		this.overrideUrl = overrideUrl;
	}

	private void showDownloadDialog(final String s) {
		new DownloadConfirmDialog(AppContext.getMainActivity(), ApkValidator.getFileNameFromUrl(s), -1L, new ReferrerUrlOpener(this, s)).show();
	}
	
	/**
	 * The first call always posts, since lastNotifiedText starts null. The flag tells listeners
	 * whether the text replaces the real address.
	 */
	private void notifyTextChanged(final String lastNotifiedText) {
		if (this.lastNotifiedText == null || !this.lastNotifiedText.equals(lastNotifiedText)) {
			EventBus.post(new TextEvent(this, this.lastNotifiedText = lastNotifiedText, overrideUrl != null));
		}
	}
	
	@Override
	public final boolean isActive() {
		return active;
	}
	
	@Override
	public final boolean isSecureLike() {
		return visible;
	}
	
	@Override
	public final boolean isPending() {
		return loaded;
	}
	
	@Override
	public final boolean hasPreloadedPage() {
		return !this.detached && this.lazyTab.tab.hasPreloadedPart();
	}
	
	@Override
	public final String getPageUrl() {
		return currentUrl;
	}
	
	@Override
	public final String getTitle() {
		return title;
	}
	
	@Override
	public final String getOriginalUrl() {
		return displayUrl;
	}
	
	@Override
	public final String getPendingUrl() {
		return requestedUrl;
	}
	
	@Override
	public final NavigationSource getNavigationSource() {
		return navigationSource;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}
	
	/**
	 * Non-null only while the real address is kept in overrideUrl and url holds other text, such
	 * as a bookmark title or the loading title.
	 */
	@Override
	public final String getNavigationUrl() {
		return (overrideUrl != null) ? this.url : null;
	}
	
	@Override
	public final WebMediaPlayState getMediaState() {
		// Before the first setMediaPlayState call, callers see MediaInactive.
		return (mediaState == null) ? WebMediaPlayState.MediaInactive : mediaState;
	}
	
	@Override
	public final PooledBitmap getThumbnail() {
		return thumbnail;
	}
	
	@Override
	public final boolean isResourceNotified() {
		return resourceNotified;
	}
	
	@Override
	public final boolean isLoadStarted() {
		return loadStarted;
	}
	
	@Override
	public final boolean isFullscreen() {
		// An inactive tab never reports fullscreen, whatever the fragment flag or setting says.
		return active && (fragment.fullscreen || SettingsManager.getInstance().getBoolean("fullscreen"));
	}
	
	@Override
	public final boolean isSpecialPage() {
		return UrlEncoder.isOperaUiUrl(currentUrl);
	}
	
	@Override
	public final boolean isSecure() {
		return this.lazyTab.getTab().isSecure();
	}
	
	@Override
	public final long getNavigationTime() {
		return navigationTime;
	}
	
	@Override
	public final OpenTrigger getOpenTrigger() {
		// The default is 'OpenTrigger.CLICK'
		return (openTrigger == null) ? OpenTrigger.CLICK : openTrigger;
	}
	
	@Override
	public final StateStore saveState() {
		// Built from the pending request list of lazyTab, so history that has been requested but
		// not yet applied is saved too.
		final PageEntryList pendingRequest = this.lazyTab.getPendingRequest();
		final HistoryState historyState = new HistoryState();
		historyState.entries = new ArrayList<HistoryRecord>();
		// The saved index must point into the filtered list, so each invisible entry at or before
		// it lowers it by one. For example, entries visible, invisible, visible with current index
		// 2 save as two entries with index 1. An invisible entry at position 0 lowers it as
		// well, but the index never goes below 0.
		historyState.currentIndex = pendingRequest.id();
		for (int i = 0; i < pendingRequest.size(); ++i) {
			final PageEntry value = pendingRequest.get(i);
			// Records take title(), url() and label() in that order; the constructor that restores
			// state reads title and url back from them.
			if (value.isVisible()) {
				historyState.entries.add(new HistoryRecord(value.title(), value.url(), value.label()));
			}
			else if (i <= historyState.currentIndex && historyState.currentIndex > 0) {
				--historyState.currentIndex;
			}
		}
		final PageEntryList pendingRequest2 = this.lazyTab.getPendingRequest();
		// Highlight sizes and the snapshot flag exist only on EntryAdapter lists; for other lists
		// they stay at their defaults.
		if (pendingRequest2 instanceof EntryAdapter) {
			historyState.highlightIds = ((EntryAdapter)pendingRequest2).getSizes();
			historyState.encrypted = ((EntryAdapter)pendingRequest2).isSnapshot();
		}
		return historyState;
	}
	
	@Override
	public final void onProgressChanged(final double zoomLevel) {
		// Reports are dropped while a pending view exists, so zoomLevel belongs to the committed
		// view.
		if (this.pendingTab == null) {
			this.zoomLevel = zoomLevel;
			postZoomEvent(zoomLevel);
		}
	}
	
	@Override
	public final void navigate(final int n) {
		// A zero offset leaves navigationAction unchanged.
		if (n > 0) {
			navigationAction = NavigationAction.NAVIGATION_FORWARD;
		}
		else if (n < 0) {
			navigationAction = NavigationAction.NAVIGATION_BACK;
		}
		EventBus.post(new ClearFocusEvent());
		// A missing target entry counts as not a UI entry, so reloadPending becomes true.
		reloadPending = !isOperaUiEntry(this.getEntryAt(n));
		selectEntryAt(n);
		// selectEntryAt may have created a pending view, so getActiveTab is called again
		// afterwards and the move goes to the new view.
		getActiveTab().flushInput();
		getActiveTab().goToOffset(n);
	}
	
	@Override
	public final void onStateChangedCompat(final int n, final String currentUrl,
			final String iconUrl, final String title, final boolean b, final boolean b2) {
		// A committed page sets currentUrl and url to the same address and drops any override.
		// navigationAction is reset only if no load is running. privateMode is refreshed from
		// settings except on start pages, which keep the mode already in force.
		reloadPending = false;
		overrideUrl = null;
		this.setCurrentUrl(currentUrl);
		this.title = ((title == null) ? "" : title);
		this.setUrl(currentUrl);
		if (!loaded) {
			navigationAction = NavigationAction.DEFAULT;
		}
		EventBus.post(new ActiveEvent(this, b2));
		notifyTextChanged(this.url);
		postCloseEvent();
		if (!UrlEncoder.isStartPage(this.currentUrl)) {
			privateMode = SettingsManager.getInstance().getBoolean("private_mode");
		}
	}
	
	@Override
	public final void openNewTab(final BrowserTab browserTab, final boolean b) {
		// The new view must be a ProxyBrowserView; it becomes a separate tab item that the
		// fragment places next to this one.
		fragment.insertTab(this, new BrowserTabItem(fragment, (ProxyBrowserView)browserTab), b);
	}
	
	@Override
	public final void showJsAlert(final StringCallback stringCallback, final boolean b, final String s, final String s2) {
		fragment.addPendingTab(this, new NoNegativeJsDialogFactory(stringCallback, b, s, s2));
	}
	
	@Override
	public final void showJsPrompt(final StringCallback stringCallback, final boolean b, final String s, final String s2, final String s3) {
		fragment.addPendingTab(this, new JsPromptDialogFactory(stringCallback, b, s, s2, s3));
	}
	
	@Override
	public final void showJsBeforeUnload(final StringCallback stringCallback, final boolean b, final String s, final boolean b2) {
		// The before-unload dialog gets "" for its second text argument.
		fragment.addPendingTab(this, new BeforeUnloadDialogFactory(stringCallback, b, "", s, b2));
	}
	
	/**
	 * b becomes the foreground flag passed to createTab: false for the background variant, which
	 * falls through after posting the glow event, and true for a plain open.
	 */
	@Override
	public final void onMenuAction(final MenuAction menuAction, final MenuAnchor menuAnchor) {
		boolean b = false;
		switch (menuAction) {
			case OPEN_IN_NEW_TAB_BACKGROUND:
				EventBus.post(new TabGlowEvent());
				//$FALL-THROUGH$
			case OPEN_IN_NEW_TAB:
				if (menuAction != MenuAction.OPEN_IN_NEW_TAB_BACKGROUND) {
					b = true;
				}
				fragment.createTab(this, b, menuAnchor.getImageUrl(), NavigationSource.Link);
				break;
			case OPEN_IMAGE:
				fragment.createTab(this, true, menuAnchor.getLinkUrl(), NavigationSource.Link);
				break;
			case ADD_SEARCH_ENGINE:
				EventBus.post(new AddSearchEngineEvent(this.url));
				break;
			case SAVE_URL:
				// With download_confirm on, the dialog asks first. Otherwise the url is loaded
				// through loadUrlWithPolicy only when hasEnoughFreeSpace(0L) is true; if not,
				// nothing happens.
				if (SettingsManager.getInstance().getBoolean("download_confirm")) {
					showDownloadDialog(menuAnchor.getLinkUrl());
					break;
				}
				if (ApkValidator.hasEnoughFreeSpace(0L)) {
					this.lazyTab.getTab().loadUrlWithPolicy(null, false, menuAnchor.getLinkUrl(), null, null, false);
					break;
				}
				break;
			case SAVE_LINK:
				if (SettingsManager.getInstance().getBoolean("download_confirm")) {
					showDownloadDialog(menuAnchor.getImageUrl());
					break;
				}
				if (ApkValidator.hasEnoughFreeSpace(0L)) {
					this.lazyTab.getTab().loadUrlWithPolicy(null, false, menuAnchor.getImageUrl(), null, null, false);
					break;
				}
				break;
			case SHARE_IMAGE:
				final String shareImageString = AppContext.getAppContext().getResources().getString(R.string.share_image_string);
				// The shared text is the localized label, a space and the url.
				final String s = shareImageString + " " + menuAnchor.getLinkUrl();
				
				EventBus.post(new ShareMessage((String)null, s));    
				EventBus.post(new ShareEvent("context_menu"));
				break;
			case SELECT_TEXT:
				final Rect anchorRect = menuAnchor.getAnchorRect();
				// The centre of the anchor rectangle is used; for example, a rectangle from
				// (10,20) to (30,60) gives (20,40).
				this.lazyTab.getTab().setZoomBounds(anchorRect.centerX(), anchorRect.centerY());
				break;
			case PASTE:
				final Rect anchorRect2 = menuAnchor.getAnchorRect();
				this.lazyTab.getTab().setTouchPosition(anchorRect2.centerX(), anchorRect2.centerY());
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void showDialog(final DialogProvider dialogProvider) {
		fragment.addPendingTab(this, dialogProvider);
	}
	
	/**
	 * The tab object is reused for a new view. setActive(false) hides the old view before destroy,
	 * destroyed is cleared again because the item stays alive, and state is reset before
	 * initFromTab reads the new view. setActive(true) then shows the new view and posts
	 * TabSelectedEvent, since active was just made false.
	 */
	public final void replaceTab(final ProxyBrowserView proxyBrowserView) {
		this.setActive(false);
		this.detached = false;
		this.destroy();
		this.destroyed = false;
		this.thumbnail = null;
		this.displayUrl = "";
		this.previousUrl = "";
		this.currentUrl = "";
		this.title = "";
		this.requestedUrl = "";
		this.navigationSource = NavigationSource.Typed;
		this.loaded = false;
		this.visible = false;
		this.mediaState = null;
		this.pendingTab = null;
		this.navigationAction = NavigationAction.DEFAULT;
		this.pendingPermissions.clear();
		this.initFromTab(proxyBrowserView);
		this.lazyTab = new LazyTab(this, proxyBrowserView);
		this.setActive(true);
	}
	
	@Override
	public final void setTopControlsState(final WindowTransition windowTransition, final boolean b) {
		this.lazyTab.getTab().setPageState(windowTransition, b);
	}
	
	@Override
	public final void requestPermission(final PermissionType permissionType, final String s, final PermissionCallback permissionCallback) {
		// n2 and n3 are the dialog title and message resources, and s2 and s3 the settings keys of
		// the allow and deny host lists. b is true for every type except geolocation, which
		// follows the geolocation setting.
		int n2 = 0;
		int n3 = 0;
		String s2 = null;
		String s3 = null;
		boolean b = true;
		final SettingsManager instance = SettingsManager.getInstance();
		switch (permissionType) {
			case GeolocationPermission:
				n2 = R.string.geolocation_permission_dialog_title;
				n3 = R.string.geolocation_permission_dialog_message;
				s2 = "geolocation_allow_list";
				s3 = "geolocation_deny_list";
				b = instance.getBoolean("geolocation");
				break;
				
			case UserMediaPermission:
				n2 = R.string.user_media_dialog_title;
				n3 = R.string.user_media_dialog_message;
				s2 = "user_media_allow_list";
				s3 = "user_media_deny_list";
				break;
				
			case QuotaPermission:
				n2 = R.string.quota_permission_dialog_title;
				n3 = R.string.quota_permission_dialog_message;
				s2 = "quota_allow_list";
				s3 = "quota_deny_list";
				break;
				
			case FullscreenPermission:
				n2 = R.string.fullscreen_dialog_title;
				n3 = R.string.host_entering_fullscreen;
				s2 = "fullscreen_allow_list";
				s3 = "fullscreen_deny_list";
				break;
		}
		if (b) {
			// The allow list is checked first, so a host on both lists is allowed.
			if (instance.getStringSet(s2).contains(s)) {
				permissionCallback.onAllow();
			}
			else if (instance.getStringSet(s3).contains(s)) {
				permissionCallback.onDeny();
			}
			else {
				final PermissionDialogFactory permissionDialogFactory = new PermissionDialogFactory(n2, n3, s, s2, s3, permissionCallback);
				// The prompt is recorded weakly and shown through the fragment's pending dialog
				// queue.
				this.pendingPermissions.add(new WeakReference<Object>(new Pair(permissionType, new Pair(s, permissionDialogFactory))));
				this.showDialog(permissionDialogFactory);
			}
		}
		else {
			// Only geolocation with its setting off gets here; no prompt is shown.
			permissionCallback.onCancel();
		}
	}
	
	@Override
	public final void setContentView(final View view) {
		final BrowserFragment fragment = this.fragment;
		// A view already in the container keeps its layout and is not made the overlay again.
		if (fragment.container.indexOfChild(view) == -1) {
			// -1 is MATCH_PARENT for both sizes.
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
			final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
			int bottomMargin;
			if (SettingsManager.getInstance().getBoolean("fullscreen")) {
				bottomMargin = 0;
			}
			else {
				bottomMargin = fragment.bottomNavHeight;
			}
			marginLayoutParams.bottomMargin = bottomMargin;
			
			// A view that already has a parent makes addView throw, so it is detached first.
			final ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(view);
			}
			view.setLayoutParams(layoutParams);
			// Index 0 places it beneath the container's other children.
			fragment.container.addView(view, 0);
			this.overlayView = view;
		}
	}
	
	@Override
	public final void setOpenTrigger(OpenTrigger trigger) {
		openTrigger = trigger;
	}
	
	@Override
	public final void setThumbnail(final PooledBitmap pooledBitmap, final boolean b) {
		// Setting the same bitmap again leaves its count unchanged; null is allowed and only
		// releases the old one.
		if (pooledBitmap != this.thumbnail) {
			if (this.thumbnail != null) {
				this.thumbnail.release();
			}
			if (pooledBitmap != null) {
				pooledBitmap.acquire();
			}
		}
		this.thumbnail = pooledBitmap;
		this.resourceNotified = false;
		// HiddenEvent is posted only for a non-null bitmap when b is set; resourceNotified is
		// cleared in every case.
		if (pooledBitmap != null && b) {
			EventBus.post(new HiddenEvent(this));
		}
	}
	
	@Override
	public final void setMediaPlayState(final WebMediaPlayState webMediaPlayState) {
		mediaState = webMediaPlayState;
		final BrowserFragment fragment = this.fragment;
		switch (webMediaPlayState) {
			case MediaPlaying:
			case MediaSuspended: {
				final MediaSuspendReceiver tabManager = fragment.tabManager;
				MediaNotification mediaNotification;
				// One notification per tab, kept in tabManager.pending, so play and suspend
				// updates replace it instead of adding new ones.
				if ((mediaNotification = (MediaNotification)tabManager.pending.get(this)) == null) {
					mediaNotification = new MediaNotification(tabManager);
					tabManager.pending.put(this, mediaNotification);
				}
				boolean b;
				// Playing offers the suspend action, while suspended offers resume.
				if (this.getMediaState() == WebMediaPlayState.MediaPlaying) {
					b = true;
				}
				else {
					b = false;
				}
				final Intent intent = new Intent(b ? "com.opera.android.intent.action.SUSPEND_MEDIA" : "com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA");
				intent.putExtra("notificationId", mediaNotification.id);
				// The notification id doubles as the request code, so each tab's PendingIntent
				// stays separate.
				final PendingIntent broadcast = PendingIntent.getBroadcast(tabManager.context, mediaNotification.id, intent, 134217728 | 67108864); // FLAG_IMMUTABLE, required from Android 12 on
				int n;
				if (b) {
					n = 17301539;
				}
				else {
					n = 17301540;
				}
				final String string = tabManager.context.getResources().getString(R.string.app_name_title);
				final String url = this.getUrl();
				final RemoteViews contentView = new RemoteViews(tabManager.context.getPackageName(), R.layout.ongoing_media_notification);
				contentView.setImageViewResource(R.id.ongoing_media_play, n);
				contentView.setTextViewText(R.id.ongoing_media_title, string);
				contentView.setTextViewText(R.id.ongoing_media_text, url);
				contentView.setOnClickPendingIntent(R.id.ongoing_media_play, broadcast);
				final Notification.Builder builder = new Notification.Builder(tabManager.context);
				builder.setContent(contentView);
				builder.setContentIntent(broadcast);
				builder.setContentTitle(string);
				builder.setContentText(url);
				builder.setOngoing(true);
				builder.setSmallIcon(n);
				// The stored timestamp keeps the shown time fixed across updates.
				builder.setWhen(mediaNotification.timestamp);
				((NotificationManager)tabManager.context.getSystemService("notification")).notify(mediaNotification.id, builder.getNotification());
				MediaButtonReceiver.register(fragment, fragment.getActivity());
				break;
			}
			case MediaInactive:
				fragment.tabManager.cancelNotification(this);
				break;
		}
		// The media buttons are refreshed for every state, including those with no case above.
		fragment.updateMediaButtons();
	}
	
	@Override
	public final void setLastUrl(final String s) {
		// previousUrl is cleared on each call, so a saved display value is shown again only once.
		previousUrl = null;
		this.setDisplayUrl(s);
		final String displayUrl = this.displayUrl;
		// displayUrl is never null after setDisplayUrl, so the post happens when it differs from
		// the last one sent, including the first call, when lastDisplayUrl is still null.
		if (displayUrl == null || !displayUrl.equals(lastDisplayUrl)) {
			EventBus.post(new NameEvent(this, lastDisplayUrl = displayUrl));
		}
	}
	
	@Override
	public final void loadUrl(final String s, final NavigationSource navigationSource) {
		this.loadUrlWithReferrer(s, navigationSource, null);
	}
	
	@Override
	public final void loadUrlWithReferrer(final String s, final NavigationSource navigationSource,
			final String s2) {
		switch (navigationSource) {
			case Typed:
			case History:
			case Bookmark:
			case Favorite:
				this.navigationTime = System.currentTimeMillis();
				break;
			default:
				break;
		}
		
		// s must not be null, since it is trimmed straight away.
		final String trim = s.trim();
		this.requestedUrl = trim;
		this.navigationSource = navigationSource;
		navigationAction = NavigationAction.OPEN_URL;
		final ProxyBrowserView tab = this.lazyTab.getTab();
		String url;
		if (tab.currentPart != null) {
			url = tab.currentPart.getCurrentUrl();
		}
		else {
			url = "";
		}
		// Asking again for the address already shown, ignoring the scheme, reloads instead, unless
		// UrlEncoder counts it as trusted. A view with no current part compares against "".
		if (url != null && UrlEncoder.isSameIgnoringScheme(trim, url) && !UrlEncoder.isTrustedUrl(trim)) {
			this.reload();
		}
		else {
			final String resolveUrl = UrlEncoder.resolveUrl(trim);
			// On a start page a placeholder is shown: the omnibox search engine icon for search
			// queries, otherwise the favicon, which may be null.
			if (UrlEncoder.isStartPage(url)) {
				Drawable drawable = null;
				if (navigationSource == NavigationSource.SearchQuery) {
					drawable = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getIcon(AppContext.getAppContext().getResources());
				}
				else {
					drawable = this.getFaviconDrawable();
				}
				EventBus.post(new PlaceholderEvent(true, drawable));
			}
			// displayUrl is read before onUrlChanged, which clears previousUrl. It is then kept as
			// previousUrl so setLoading(false) or goBack can show it again.
			final String displayUrl = this.displayUrl;
			this.setLastUrl(resolveUrl);
			this.previousUrl = displayUrl;
			NavigationSource sourceMixin = this.navigationSource;
			String string = null;
			// Only a source carrying a tag supplies a title. Favorite and Bookmark tags are cast
			// to their item types and History and LeftScreen tags to String. A non-empty title
			// replaces the address text while the real url is kept in overrideUrl.
			if (sourceMixin.tag != null) {
				sourceMixin = this.navigationSource;
				switch (sourceMixin) {
					case Favorite:
						string = ((FavoriteItem3)sourceMixin.tag).getTitle();
						break;
					case Bookmark:
						string = ((UrlBookmark)sourceMixin.tag).title;
						break;
					case History:
						string = (String)sourceMixin.tag;
						break;
					case LeftScreen:
						string = (String)sourceMixin.tag;
						break;
					default:
						break;
				}
			}
			if (!TextUtils.isEmpty((CharSequence)string)) {
				this.setUrlPreservingOverride(string);
			}
			// A favorite opened during a load on the wrong engine replaces the whole view at once:
			// a new view is built for resolveUrl and gets the old history. Every other load only
			// prepares a pending view if the engine differs.
			if (navigationSource == NavigationSource.Favorite && this.loaded) {
				final EngineType detect = EngineType.detect();
				if (detect != getActiveTab().getEngineType()) {
					final ProxyBrowserView tabView = this.fragment.createTabView(detect, resolveUrl);
					final PageEntryList snapshotParts = this.lazyTab.getTab().snapshotParts();
					this.replaceTab(tabView);
					tabView.restoreParts(snapshotParts, true);
				}
			}
			else {
				this.switchEngineIfNeeded();
			}
			if (PageBrowserView.active != null) {
				tabIndex = PageBrowserView.active.getIndex();
			}
			// getActiveTab is read after the engine check, so a new pending view gets the load.
			this.getActiveTab().loadUrlWithReferrer(resolveUrl, navigationSource, null);
		}
	}
	
	@Override
	public final void chooseFile(final String s, final String captureType, final FileChooserListener fileChooserListener) {
		// Inactive tabs ignore the request, and the listener gets no answer.
		if (!active) {
			return;
		}
		final BrowserFragment fragment = this.fragment;
		final MediaCaptureRequest mediaCaptureRequest = new MediaCaptureRequest(fileChooserListener);
		final ActivityResultDispatcher activityLauncher = fragment.activityLauncher;
		String[] acceptTypes;
		// The accept string is split on commas; null becomes one "" entry.
		if (s != null) {
			acceptTypes = s.split(",");
		}
		else {
			acceptTypes = new String[] { "" };
		}
		mediaCaptureRequest.acceptTypes = new ArrayList<String>(Arrays.asList(acceptTypes));
		mediaCaptureRequest.captureType = captureType;
		final Intent intent = new Intent("android.intent.action.CHOOSER");
		final Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
		File absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Photos go to a browser-photos folder under DCIM when it exists or can be made, otherwise
		// straight into DCIM. The file name is the current time in milliseconds plus .jpg.
		final File file = new File(absolutePath.getAbsolutePath() + File.separator + "browser-photos");
		if (file.exists() || file.mkdirs()) {
			absolutePath = file;
		}
		final File file2 = new File(absolutePath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
		mediaCaptureRequest.outputUri = Uri.fromFile(file2);
		intent2.putExtra("output", (Parcelable)mediaCaptureRequest.outputUri);
		final Intent intent3 = new Intent("android.media.action.VIDEO_CAPTURE");
		final Intent intent4 = new Intent("android.provider.MediaStore.RECORD_SOUND");
		boolean b = false;
		if (mediaCaptureRequest.acceptsImage() && captureType != null && captureType.startsWith("camera")) {
			b = true;
		}
		if (b ? !activityLauncher.startForResult(intent2, mediaCaptureRequest) : (!(mediaCaptureRequest.acceptsVideo() && captureType != null && captureType.startsWith("camcorder")) ? (!(mediaCaptureRequest.acceptsAudio() && captureType != null && captureType.startsWith("microphone")) || !activityLauncher.startForResult(intent4, mediaCaptureRequest)) : !activityLauncher.startForResult(intent3, mediaCaptureRequest))) {
			final Intent intent5 = new Intent("android.intent.action.GET_CONTENT");
			intent5.addCategory("android.intent.category.OPENABLE");
			final ArrayList<Intent> list = new ArrayList<Intent>();
			final String s2 = "image/*";
			// Only the first matching kind, image before video before audio, sets the MIME type
			// and its capture intent.
			if (!mediaCaptureRequest.acceptsAll()) {
				if (mediaCaptureRequest.acceptsImage()) {
					list.add(intent2);
					intent5.setType(s2);
				}
				else if (mediaCaptureRequest.acceptsVideo()) {
					list.add(intent3);
					intent5.setType("video/*");
				}
				else if (mediaCaptureRequest.acceptsAudio()) {
					list.add(intent4);
					intent5.setType("audio/*");
				}
			}
			if (list.isEmpty()) {
				intent5.setType("*/*");
				list.add(intent2);
				list.add(intent3);
				list.add(intent4);
			}
			intent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])list.toArray(new Intent[0]));
			intent.putExtra("android.intent.extra.INTENT", (Parcelable)intent5);
			// If even the chooser cannot start, the request is cancelled so the listener is
			// answered.
			if (!activityLauncher.startForResult(intent, mediaCaptureRequest)) {
				mediaCaptureRequest.cancel();
			}
		}
	}
	
	@Override
	public final void requestThumbnail(final LoadCallback deferredTaskParams, final LoadType deferredTaskKind, final int n) {
		// Uses the TabMenuSize listener by default.
		this.requestThumbnail(deferredTaskParams, deferredTaskKind, n, LoadListener2.TabMenuSize);
	}
	
	@Override
	public final void requestThumbnail(final LoadCallback deferredTaskParams, final LoadType deferredTaskKind, final int n,
			final LoadListener2 deferredTaskCallback) {
		this.lazyTab.load(deferredTaskParams, deferredTaskKind, n, deferredTaskCallback);
	}
	
	@Override
	public final void requestThumbnail(final LoadCallback deferredTaskParams, final LoadType deferredTaskKind,
			final Runnable runnable, final int n, final int n2) {
		// The arguments are passed in a different order: n2 comes before the listener and n comes
		// last.
		new TimeoutLoadCallback(this.lazyTab, deferredTaskParams, runnable, deferredTaskKind, n2, LoadListener2.TabMenuSize, n);
	}
	
	@Override
	public final void setLoading(final boolean loaded) {
		// The parameter is the loading flag: stopping clears reloadPending, and starting clears
		// the loadStarted flag set by enterFullscreen.
		if (!loaded) {
			this.reloadPending = false;
		}
		else {
			this.loadStarted = false;
		}
		if (this.pendingTab == null) {
			// A change from loading to stopped posts LoadingFinished before setLoadingState sends
			// the loading event.
			if (!loaded && this.loaded) {
				this.postLoadEvent(TabLoadState.LoadingFinished);
			}
			if (loaded != this.loaded) {
				this.setLoadingState(this.loaded = loaded);
			}
			// When a load stops, the display value saved by loadUrlWithReferrer is shown again.
			if (!loaded && this.previousUrl != null) {
				this.setLastUrl(this.previousUrl);
			}
			if (!loaded) {
				// The saved real address replaces the temporary text only when an override exists
				// and zoomLevel is not 1.0.
				if (this.overrideUrl != null && this.zoomLevel != 1.0) {
					this.setPageUrl(this.overrideUrl);
				}
			}
			else if (PRE_KITKAT && this.overrideUrl == null) {
				this.setUrlPreservingOverride(LOADING_TITLE);
			}
		}
	}
	
	@Override
	public final boolean canSaveState() {
		return this.lazyTab.getTab().isPersistent();
	}
	
	@Override
	public final boolean showContextMenu(final MenuAnchor menuAnchor) {
		final BrowserFragment fragment = this.fragment;
		// The fragment's activity must be the main activity type; the menu is anchored to the
		// committed view's container.
		new ContextPopupMenuFactory(this).buildMenu((OperaMainActivity)fragment.getActivity(), this.lazyTab.getTab().container.getView(), menuAnchor);
		return true;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final String s, final boolean b, final boolean b2) {
		boolean handleUiLink = false;
		// Only handled when b is set. A Play Store URL handled elsewhere returns true. If the
		// engine check created a pending tab, the URL is handed to UiLinkRunnable through
		// ThreadUtils.postOnUiThread and true is returned.
		if (b) {
			if (UrlIntentHandler.handlePlayStoreUrl(s)) {
				return true;
			}
			// requestedUrl is set before the engine check, so a pending view created here loads
			// the url that was asked for.
			this.requestedUrl = s;
			this.switchEngineIfNeeded();
			if (this.pendingTab != null) {
				ThreadUtils.postOnUiThread(new UiLinkRunnable(this, s));
				handleUiLink = true;
			}
		}
		return handleUiLink;
	}
	
	@Override
	public final boolean isNavigatingHistory() {
	    // True only for back or forward moves; reloads and url loads return false.
	    return this.navigationAction == NavigationAction.NAVIGATION_BACK || this.navigationAction == NavigationAction.NAVIGATION_FORWARD;
	}
	
	@Override
	public final PageEntryList getEntries() {
		return this.lazyTab.getPendingRequest();
	}
	
	@Override
	public final void setTabIndex(final int tabIndex) {
		this.tabIndex = tabIndex;
	}
	
	@Override
	public final void showJsConfirm(final StringCallback stringCallback, final boolean b, final String s, final String s2) {
		this.fragment.addPendingTab(this, new JsSimpleDialogFactory(stringCallback, b, s, s2));
	}
	
	@Override
	public final void removeContentView(final View view) {
		final BrowserFragment fragment = this.fragment;
		// The overlay reference is cleared even if the view is no longer in the container.
		if (this.overlayView == view) {
			this.overlayView = null;
		}
		if (fragment.container.indexOfChild(view) != -1) {
			fragment.container.removeView(view);
			// An EnhancedWebView gets its bottom margin set back to 0 when removed, so it carries
			// no leftover margin later.
			if (view instanceof EnhancedWebView) {
				((FrameLayout.LayoutParams)view.getLayoutParams()).bottomMargin = 0;
			}
		}
	}
	
	@Override
	public final void setForeground(final boolean visible) {
		EventBus.post(new VisibilityEvent(this, this.visible = visible));
	}
	
	@Override
	public final boolean savePage(final String url) {
		return this.lazyTab.getTab().savePage(url);
	}
	
	@Override
	public final void close() {
		this.postCloseEvent();
	}
	
	@Override
	public final void setActive(final boolean active) {
		// Nothing happens when the state is unchanged. Deactivating a tab whose view was never
		// created skips getTab().
		if (this.active != active) {
			this.active = active;
			if (active || this.lazyTab.tab != null) {
				this.lazyTab.getTab().setToolbarVisible(active);
				this.lazyTab.getTab().setVisible(active);
				this.fragment.updatePageButton();
			}
			if (active) {
				EventBus.post(new TabSelectedEvent(this));
			}
		}
	}
	
	@Override
	public final void goBack() {
		final NavigationAction back = NavigationAction.NAVIGATION_BACK;
		this.navigationAction = back;
		// A pending view that is loading or moving through history is cancelled instead of going
		// back. destroying keeps commitPendingTab from adopting it, and the display value from
		// before the load is restored.
		if (this.pendingTab != null && (this.pendingTab.loadPending || this.pendingTab.forwardNavigated || this.pendingTab.offsetNavigated)) {
			this.pendingTab.destroying = true;
			this.pendingTab.reset();
			this.discardPendingTab();
			EventBus.post(new BooleanFlagHolder(false));
			if (this.previousUrl != null) {
				this.setLastUrl(this.previousUrl);
			}
			return;
		}
		// When the view holds restored history and has not moved by offset, the step is one entry
		// back. If the current controller can go back itself, only input is flushed, and the
		// method returns without posting the flag event.
		if (this.getActiveTab().restoreHistory && !this.getActiveTab().offsetNavigated) {
			EventBus.post(new ClearFocusEvent());
			this.reloadPending = !isOperaUiEntry(this.getEntryAt(-1));
			this.selectEntryAt(-1);
			if (this.getActiveTab().getCurrentController().canGoBack()) {
				this.getActiveTab().flushInput();
				return;
			}
			this.getActiveTab().goBack();
		}
		else {
			// Otherwise back just stops the current load.
			this.stopLoading();
		}
		EventBus.post(new BooleanFlagHolder(false));
	}
	
	@Override
	public final void find(final String s) {
		this.lazyTab.getTab().find(s);
	}

	@Override
	public final void findNext() {
		this.lazyTab.getTab().findNext();
	}

	@Override
	public final void findPrevious() {
		this.lazyTab.getTab().findPrevious();
	}

	@Override
	public final void cancelFind() {
		this.lazyTab.getTab().clearFind();
	}
	
	@Override
	public final void setEnabledState(final boolean fullscreen) {
		this.fragment.setFullscreen(fullscreen);
	}
	
	@Override
	public final void enterFullscreen() {
		// loadStarted stays true until setLoading(true) clears it.
		this.loadStarted = true;
	}
	
	/**
	 * overrideUrl is always cleared here; callers that must keep it go through
	 * setUrlPreservingOverride.
	 */
	private void setPageUrl(final String s) {
		this.setUrl(s);
		this.notifyTextChanged(this.url);
		this.overrideUrl = null;
	}
	
	/**
	 * The page's title as it arrives (the page reports it after its address).
	 */
	@Override
	public final void setTitle(final String title) {
		this.title = ((title == null) ? "" : title);
	}
	
	@Override
	public final boolean canGoBack() {
		// A detached tab reports false without asking the view; canGoForward does the same.
		return !this.detached && this.getActiveTab().canGoBack();
	}
	
	@Override
	public final void pauseMedia() {
		this.getActiveTab().getCurrentController().setMediaPlaying(false);
	}

	@Override
	public final void resumeMedia() {
		this.getActiveTab().getCurrentController().setMediaPlaying(true);
	}

	@Override
	public final void onLayoutChanged() {
		this.fragment.updatePageButton();
	}
	
	@Override
	public final boolean canGoForward() {
		return !this.detached && this.getActiveTab().canGoForward();
	}
	
	@Override
	public final TabItem getTabItem() {
		return this;
	}
	
	@Override
	public final void stopLoading() {
		// The placeholder is hidden only when a page browser is active.
		if (PageBrowserView.active != null) {
			EventBus.post(new PlaceholderEvent(false, null));
		}
		this.getActiveTab().reset();
		this.navigationAction = NavigationAction.DEFAULT;
	}
	
	@Override
	public final void reload() {
		this.navigationAction = NavigationAction.RELOAD_PAGE;
		// With history, offset 0 runs the engine check on the current entry before the view
		// reloads it. Without history, the last requested url is loaded again with the same
		// source, which sets navigationAction to OPEN_URL. With neither, only navigationAction
		// changes.
		if (this.lazyTab.getPendingRequest().size() > 0) {
			this.selectEntryAt(0);
			this.getActiveTab().goForward();
		}
		else if (this.requestedUrl != null) {
			this.loadUrlWithReferrer(this.requestedUrl, this.navigationSource, null);
		}
	}
	
	@Override
	public final Runnable getPendingAction() {
		final LazyTab lazyTab = this.lazyTab;
		// Null when the view was never created.
		return (lazyTab.tab == null) ? null : lazyTab.tab.getPendingAction();
	}
	
	@Override
	public final boolean isLoading() {
		return this.lazyTab.getTab().isLoading();
	}
	
	@Override
	public final void destroy() {
		// Fields are kept; replaceTab relies on this and resets them after calling destroy.
		this.destroyed = true;
		final LazyTab lazyTab = this.lazyTab;
		if (lazyTab.tab != null) {
			lazyTab.tab.destroy();
		}
		if (this.pendingTab != null) {
			this.pendingTab.destroy();
		}
	}
	
	@Override
	public final void onPause() {
		this.lazyTab.getTab().onPause();
	}
	
	@Override
	public final void onShow() {
		this.lazyTab.getTab().onShow();
	}
	
	@Override
	public final void onHide() {
		this.lazyTab.getTab().onHide();
	}
	
	@Override
	public final void onResume() {
		final LazyTab lazyTab = this.lazyTab;
		if (lazyTab.tab != null) {
			// Forwarded only when the view exists, the same as onDetach.
			lazyTab.owner.lazyTab.getTab().onResume();
		}
	}
	
	@Override
	public final void onDetach() {
		final LazyTab lazyTab = this.lazyTab;
		if (lazyTab.tab != null) {
			lazyTab.owner.lazyTab.getTab().onDetach();
		}
	}
	
	@Override
	public final void onDestroyView() {
		// Forwarded to the view as onStop.
		this.lazyTab.getTab().onStop();
	}
	
	@Override
	public final void onLowMemory() {
		this.lazyTab.getTab().onLowMemory();
	}
	
	@Override
	public final EngineType getEngineType() {
		// The pending view's engine is reported as soon as it exists, before it is committed.
		return (this.pendingTab != null) ? this.pendingTab.getEngineType() : this.lazyTab.getTab().getEngineType();
	}
	
	@Override
	public final void onSaveState() {
		final LazyTab lazyTab = this.lazyTab;
		if (lazyTab.tab != null) {
			// Forwarded as onStart, and only when the view exists.
			lazyTab.tab.onStart();
		}
	}
	
	@Override
	public final boolean isPrivate() {
		return this.privateMode;
	}
	
	public final void dismissMenu() {
		((OperaMainActivity)this.fragment.getActivity()).dismissPopups(null, false);
	}

	@Override
	public final View getOverlayView() {
		return this.overlayView;
	}

	@Override
	public final void refreshSettings() {
		// Every web page of the tab takes the changed settings.
		for (final Object part : this.lazyTab.getTab().parts) {
			// Every part is cast to WebTab; only those whose webView is a BrowserViewDelegate are
			// refreshed.
			if (((WebTab)part).webView instanceof BrowserViewDelegate) {
				((BrowserViewDelegate)((WebTab)part).webView).refreshSettings();
			}
		}
	}

	@Override
	public final boolean canPageScroll() {
		return !this.isSpecialPage();
	}
	
	@Override
	public final ProxyBrowserView getBrowserView() {
		return this.lazyTab.getTab();
	}
	
	@Override
	public final Drawable getFaviconDrawable() {
		final String requestedUrl = this.requestedUrl;
		final NavigationSource source = this.navigationSource;
		// An icon is made only while a start page is shown and the requested url has a host;
		// otherwise the result is null.
		if (UrlEncoder.isStartPage(currentUrl) && !TextUtils.isEmpty((CharSequence)requestedUrl)) {
			final String host = BrowserUrls.getHost(requestedUrl);
			if (!TextUtils.isEmpty((CharSequence)host)) {
				// The side is 1.4 times the speed dial image size, truncated, and at least 10:
				// size 48 gives 67, and size 5 gives 7, which is raised to 10.
				final int max = Math.max((int)(SpeedDialManager.getInstance().imageSize * 1.4f), 10);
				FavoriteItem3 favoriteItem3 = null;
				// The favorite item is passed to the letter icon only when the load came from a
				// favorite; otherwise it is null.
				if (source == NavigationSource.Favorite) {
					favoriteItem3 = (FavoriteItem3)source.tag;
				}
				final Bitmap value = FaviconCache.getInstance().getIcon(FaviconCache.fileNameFor(requestedUrl), null);
				Bitmap scaledBitmap = null;
				if (value != null) {
					// A cached favicon is stretched to a square of that side; with none cached, a
					// letter icon is drawn for the host.
					scaledBitmap = Bitmap.createScaledBitmap(value, max, max, false);
				}
				Bitmap bitmap;
				if ((bitmap = scaledBitmap) == null) {
					TitleCache.getTitle(host);
					bitmap = LetterIconFactory.createIcon(favoriteItem3, max, max, host);
				}
				if (bitmap != null) {
					return new BitmapDrawable(AppContext.getAppContext().getResources(), bitmap);
				}
			}
		}
		return null;
	}
	
	@Override
	public final int getTabIndex() {
		return this.tabIndex;
	}
	
	@Override
	public final void onNewResource() {
		// The field holds the loading flag, so NewResourceArrived is posted only while no load is
		// marked running.
		if (!this.loaded) {
			this.postLoadEvent(TabLoadState.NewResourceArrived);
		}
	}
	
	@Override
	public final PageBrowser getPage() {
		// Returns the shared active page browser, which may be null and is the same for every tab.
		return PageBrowserView.active;
	}
}
