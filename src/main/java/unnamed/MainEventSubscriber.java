/*
 * Receives UI, tab, download and settings events from an event bus and turns each one into calls
 * on the main activity, its omnibar, bottom bar, dimmers, fragments and toasts, and the stats
 * reporter. Each @Subscribe method takes one event type, and several of them share private helpers
 * (handleTabChange, handleUrlChange, applyTab, updateBarState) that refresh the address bar, the
 * left button and the loading progress for a tab. The object keeps three pieces of state: a reused
 * download-failure toast, a LoadingProgressController built for the activity, and the highest tab
 * count seen so far, which is read from settings and written back to them. Many handlers act only
 * when the event's tab is active. Some handlers defer work by posting runnables to the activity's
 * handler or to the UI thread, or by posting further events back onto the bus.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.actionbar.OmniBar;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.downloads.NewDownloadTip;
import com.opera.android.ime.LongTextEditView;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainEventSubscriber {
    /**
     * Created on the first DownloadStateEvent and then reused, so repeated open failures update
     * and reshow one toast instead of building a new one each time.
     */
    private Toast downloadToast;
    final OperaMainActivity activity;
    /**
     * Progress state for the loading bar. It is reset on smooth tab switches and when progress is
     * turned off. onRemoveTab also prunes its savedPlayTimes map.
     */
    private final LoadingProgressController tabManager;
    /**
     * Highest tab count seen. It starts from the "tab_manager_most_tab_count" setting, and
     * onTabCount only ever raises it, saving each new high at once.
     */
    private int mostTabCount;

    /**
     * Reads settings during construction, so SettingsManager must be usable before this subscriber
     * is created.
     */
    private MainEventSubscriber(OperaMainActivity activity) {
        this.activity = activity;
        tabManager = new LoadingProgressController(this.activity, (byte) 0);
        mostTabCount = SettingsManager.getInstance().getInt("tab_manager_most_tab_count");
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    public MainEventSubscriber(OperaMainActivity activity, byte unused) {
        this(activity);
    }

    /**
     * An id of zero reports nothing. Any other id looks up its visibility value from BrowserApi
     * and reports it as a string under FAV_ACTIVATED_RECORD.
     */
    private static void reportFavoriteActivation(int profit) {
        if (profit != 0) {
            StatsReporter.report(StatsCategory.UI, true, PageType.FAV_ACTIVATED_RECORD.id,
                    String.valueOf((BrowserApi.getInstance()).getVisibility(profit)));
        }
    }

    /**
     * Pushes the tab's URL and then its title through handleUrlChange, so both steps are skipped
     * while the address bar is being edited. Only a smooth switch resets progress and reapplies
     * the tab's bar state. After that, the fullscreen setting forces fullscreen on, and a browser
     * fragment that is in its own fullscreen state is taken out of it.
     */
    private void handleTabChange(TabItem tab, boolean smooth) {
        handleUrlChange(tab.getUrl());
        handleUrlChange(tab.getTitle());
        if (smooth) {
            tabManager.reset();
            applyTab(tab, smooth);
        }
        if (SettingsManager.getInstance().getBoolean("fullscreen")) {
            activity.setFullscreen(true, true, true);
        }
        final BrowserFragment fragment = OperaMainActivity.getBrowserFragment(activity);
        if (fragment != null && fragment.fullscreen) {
            fragment.setFullscreen(false);
        }
    }

    /**
     * Does nothing in edit mode, so text the user is typing is never overwritten. Otherwise it
     * sets the query and recomputes whether the omnibar's left button shows, based on the same
     * string.
     */
    private void handleUrlChange(String url) {
        if (!activity.isEditMode()) {
            OperaMainActivity.getOmniBar(activity).setQuery(url, true);
            updateBarState(url);
        }
    }

    private void applySecure(boolean secureLike) {
        OperaMainActivity.getOmniBar(activity).setSecure(secureLike);
    }

    /**
     * Steps run in this order: the omnibar loading flag (taken from isPrivate), the saved-page
     * loading text, the chrome, then the progress bar. The saved-page header is changed only when
     * the tab is active, has a trusted page URL, is not private, and is the very object shown in
     * the open saved-page panel.
     */
    private void applyTab(TabItem tabItem, boolean animate) {
        OperaMainActivity.getOmniBar(activity).setLoading(tabItem.isPrivate());
        updateTabView(tabItem);
        activity.updateChrome();
        LoadingProgressController.updateForTab(tabManager, tabItem, animate);
        if (tabItem.isActive() && UrlEncoder.isTrustedUrl(tabItem.getPageUrl())) {
            final SavedPageManager savedPageManager = SavedPageManager.getInstance();
            if (!tabItem.isPrivate() && savedPageManager.panel != null) {
                if (savedPageManager.panel.pageData == tabItem) {
                    savedPageManager.panel.savedPageView.updateHeader(tabItem.getOriginalUrl());
                }
            }
        }
    }

    // Shows a rotating "loading saved page" message while the saved page opens.
    final void updateTabView(TabItem tab) {
        // The text shows only when all four conditions hold. Once the saved-page panel exists, the
        // panel condition fails and the message is hidden.
        int visibility;
        if (tab.isPrivate() && tab.isActive() && UrlEncoder.isTrustedUrl(tab.getUrl())
                && SavedPageManager.getInstance().panel == null) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        OperaMainActivity.getLoadingText(activity).setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            // Putting 0 in the tag makes the next showing start again from the first message.
            OperaMainActivity.getLoadingText(activity).setTag(0);
        } else {
            final String[] messages = activity.getResources().getStringArray(R.array.savedpage_loading);
            // The view's tag holds the index of the next message, and a missing tag counts as 0.
            // For example, with three messages and a tag of 4, messages[1] is shown and the tag
            // becomes 5.
            Integer step = (Integer) OperaMainActivity.getLoadingText(activity).getTag();
            if (step == null) {
                step = 0;
            }
            OperaMainActivity.getLoadingText(activity).setText(messages[step % messages.length]);
            OperaMainActivity.getLoadingText(activity).setTag(step + 1);
            // Re-posts itself every 500 ms to move to the next message. The loop stops only when
            // the ItemDispatchTask no longer calls back in.
            OperaMainActivity.getHandler(activity).postDelayed(new ItemDispatchTask(this, tab), 500L);
        }
    }

    private void updateBarState(String url) {
        boolean activeLeft = false;
        if (WebviewProxyManager.isTurboActive()) {
            if (!TextUtils.isEmpty(url) && !url.startsWith("https://")) {
                final String urlHost = BrowserUrls.getHost(url);
                if (SiteWhitelist.getInstance().isAccelerated(urlHost)) {
                    activeLeft = true;
                }
            }
        }
        final OmniBar omnibar = OperaMainActivity.getOmniBar(activity);
        // updateLeftButton runs only when the flag actually flips, so repeated calls with the same
        // result leave the omnibar alone.
        if (omnibar.showLeftButton != activeLeft) {
            omnibar.showLeftButton = activeLeft;
            omnibar.updateLeftButton();
        }
    }

    @Subscribe
    public void onActionUrl(FavoriteRefreshEvent event) {
        final String actionUrl = event.favorite.getUrl();
        if (actionUrl != null) {
            switch (actionUrl) {
                case "action://barcode":
                    EventBus.post(new ScanRequest(ScanTrigger.SpeedDial));
                    return;
                case "action://hab":
                    OperaMainActivity.openBookmarkHistory();
                    StatsReporter.report(StatsCategory.UI, PageType.FUNCTION_MENU_BOOKMARK_HISTORY);
                    return;
                case "action://download":
                    new CoreInitRunnable(activity).run();
                    StatsReporter.report(StatsCategory.UI, PageType.DOWNLOAD_OPEN, "dlSpdl");
                    return;
                case "action://savedpages":
                    activity.showSavedPages(false);
                    EventBus.post(new FragmentSwitch(SavedPageFragment.newInstance()));
                    StatsReporter.report(StatsCategory.UI, PageType.FUNCTION_MENU_SAVED_PAGE);
                    return;
                case "action://feedback":
                    EventBus.post(new FeedbackEvent());
                    return;
                default:
                    // Any other URL goes to the plugin controller with its query emptied. If the
                    // controller does not open it, the "fallback" query parameter is decoded and
                    // opened as the favorite. An empty fallback does nothing.
                    final Uri uri = Uri.parse(actionUrl);
                    String url = uri.buildUpon().query("").build().toString();
                    if (!PluginController.getInstance().openUrl(url)) {
                        String fallback = Uri.decode(uri.getQueryParameter("fallback"));
                        if (!TextUtils.isEmpty(fallback)) {
                            OperaMainActivity.openFavorite(activity, fallback, event.favorite);
                        }
                    }
                    return;
            }
        }
    }

    @Subscribe
    public void onActiveEvent(ActiveEvent event) {
        // The bottom bar is refreshed for every tab. The rest of the tab work runs only for the
        // active tab, and because the switch is not smooth, progress is not reset.
        OperaMainActivity.getBottomBar(activity).updateButtons();
        if (event.tab.isActive()) {
            handleTabChange(event.tab, false);
            activity.updateChrome();
            // A false flag and a null icon post a toolbar state with no favicon, clearing any icon
            // shown for an earlier secure private tab.
            EventBus.post(new ToolbarStateEvent(false, null));
        }
        // The omnibar may not exist yet. Its padlock follows the current tab, which is not
        // necessarily event.tab.
        if (OperaMainActivity.getOmniBar(activity) != null) {
            OperaMainActivity.getOmniBar(activity).setSecure(URLUtil.isHttpsUrl(
                    OperaMainActivity.getTabManager(activity).getCurrentTab().getPageUrl()));
            OperaMainActivity.getOmniBar(activity).updateLeftButton();
            OperaMainActivity.getOmniBar(activity).setDisplayText(event.tab.getUrl());
        }
        // Home pages and internal URLs are left out, so the navigation count and the visit stat
        // come only from ordinary web pages.
        if (!event.tab.isSpecialPage() && !BrowserUrls.isInternalUrl(event.tab.getPageUrl())) {
            OperaMainActivity.countNavigation(activity);
            StatsReporter.report(StatsCategory.UI, PageType.VISITS.id);
        }
    }

    @Subscribe
    public void onAboutSettings(AboutSettingsEvent event) {
        // The tag lets the fragment be found again through the fragment manager.
        OperaMainActivity.addFragment(new AboutSettingsFragment(), TransactionType.Add,
                "AboutSettingsFragment");
    }

    @Subscribe
    public void onBolEvent(MenuRefreshEvent event) {
        OperaMainActivity.getBottomBar(activity).updateButtons();
    }

    @Subscribe
    public void onTabsChanged(TabsChangedEvent event) {
        OperaMainActivity.getBottomBar(activity).updateButtons();
    }

    @Subscribe
    public void onBooleanEvent(BooleanEvent event) {
        // Events for background tabs change nothing on screen.
        if (!event.tab.isActive()) {
            return;
        }
        applyTab(event.tab, false);
        // The tab menu is closed only when the flag is off and the tab was opened by some trigger.
        if (!event.enabled && event.tab.getOpenTrigger() != null) {
            OperaMainActivity.closeTabMenu(activity);
        }
        if (SettingsManager.getInstance().getBoolean("fullscreen")) {
            // With the fullscreen setting on, an activity already in fullscreen reapplies its
            // current state, and one that is not enters fullscreen. Either way it ends up
            // fullscreen.
            if (activity.isFullscreen()) {
                activity.setFullscreen(activity.isFullscreen(), true, true);
            } else {
                activity.setFullscreen(true, true, true);
            }
        }
    }

    @Subscribe
    public void onBooleanFlagHolder(BooleanFlagHolder holder) {
        // When enabled, the progress bar is synced to the current tab without animation. When
        // disabled, it is cleared.
        if (holder.enabled) {
            LoadingProgressController.updateForTab(tabManager, OperaMainActivity.getTabManager(activity).getCurrentTab(), false);
        } else {
            tabManager.reset();
        }
    }

    @Subscribe
    public void onCloseAction(CloseAction event) {
        OperaMainActivity.confirmExit(activity);
    }

    @Subscribe
    public void onCloseMenu(CloseMenuEvent event) {
        OperaMainActivity.closeMenu(activity);
    }

    @Subscribe
    public void onColorEvent(PageStatusEvent event) {
        OperaMainActivity.setProgress(activity, event.page, event.status);
    }

    @Subscribe
    public void onConnectivity(ConnectivityEvent2 event) {
        // A fetch happens only while the network is available and connected; paused downloads
        // go on then. Any disconnected event clears the address.
        if (event.available && event.connected) {
            IpFetcher.start();
            DownloadTipManager.getInstance().resumePausedDownloads();
        } else if (!event.connected) {
            IpFetcher.clearIp();
        }
    }

    @Subscribe
    public void onCountHolder(CountHolder holder) {
        OperaMainActivity.showStartPage(activity, holder.count);
        // After the start page is shown, the omnibar text is emptied for a non-private current
        // tab. For a private one, the current display text is left as it is.
        if (!OperaMainActivity.getTabManager(activity).getCurrentTab().isPrivate()) {
            OperaMainActivity.getOmniBar(activity).setDisplayText("");
        }
    }

    @Subscribe
    public void onDefaultFlags(DefaultFlags event) {
        if (SettingsManager.getInstance().getBoolean("fullscreen")) {
            // Only matters with the fullscreen setting on. The activity stays fullscreen only if
            // it already was and the event is not visible. For example, visible true always leaves
            // fullscreen.
            activity.setFullscreen(activity.isFullscreen() && !event.visible, true, false);
        }
    }

    @Subscribe
    public void onDefaultFragmentSwitch(DefaultFragmentSwitch event) {
        final Fragment fragment = event.fragment;
        // The event's fragment must be a DimmerBackFragment or this cast throws. The fragment gets
        // the side dimmer and a dismiss callback, and that same callback is passed as the target
        // when the dimmer colour is shown.
        DimmerBackFragment dimmerFragment = (DimmerBackFragment) event.fragment;
        dimmerFragment.dimmer = OperaMainActivity.getSideDimmer(activity);
        DimmerDismissCallback target = new DimmerDismissCallback(dimmerFragment);
        dimmerFragment.callback = target;
        int dimmerColor = this.activity.getResources().getColor(R.color.dimmer);
        OperaMainActivity.getSideDimmer(activity).showColor(target, dimmerColor);
    }

    @Subscribe
    public void onDimmerHide(DimmerHideEvent event) {
        // Undoes onDimmerShow: both dimmers lose their layer over the content view, and the
        // activity's dimmer callback is cleared.
        OperaMainActivity.getSideDimmer(activity).removeLayer(OperaMainActivity.getContent(activity), false);
        OperaMainActivity.getBottomDimmer(activity).removeLayer(OperaMainActivity.getContent(activity), false);
        OperaMainActivity.setDimmerCallback(activity, null);
    }

    @Subscribe
    public void onDimmerShow(DimmerShowEvent event) {
        // The callback is installed before either dimmer shows. Both dimmers use the same resource
        // colour over the content view.
        OperaMainActivity.setDimmerCallback(activity, new ToggleSyncListener(this));
        int dimColor = activity.getResources().getColor(R.color.dimmer);
        OperaMainActivity.getSideDimmer(activity).showColor(OperaMainActivity.getContent(activity), dimColor);
        OperaMainActivity.getBottomDimmer(activity).showColor(OperaMainActivity.getContent(activity), dimColor);
    }

    @Subscribe
    public void onDoubleEvent(DoubleEvent event) {
        if (event.tab.isActive()) {
            // The progress value is read but not acted on.
            LoadingProgressController manager = this.tabManager;
            double progress = event.value;
        }
    }

    @Subscribe
    public void onDownloadStateEvent(DownloadStateEvent event) {
        // The first event builds the toast. Later events only reset its text before showing it
        // again.
        if (downloadToast == null) {
            downloadToast = ThemedToast.makeText(activity, R.string.download_open_failed,
                    Toast.LENGTH_SHORT);
        } else {
            downloadToast.setText(R.string.download_open_failed);
        }
        downloadToast.show();
    }

    @Subscribe
    public void onDownloadRemoved(DownloadRemovedEvent event) {
        final NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the tag "download_completed" plus the download's hashCode,
        // so it must have been posted with that same pair for this cancel to remove it.
        notificationManager.cancel("download_completed", event.download.hashCode());
        DownloadStatus status = event.download.getStatus();
        // Only a completed download that still has a file gets a media scan of its absolute path.
        // Other statuses only lose their notification.
        if (DownloadStatus.COMPLETED == status) {
            final File file = event.download.file;
            String fileName = file != null
                    ? file.getAbsolutePath()
                    : null;
            if (fileName != null) {
                AppUtils.scanMediaFile(activity.getBaseContext(), fileName);
            }
        }
    }

    @Subscribe
    public void onDownloadStatus(DownloadStatusEvent event) {
        // Only completed downloads that have a file are scanned and then passed, with the system
        // DownloadManager, to the activity's completion handling. A null file skips both steps.
        if (event.status == DownloadStatus.COMPLETED) {
            File file = event.download.file;
            if (file != null) {
                String fileName = file.getAbsolutePath();
                if (fileName != null) {
                    AppUtils.scanMediaFile(activity.getBaseContext(), fileName);
                }
                OperaMainActivity.handleDownloadComplete(event, (DownloadManager) activity.getSystemService("download"));
            }
        }
    }

    @Subscribe
    public void onDownloadOpen(DownloadOpenEvent event) {
        OperaMainActivity.openDownloadManager(activity);
    }

    @Subscribe
    public void onEditMode(EditModeEvent event) {
        // Entering edit mode sets fullscreen on and leaving it sets fullscreen off, with the last
        // two flags false here.
        activity.setFullscreen(event.enabled, false, false);
    }

    @Subscribe
    public void onEnabledFlag(EnabledFlag event) {
        // Three outcomes: no network and not logged in shows a toast; logged in opens sync
        // settings even without network; network but not logged in runs SyncBookmarkTask once a
        // login completes.
        if (!(DeviceInfoUtils.isNetworkConnected(activity.getApplicationContext())
                || UserAccount.getInstance().isLoggedIn())) {
            ThemedToast.makeText(activity,
                    activity.getResources().getString(R.string.oupeng_sync_network_not_available),
                    Toast.LENGTH_SHORT).show();
        } else if (UserAccount.getInstance().isLoggedIn()) {
            EventBus.post(new FragmentSwitch(new SyncSettingsFragment(), TransactionType.Add));
        } else {
            UserAccount.getInstance().runWhenLoggedIn(new SyncBookmarkTask(this, event));
        }
    }

    @Subscribe
    public void onReturnToBrowsing(ErrorEvent event) {
        // Unless a view holds the screen modally, all plugin tabs are closed and the back
        // stack is cleared.
        if (activity.modalView == null) {
            // The cast is unchecked; it assumes getTabs returns TabItem elements. Only PluginTab
            // instances are closed, and all other tabs stay open.
            for (TabItem tab : (List<TabItem>) OperaMainActivity.getTabManager(activity).getTabs()) {
                if (tab instanceof PluginTab) {
                    ((PluginTab) tab).close();
                }
            }
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, synchronously.
            activity.getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // A popup owner that exists but is hidden is left as it is.
        if (OperaMainActivity.getPopupOwner(activity) != null) {
            if (OperaMainActivity.getPopupOwner(activity).getVisibility() == View.VISIBLE) {
                OperaMainActivity.getPopupOwner(activity).dismiss();
            }
        }
        if (event.resetEdit) {
            activity.clearEdit();
        }
        activity.dismissPopups(null, true);
        activity.updateChrome();
        // The optional callback runs last, after popups are dismissed and the chrome is updated.
        if (event.onDone != null) {
            event.onDone.run();
        }
    }

    @Subscribe
    public void onFavoriteFolder(final FolderEvent event) {
        // Reports the activation first; a folder id of zero reports nothing.
        reportFavoriteActivation(event.folder.getId());
        final FavoriteFolderFragment fragment = FavoriteFolderFragment.create(event.folder.getId());
        fragment.setListener(OperaMainActivity.getFavoritePopup(activity));
        // The folder popup container's content is replaced using the same enter and exit animators
        // for push and pop, under the back-stack name "favorite_folder_popup".
        final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.folder_popup_enter,
                R.animator.folder_popup_exit, R.animator.folder_popup_enter,
                R.animator.folder_popup_exit);
        transaction.replace(R.id.favorite_folder_popup, fragment);
        transaction.addToBackStack("favorite_folder_popup");
        transaction.commit();
        // Running pending transactions right away attaches the fragment before this handler
        // returns, instead of waiting for the next main-loop pass.
        activity.getFragmentManager().executePendingTransactions();
    }

    @Subscribe
    public void onFeedback(FeedbackEvent event) {
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to mail apps. The subject and
        // body come from string resources, and the body is filled with the device manufacturer,
        // model and build channel.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));

        String[] address = new String[1];
        address[0] = "feedback@browser.example";
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.feedback_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feedback_mail_content,
                DeviceInfoUtils.getManufacturer(),
                DeviceInfoUtils.getModel(),
                DeviceInfoUtils.getBuildChannel()));

        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.feedback_send_to)));
    }

    @Subscribe
    public void onFlagHolder(FlagHolder holder) {
        // Shows the bottom panel when the flag is on and removes it from layout (GONE) when it is
        // off.
        OperaMainActivity.getBottomPanel(activity).setVisibility(
                holder.enabled ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onFlagHolder2(FlagHolder2 event) {
        // The WebView night mode always follows the event, but the activity's night mode also
        // needs it not to be blocked. For example, enabled true while blocked turns WebView night
        // mode on and leaves the activity's off.
        WebViewUtils.setNightMode(event.enabled);
        OperaMainActivity.setNightMode(activity, !activity.isNightModeBlocked() && event.enabled);
        // The night-mode states are applied to the main UI view tree from the event flag alone.
        NightModeStates.apply(activity.findViewById(R.id.activity_main_ui), event.enabled);
    }

    @Subscribe
    public void onFragmentHolder(FragmentHolder holder) {
        OperaMainActivity.showFragment(activity, holder.owner);
    }

    @Subscribe
    public void onFullscreenEvent(BooleanFlag event) {
        // Only acts when the fullscreen setting is off. With the setting on, the fullscreen state
        // is driven by the other handlers.
        if (!SettingsManager.getInstance().getBoolean("fullscreen")) {
            activity.setFullscreen(event.value, true, false);
        }
    }

    /**
     * Checks whether the tab is in the tab manager's list of open tabs, not whether it is the
     * selected tab. A closed tab returns false.
     */
    final boolean isCurrent(TabItem tab) {
        return OperaMainActivity.getTabManager(activity).getTabs().contains(tab);
    }

    @Subscribe
    public void onHideMenu(HideMenuEvent event) {
        // Posts the panel toggle event with false before closing the menu.
        EventBus.post(new PanelToggleEvent(false));
        OperaMainActivity.closeMenu(activity);
    }

    @Subscribe
    public void onItemPair(TabPair event) {
        // If the first tab is still open, a thumbnail is requested 500 wide and as tall as the
        // menu bar, and ItemLoadTask continues once it arrives. Otherwise, if the second tab is
        // open, every other tab is closed. If neither is open, nothing happens.
        if (isCurrent(event.first)) {
            event.first.requestThumbnail(null, LoadType.None, new ItemLoadTask(this, event),
                    500,
                    ActionBar.getActionBarHeight(OperaMainActivity.getMenuBar(activity)));
        } else if (isCurrent(event.second)) {
            OperaMainActivity.getTabManager(activity).closeOtherTabs(event.second);
        }
    }

    @Subscribe
    public void onKeyValue(KeyValue event) {
        OperaMainActivity.setKeyValue(activity, event.label, event.value);
    }

    @Subscribe
    public void onLongTextEdit(LongTextRequested event) {
        // The editor is inflated from its stub on first use and cached in the activity. Later
        // requests reuse it, since a stub can be inflated only once.
        if (OperaMainActivity.getLongTextEdit(activity) == null) {
            final ViewStub stub = (ViewStub) activity.findViewById(R.id.long_text_edit_stub);
            OperaMainActivity.setLongTextEdit(activity, (LongTextEditView) stub.inflate());
        }
        final LongTextEditView edit = OperaMainActivity.getLongTextEdit(activity);
        // The parent's height is the start offset, so the editor slides up from just below its
        // parent to 0 over 200 ms. At the same time its alpha dips to 0.5 and returns to 1.
        final int height = ((ViewGroup) edit.getParent()).getHeight();
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(edit, "translationY", height, 0),
                ObjectAnimator.ofFloat(edit, "alpha", 1, 0.5f, 1));
        set.setDuration(200).start();
        set.addListener(new InvalidateOnAnimationEnd(edit));
        edit.setVisibility(View.VISIBLE);
        edit.editText.requestFocus();
    }

    @Subscribe
    public void onLongTextUpdate(LongTextUpdateEvent event) {
        // Updates are dropped unless the editor exists and is currently visible.
        if (OperaMainActivity.getLongTextEdit(activity) != null
                && OperaMainActivity.getLongTextEdit(activity).getVisibility() == View.VISIBLE) {
            final LongTextEditView edit = OperaMainActivity.getLongTextEdit(activity);
            final String text = event.text;
            final String fieldType = event.fieldType;
            int inputType = edit.editText.getInputType();
            // A "password" field sets the password variation bit and any other field clears it.
            // All other input type bits are kept.
            int newInputType = "password".equals(fieldType)
                    ? inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : inputType & ~InputType.TYPE_TEXT_VARIATION_PASSWORD;
            edit.editText.setInputType(newInputType);
            edit.editText.setText(text);
            // Places the caret after the last character of the new text.
            Selection.setSelection(edit.editText.getText(), text.length());
        }
    }

    @Subscribe
    public void onMenuUpdate(MenuUpdateEvent event) {
        activity.updateChrome();
    }

    @Subscribe
    public void onMutableFlag(MutableFlag event) {
        // Enters fullscreen only when the setting is on and the flag is false. A true flag changes
        // nothing.
        if (SettingsManager.getInstance().getBoolean("fullscreen") && !event.value) {
            activity.setFullscreen(true, true, true);
        }
    }

    @Subscribe
    public void onNameEvent(NameEvent event) {
        // Name changes of background tabs do not touch the omnibar.
        if (!event.tab.isActive()) {
            return;
        }
        handleUrlChange(event.name);
    }

    @Subscribe
    public void onNavigationEvent(NavigationEvent event) {
        // The keyboard is hidden for whatever view has focus, then every popup is dismissed.
        SoftInputManager.hideKeyboard(activity.getCurrentFocus());
        activity.dismissPopups(null, true);
    }

    @Subscribe
    public void onOpenSettings(OpenSettingsAction action) {
        EventBus.post(new FragmentSwitch(new SettingsFragment(),
                TransactionType.Add));
    }

    @Subscribe
    public void onOpenDownload(OpenDownloadAction action) {
        new CoreInitRunnable(activity).run();
    }

    @Subscribe
    public void onOpenTab(final FavoriteUpdateEvent event) {
        reportFavoriteActivation(event.favorite.getId());
        // With a private current tab, the page is refreshed and ActivityUpdateTask is queued on
        // the UI thread to act after the refresh call. Otherwise the favorite's resolved URL opens
        // directly.
        if (OperaMainActivity.getTabManager(activity).getCurrentTab().isPrivate()) {
            activity.refreshPage();
            ThreadUtils.postOnUiThread(new ActivityUpdateTask(this, event));
        } else {
            OperaMainActivity.openFavorite(activity, OperaMainActivity.getFavoriteUrl(event.favorite), event.favorite);
        }
    }

    @Subscribe
    public void onPageEntry(final PageEntry2 event) {
        OperaMainActivity.openPageEntry(activity, event.item, event.name);
    }

    @Subscribe
    public void onPopupHolder(PopupHolder holder) {
        // Clears the popup only if the closed one is the popup the activity tracks. Events for any
        // other popup are ignored.
        if (OperaMainActivity.getPopupOwner(activity) == holder.popup) {
            OperaMainActivity.clearPopup(activity);
        }
    }

    @Subscribe
    public void onRelaunch(RelaunchRequest event) {
        // prepareRelaunch runs before relaunch in this fixed order.
        activity.prepareRelaunch();
        OperaMainActivity.relaunch(activity);
    }

    @Subscribe
    public void onRemoveTab(WrappedTab wrappedTab) {
        OperaMainActivity.removeTab(activity, wrappedTab.tab);
        // Drops the removed tab's entry from savedPlayTimes so the map holds no closed tab.
        tabManager.savedPlayTimes.remove(wrappedTab.tab);
    }

    @Subscribe
    public void onReservedPlaceholder(@SuppressWarnings("unused") ReservedPlaceholder placeholder) {
        // The fragment is added under the tag "TrafficStatisticFragment".
        OperaMainActivity.addFragment(new CompressionFragment(), TransactionType.Add,
                "TrafficStatisticFragment");
    }

    @Subscribe
    public void onSavedPageOpen(SavedPageOpenEvent event) {
        OperaMainActivity.getTabManager(activity).getCurrentTab()
                .loadUrl("file://" + event.page.getFilename(), NavigationSource.SavedPage);
    }

    @Subscribe
    public void onSearchEngineChanged(SearchEngineChangedEvent event) {
        // Only refreshes while editing, and only for omnibar-scope engine changes.
        if (activity.isEditMode()) {
            if (event.scope == SearchScope.OMNI_BAR) {
                OperaMainActivity.refreshOmniBar(activity);
                OperaMainActivity.refreshSearch(activity);
            }
        }
    }

    @Subscribe
    public void onSetMenu(SetMenuEvent event) {
        OperaMainActivity.setMenu(activity, event.menu);
    }

    @Subscribe
    public void onSetTitle(SetTitleEvent event) {
        OperaMainActivity.setTitle(activity, event.title);
    }

    @Subscribe
    public void onSetUiMode(SetUiModeEvent event) {
        OperaMainActivity.setPrivateMode(activity, event.enabled);
    }

    @Subscribe
    public void onShare(ShareEvent event) {
        final String shareType = event.type;
        // For "web_page", the page's host is sent in a JSON object keyed by the type. A null URL
        // or a URL without a host reports nothing. Any other type is reported as its plain string.
        if ("web_page".equals(shareType)) {
            String host;
            if (event.url == null) {
                host = "";
            } else {
                Uri shareUrl = Uri.parse(event.url);
                host = shareUrl.getHost();
            }
            if (!TextUtils.isEmpty(host)) {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put(shareType, host);
                    StatsReporter.report(StatsCategory.UI, true,
                            PageType.SHARE_INVOKE.id, extra);
                } catch (JSONException e) {
                }
            }
        } else {
            StatsReporter.report(StatsCategory.UI, true,
                    PageType.SHARE_INVOKE.id, shareType);
        }
    }

    @Subscribe
    public void onShareMessage(ShareMessage event) {
        if (!activity.isBusy() && !TextUtils.isEmpty(event.text)) {
            activity.dismissPopups(null, true);
            AppUtils.shareText(activity, event.title, event.text);
        }
    }

    @Subscribe
    public void onShowMenu(ShowMenuEvent event) {
        OperaMainActivity.showMenu(activity);
    }

    @Subscribe
    public void onShowPage(ShowPageEvent event) {
        OperaMainActivity.showPage(activity, event.target, event.inBackground, event.mode);
    }

    @Subscribe
    public void onSuggestionHolder(SuggestionHolder holder) {
        // Top URL items report "topurl". An app store item reports "rd" for READ or its package
        // name for APP, but only when packageName equals version; in every other case it reports
        // "appstore". Other suggestion types report nothing.
        if (holder.suggestion instanceof TopUrlItem) {
            StatsReporter.report(StatsCategory.UI, true,
                    PageType.SUGGESTION_RECORD.id, "topurl");
        } else if (holder.suggestion instanceof OupengAppStoreItem) {
            OupengAppStoreItem item = (OupengAppStoreItem) holder.suggestion;
            String packageName = item.packageName;
            String action;
            if (packageName.equals(item.version)) {
                if (item.kind == ItemKind.READ) {
                    action = "rd";
                } else if (item.kind == ItemKind.APP) {
                    action = packageName;
                } else {
                    action = "appstore";
                }
            } else {
                action = "appstore";
            }
            StatsReporter.report(StatsCategory.UI, true,
                    PageType.SUGGESTION_RECORD.id, action);
        }
    }

    @Subscribe
    public void onSwitchFragment(ListRefreshEvent event) {
        // Shows and then hides search, then reapplies the current search state and updates the
        // search bar, in this order.
        OperaMainActivity.showSearch(activity);
        OperaMainActivity.hideSearch(activity);
        OperaMainActivity.setSearchState(activity, OperaMainActivity.getSearchState(activity));
        OperaMainActivity.updateSearchBar(activity);
    }

    @Subscribe
    public void onSyncStatus(SyncStatusEvent event) {
        // Only a private current tab is refreshed on sync status changes.
        if (OperaMainActivity.getTabManager(activity).getCurrentTab().isPrivate()) {
            activity.refreshPage();
        }
    }

    @Subscribe
    public void onTabCount(BarStateEvent event) {
        ((TextView) activity.findViewById(R.id.tab_count)).setText(event.count + "");
        // The count is always written, but the tab count view is only shown once more than one tab
        // is open. For example, a count of 1 keeps it as it was.
        if (event.count > 1) {
            activity.showTabCount();
        }
        // For example, with a stored high of 5, a count of 6 stores 6, while a count of 4 leaves
        // both the field and the setting unchanged.
        if (event.count > mostTabCount) {
            mostTabCount = event.count;
            SettingsManager.getInstance().setInt("tab_manager_most_tab_count", mostTabCount);
        }
    }

    @Subscribe
    public void onTabEvent(final TabEvent event) {
        // Cancelling a find sets the menu bar back to Go mode; other actions are ignored.
        if (event.action == FindAction.CANCEL) {
            OperaMainActivity.getMenuBar(activity).setToolbarMode(ToolbarMode.Go);
        }
    }

    @Subscribe
    public void onTabLimit(TabLimitEvent event) {
        // The toast is created once and kept in the activity, so repeated limit hits reshow that
        // same toast.
        if (OperaMainActivity.getTooManyTabsToast(activity) == null) {
            OperaMainActivity.setTooManyTabsToast(activity, ThemedToast.makeText(activity, R.string.tab_exceeds_max_count, Toast.LENGTH_SHORT));
        }
        OperaMainActivity.getTooManyTabsToast(activity).show();
    }

    @Subscribe
    public void onTabMenu(ShowTabsEvent event) {
        // The open stat is counted only when the tab menu is absent or not shown, so a menu that
        // is already showing is not counted twice.
        if (OperaMainActivity.getTabMenu(activity) == null || !OperaMainActivity.getTabMenu(activity).isShown()) {
            StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_OPEN);
        }
        OperaMainActivity.showTabMenu(activity);
    }

    @Subscribe
    public void onTabNavigation(TabNavigationEvent event) {
        OperaMainActivity.setTabNavigation(activity, event.target, event.forward, event.animate);
    }

    @Subscribe
    public void onTabOpenRequest(TabOpenRequest event) {
        activity.openTab(event.query, event.tabMode);
    }

    @Subscribe
    public void onTabSwitch(TabSelectedEvent event) {
        // A visible popup is dismissed before the switch, so it cannot stay over the new tab.
        if (OperaMainActivity.getPopupOwner(activity) != null
                && OperaMainActivity.getPopupOwner(activity).getVisibility() == View.VISIBLE) {
            OperaMainActivity.getPopupOwner(activity).dismiss();
        }
        OperaMainActivity.getBottomBar(activity).updateButtons();
        // Unlike onActiveEvent, this is a smooth change, so progress is reset and the tab's bar
        // state is reapplied.
        handleTabChange(event.tab, true);
        if (OperaMainActivity.getOmniBar(activity) != null) {
            OperaMainActivity.getOmniBar(activity).setSecure(URLUtil.isHttpsUrl(
                    OperaMainActivity.getTabManager(activity).getCurrentTab().getPageUrl()));
            OperaMainActivity.getOmniBar(activity).updateLeftButton();
            OperaMainActivity.getOmniBar(activity).setDisplayText(event.tab.getUrl());
        }
        if (OperaMainActivity.getBrowserFragment(activity) != null) {
            OperaMainActivity.getBrowserFragment(activity).updatePageButton();
        }
        activity.updateChrome();
        // The favicon is passed only for an https page in a private tab. For example, an http page
        // or a non-private tab posts false with a null icon.
        boolean isLightSecure = URLUtil.isHttpsUrl(event.tab.getPageUrl()) && event.tab.isPrivate();
        Drawable tabIcon = isLightSecure ? event.tab.getFaviconDrawable() : null;
        EventBus.post(new ToolbarStateEvent(isLightSecure, tabIcon));
        // The layout update is set before the UI change event is posted, so subscribers to that
        // event see it.
        OperaMainActivity.setUiUpdate(activity, LayoutAction.UPDATE);
        EventBus.post(new UiChangedEvent(null, true));
    }

    @Subscribe
    public void onTextEvent(final TextEvent event) {
        if (event.tab.isActive()) {
            // The bar shows the active tab's address while it browses.
            OperaMainActivity.getOmniBar(activity).setDisplayText(event.text);
            activity.updateChrome();
        }
    }

    @Subscribe
    public void onTextValue(TextValue event) {
        // A non-empty value whose host is not yet accelerated is moved from the rejected set to
        // the matched set. The left button is then recomputed for the current tab's URL. Hosts
        // that are already accelerated change nothing.
        if (!TextUtils.isEmpty(event.value)) {
            final String urlHost = BrowserUrls.getHost(event.value);
            if (!SiteWhitelist.getInstance().isAccelerated(urlHost)) {
                final SiteWhitelist whitelist = SiteWhitelist.getInstance();
                whitelist.rejectedSites.remove(urlHost);
                whitelist.matchedSites.add(urlHost);
                updateBarState(
                        OperaMainActivity.getTabManager(activity).getCurrentTab().getUrl());
            }
        }
    }

    @Subscribe
    public void onToast(ToastEvent event) {
        ThemedToast.makeText(activity, event.message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onToolbarState(ToolbarStateEvent event) {
        // Any menu bar popup is dismissed whatever the event holds.
        ActionBar.dismissPopupsOf(OperaMainActivity.getMenuBar(activity));
        // The extra UI change is posted only with the fullscreen setting on, an icon requested,
        // and the device not in portrait.
        if (SettingsManager.getInstance().getBoolean("fullscreen") && event.showIcon
                && !activity.isPortrait()) {
            EventBus.post(new UiChangedEvent(null, true, true, true));
        }
    }

    @Subscribe
    public void onTipRequest(TipRequest tipRequest) {
        // Only POPUP requests are handled; every other type is ignored.
        switch (tipRequest.type) {
            case POPUP: {
                final TipView tip = TipView.create(this.activity.getApplicationContext(), tipRequest.style);
                // The cast assumes a POPUP request is a PopupTipRequest.
                tip.setContent(((PopupTipRequest) tipRequest).content);
                final OperaMainActivity host = this.activity;
                final int duration = tipRequest.duration;
                // Any earlier tip is dismissed before the new one becomes current and is added to
                // the drag area.
                host.dismissTip();
                host.currentTip = tip;
                final View view = host.currentTip.getView();
                ((FrameLayout) host.findViewById(R.id.drag_area)).addView(view);
                view.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(host.getApplicationContext(),
                        R.animator.oupeng_tip_fade_in);
                // When the fade-in loads, FadeOutAnimationListener gets the duration and handles
                // the fade-out. If loadAnimation returns null, the fade-out runnable is scheduled
                // directly after the duration in milliseconds.
                if (animation != null) {
                    animation.setAnimationListener(new FadeOutAnimationListener(host, duration));
                    view.clearAnimation();
                    view.startAnimation(animation);
                    break;
                }
                OperaMainActivity.getHandler(host).postDelayed(new TipFadeOutRunnable(host, R.animator.oupeng_tip_fade_out), duration);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onUrlEvent(UrlEvent event) {
        // The field holds a settings key, and each case reacts to a change of that key.
        switch (event.url) {
            case "private_mode":
                final SettingsManager settingsManager = SettingsManager.getInstance();
                final boolean privateMode = settingsManager.getBoolean("private_mode");
                activity.dismissPopups(null, true);
                // When the setting reads false, a single tab with engine ordinal 1 that is
                // secureLike switches mode in place, and any other case opens a new tab. When the
                // setting reads true, private mode is set on directly.
                if (!privateMode) {
                    if (OperaMainActivity.getTabManager(activity).getTabCount() == 1
                            && OperaMainActivity.getTabManager(activity).getCurrentTab().getEngineType().ordinal() == 1
                            && OperaMainActivity.getTabManager(activity).getCurrentTab().isSecureLike()) {
                        OperaMainActivity.setPrivateMode(activity, false);
                    } else {
                        OperaMainActivity.openNewTab(activity);
                    }
                } else {
                    OperaMainActivity.setPrivateMode(activity, true);
                }
                break;
            case "compression":
                WebviewProxyManager.applyProxy(activity);
                break;
            case "user_agent":
                // Reports the name of the current user agent type under the settings item's id.
                StatsReporter.report(StatsCategory.UI, R.id.settings_user_agent,
                        SettingsManager.getInstance().getUserAgentType().name());
                break;
            case "image_mode":
                // LOW, MEDIUM and HIGH report "normal", "clarity" and "hd". Any other quality
                // reports nothing.
                ImageQuality2 imageQuality = SettingsManager.getInstance().getImageQuality();
                if (imageQuality == ImageQuality2.LOW) {
                    StatsReporter.report(StatsCategory.UI, R.id.settings_image_quality, "normal");
                } else if (imageQuality == ImageQuality2.MEDIUM) {
                    StatsReporter.report(StatsCategory.UI, R.id.settings_image_quality, "clarity");
                } else if (imageQuality == ImageQuality2.HIGH) {
                    StatsReporter.report(StatsCategory.UI, R.id.settings_image_quality, "hd");
                }
                break;
            case "click_paging_up_down":
                // The introduction image is shown once: only when paging is on and it has not been
                // used yet. The saved flag then blocks every later showing.
                if (SettingsManager.getInstance().getBoolean("click_paging_up_down")
                        && !SettingsManager.getInstance().getBoolean("has_used_click_paging")) {
                    final View view = ((ViewStub) activity
                            .findViewById(R.id.click_paging_introduce_image_stub)).inflate();
                    view.setOnClickListener(new HideOnClickListener(this));
                    view.setVisibility(View.VISIBLE);
                    view.requestFocus();
                    SettingsManager.getInstance().setBoolean("has_used_click_paging", true);
                    break;
                }
                break;
            case "fullscreen":
                // Sets fullscreen to match the saved setting's new value.
                activity.setFullscreen(SettingsManager.getInstance().getBoolean("fullscreen"), true, false);
                break;
            case "download_tip":
                // The download tip is prepared only when its setting is turned on.
                if (SettingsManager.getInstance().getBoolean("download_tip")) {
                    NewDownloadTip.prepare();
                    break;
                }
                break;
            case "navigation_bar_placement":
                // Resets the navigation bar and reports the placement stat.
                OperaMainActivity.resetNavigationBar(activity);
                SettingsManager.getInstance();
                SettingsManager.getNavigationBarPlacement();
                StatsReporter.report(StatsCategory.UI, R.id.settings_navigation_bar_placement, "bottom");
                break;
            case "screen_rotation":
                // Rotates the screen after the rotation setting changes.
                OperaMainActivity.rotateScreen(activity);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onVisibilityEvent(final VisibilityEvent event) {
        if (event.tab.isActive()) {
            // Only the active tab sets the omnibar's secure state.
            applySecure(event.visible);
        }
    }

    @Subscribe
    public void onVisibilityEvent2(VisibilityEvent2 event) {
        // Menu bar popups close only when the event is visible. Night mode needs both the event to
        // be visible and the night_mode setting to be on.
        if (event.visible) {
            ActionBar.dismissPopupsOf(OperaMainActivity.getMenuBar(activity));
        }
        OperaMainActivity.setNightMode(activity,
                event.visible && SettingsManager.getInstance().getBoolean("night_mode"));
    }

    @Subscribe
    public void onVolume(final VolumeEvent event) {
        final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, so the system picks the
        // stream. FLAG_SHOW_UI shows the volume panel.
        audioManager.adjustSuggestedStreamVolume(event.down ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, Integer.MIN_VALUE, AudioManager.FLAG_SHOW_UI);
    }

    @Subscribe
    public void onWindowCount(WindowCountEvent event) {
        boolean closeMenu = false;
        activity.setWindowSwitching(false);
        // Any address bar edit is ended and the keyboard hidden before the window count changes.
        if (activity.isEditMode()) {
            activity.clearEdit();
            SoftInputManager.hideKeyboard(activity.getCurrentFocus());
        }
        // The new count is the old one plus or minus 1. Window state is updated only on 0→1 (not
        // closing the menu) and on a close that reaches 0 (closing the menu). For example, an old
        // count of 1 closed gives updateWindowState(true), and 2 opened gives 3 with no update.
        int windowCount = OperaMainActivity.getWindowCount(activity) + (event.opened ? 1 : -1);
        if (event.opened && OperaMainActivity.getWindowCount(activity) == 0
                || !event.opened && windowCount == 0) {
            if (!event.opened) {
                closeMenu = true;
            }
            activity.updateWindowState(closeMenu);
        }
        OperaMainActivity.setWindowCount(activity, windowCount);
    }

    @Subscribe
    public void onClearFocus(final ClearFocusEvent event) {
        // Leaves address bar editing whenever focus is cleared.
        activity.clearEdit();
    }

    /** A tap beside the address bar's suggestions while it edits: they close. */
    @Subscribe
    public void onSuggestionsDismissed(SuggestionsDismissedEvent event) {
        activity.actionBar.hideSuggestions();
    }

    /** A tap beside them otherwise: the address bar leaves editing. */
    @Subscribe
    public void onOmnibarDismissed(OmnibarDismissedEvent event) {
        activity.clearEdit();
    }

    @Subscribe
    public void onReloadPage(@SuppressWarnings("unused") ReloadPageEvent event) {
        OperaMainActivity.reloadPage(activity);
    }

    @Subscribe
    public void onActivityRequest(BaseRequest request) {
        // Every BaseRequest is forwarded unchanged to the activity's request handling.
        OperaMainActivity.handleRequest(activity, request);
    }

    @Subscribe
    public void onDataHolder(DataHolder holder) {
        final FolderConfigDialog fragment = new FolderConfigDialog();
        // The holder's data becomes the dialog's listener, and the dialog is added with a fade
        // transition through a FragmentSwitch event.
        fragment.listener = holder.data;
        EventBus.post(new FragmentSwitch(fragment, TransactionType.Add,
                FragmentTransaction.TRANSIT_FRAGMENT_FADE));
    }

    @Subscribe
    public void onIndexHolder(IndexHolder holder) {
        // Shows the tab at the holder's index; the index is not checked here.
        OperaMainActivity.showTabAt(activity, holder.index);
    }
}
