/*
 * Turns an incoming Intent into event-bus requests and, separately, reports its launch source to
 * stats. routeIntent first tries the custom intent types, which are marked by an int extra holding
 * an IntentType code and checked by matchesType. Only then does it fall back to the standard
 * actions. URL branches go through openUrl, which picks a new or current tab and, like the other
 * fallback branches, posts through postEvent, which puts an ErrorEvent ahead of each request.
 * reportLaunchSource classifies the intent in a similar order but only records a PageType
 * statistic. Several branches read the main activity from AppContext.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Routes incoming Intents and creates the appropriate feedback.
 */
public final class IntentRouter {
    /**
     * routeIntent opens the downloads view for this action, and getDataUrl returns null for it, so
     * its data is never opened as a page.
     */
    private static final String ACTION_SHOW_DOWNLOADS = "com.opera.android.action.SHOW_DOWNLOADS";
    private static final String ACTION_SHOW_SETTINGS = "com.opera.android.action.SHOW_SETTINGS";
    /**
     * reportLaunchSource records nothing for intents with this action.
     */
    private static final String ACTION_DISMISS_INTRO = "com.opera.android.action.DISMISS_INTRO";
    private static final String ACTION_VOICE_SEARCH_RESULTS = "android.speech.action.VOICE_SEARCH_RESULTS";
    private static final String ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";
    private static final String EXTRA_VOICE_SEARCH_RESULT_STRINGS = "android.speech.extras.VOICE_SEARCH_RESULT_STRINGS";
    /**
     * Key of the int extra that holds an IntentType code; putIntentType writes it and matchesType
     * reads it.
     */
    private static final String INTENT_EXTRA_TYPE = "com.oupeng.browser.intent.extra_type";
    /**
     * Bit-flag extra read only for homescreen shortcuts.
     */
    private static final String INTENT_EXTRA_FLAGS = "com.oupeng.browser.intent.extra_flags";
    /**
     * When this bit is set, a shortcut gets a new tab only if the caller asked for one.
     */
    private static final int INTENT_EXTRA_FLAGS_VALUE_NO_TAB = 1;
    /**
     * Boolean extra that marks a clipboard search started from this app; it makes the request's
     * source UiLink instead of External.
     */
    private static final String INTENT_EXTRA_INVOKE_BY_OUPENG = "invokeByOupeng";
    /**
     * Boolean extra, true when absent, that can make an untyped intent ask for a new tab even when
     * the caller passed useTab false.
     */
    private static final String INTENT_OPENURL_NEWTAB = "openurl_newtab";

    /**
     * Returns null for a null intent or for SHOW_DOWNLOADS, whose data names a downloaded file,
     * not a page.
     */
    public static String getDataUrl(final Intent intent) {
        String url = null;
        if (intent != null && !ACTION_SHOW_DOWNLOADS.equals(intent.getAction())) {
            url = intent.getDataString();
        }
        return url;
    }

    /**
     * Broadcasts the close-dialogs action only for a non-null intent on API levels below 16;
     * nothing in the intent itself is read.
     */
    public static void sendCloseSystemDialogs(Context context, Intent intent) {
        if (intent != null && Build.VERSION.SDK_INT < 16) {
            Intent dismissDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(dismissDialogs);
        }
    }

    /**
     * Stamps the type's code into the extra that matchesType compares; the intent must not be
     * null.
     */
    public static void putIntentType(Intent intent, IntentType type) {
        intent.putExtra(INTENT_EXTRA_TYPE, type.code);
    }

    /**
     * Subscribers receive a fresh ErrorEvent immediately before each event posted here.
     */
    private static void postEvent(final Object event) {
        EventBus.post(new ErrorEvent());
        EventBus.post(event);
    }

    /**
     * Branches are tried in order and the first match wins, so typed intents never reach the
     * action fallback. Returns false for a null intent or when a fallback branch opens nothing.
     * Typed branches, and intents launched from history (which post nothing), return true.
     */
    public static boolean routeIntent(final Intent intent, final boolean useTab) {
        boolean urlOpening = true;

        if (intent == null) {
            return false;
        }
        else if (matchesType(IntentType.CLIPBOARD_SEARCH, intent, true, true)) {
            final OperaMainActivity operaMainActivity = AppContext.getMainActivity();
            if (operaMainActivity.isOverlayShowing()) {
                operaMainActivity.dismissPopups(null, false);
            }
            boolean openByOupeng = intent.getBooleanExtra(INTENT_EXTRA_INVOKE_BY_OUPENG, false);
            final String url = intent.getDataString();
            EventBus.post(new OpenUrlRequest(url, openByOupeng ? NavigationSource.UiLink : NavigationSource.External,
                    OpenTarget.NEW_TAB_FOREGROUND));

        } else if (matchesType(IntentType.ENTER_SEARCH_MODE, intent, true, false)) {
            final OperaMainActivity operaMainActivity = AppContext.getMainActivity();
            final Runnable activateSearchMode = new ActivateSearchModeRunnable(operaMainActivity);
            // Run now if the activity is ready, otherwise queue it until it is
            if (operaMainActivity.initialized) {
                activateSearchMode.run();
            } else {
                operaMainActivity.pendingInitTasks.add(activateSearchMode);
            }

        } else if (matchesType(IntentType.HOMESCREEN_SHORTCUT, intent, true, true)) {
            final String url = intent.getDataString();
            // Example: flags 1 with useTab false gives false, so no new tab; flags 0 always gives
            // true.
            final int extraFlags = intent.getIntExtra(INTENT_EXTRA_FLAGS, 0);
            final boolean extraFlagValue = (extraFlags & INTENT_EXTRA_FLAGS_VALUE_NO_TAB) != 0;
            EventBus.post(new OpenUrlRequest(url, NavigationSource.HomeScreenShortcut, useTab || !extraFlagValue));
        } else if (matchesType(IntentType.UMENG_FEEDBACK, intent, false, false)) {
            EventBus.post(new FeedbackEvent());
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            final String action = intent.getAction();
            // useTab2 is false only when the caller passes false and the intent sets this extra to
            // false explicitly.
            final boolean useTab2 = useTab || intent.getBooleanExtra(INTENT_OPENURL_NEWTAB, true);

            // An intent with no action is handled like a view intent: its data string is opened if
            // present.
            if (action == null) {
                final String url2 = getDataUrl(intent);
                urlOpening = openUrl(url2, useTab2);

            } else if (action.equals(Intent.ACTION_WEB_SEARCH)) {
                // The query is normalized and sent with the caller's useTab, ignoring the newtab
                // extra; the result stays true even for an empty query.
                final String query = StringUtils.normalize(intent.getStringExtra(SearchManager.QUERY));
                postEvent(new TabOpenRequest(query, useTab));

            } else if (action.equals(ACTION_VOICE_SEARCH_RESULTS)) {
                final ArrayList<String> results = intent.getStringArrayListExtra(EXTRA_VOICE_SEARCH_RESULT_STRINGS);
                // Only the first voice result is used; a missing list, an empty list or a null
                // first entry counts as opening nothing.
                if (results != null && !results.isEmpty() && results.get(0) != null) {
                    final String url = results.get(0);
                    postEvent(new TabOpenRequest(url, useTab));
                } else {
                    urlOpening = false;
                }

            } else if (action.equals(ACTION_NDEF_DISCOVERED) || action.equals(Intent.ACTION_MAIN)) {
                // Plain launches and NFC tags open their data URL if they have one; without data
                // the branch returns false.
                final String url2 = getDataUrl(intent);
                urlOpening = openUrl(url2, useTab2);

            } else if (action.equals(ACTION_SHOW_DOWNLOADS)) {
                // The download view opens only while no modal view is up, but this branch returns
                // true either way. With no data URI, a null item is sent.
                if (AppContext.getMainActivity().modalView == null) {
                    final Uri uri = intent.getData();
                    final BaseItem item = (uri == null) ? null : DownloadTipManager.getInstance().findDownload(new File(uri.getPath()));
                    postEvent(new OpenDownloadAction(item));
                }

            } else if (action.equals(ACTION_SHOW_SETTINGS)) {
                AppContext.getMainActivity().showSettings();
                // we don't consider this as an urlOpening Event
                urlOpening = false;

            } else if (action.equals(Intent.ACTION_VIEW)) {
                final String url2 = getDataUrl(intent);
                // APK downloads over http or https never ask for a new tab.
                final boolean notApkDownload = !isApkDownload(intent);
                urlOpening = openUrl(url2, useTab2 && notApkDownload);
            } else {
                // Any other action is ignored and reported as not opening a URL.
                urlOpening = false;
            }
        }
        return urlOpening;
    }

    /**
     * Checks the URL requirement first, then the action, then compares the type extra with
     * type.code; a missing extra counts as NONE's code 0. A type with no action never matches when
     * checkAction is true. Example: HOMESCREEN_SHORTCUT needs a non-empty data string, ACTION_MAIN
     * and extra value 2.
     */
    public static boolean matchesType(IntentType type, Intent intent, boolean checkAction, boolean mustContainUrl) {
        if (mustContainUrl && TextUtils.isEmpty(getDataUrl(intent))) {
            return false;
        }
        if (checkAction) {
            final String action = type.action;
            if (TextUtils.isEmpty(action) || !action.equals(intent.getAction())) {
                return false;
            }
        }
        return type.code == intent.getIntExtra(INTENT_EXTRA_TYPE, IntentType.NONE.code);
    }

    private static boolean openUrl(final String url, final boolean useTab2) {
        boolean urlOpening = false;

        if (!TextUtils.isEmpty(url)) {
            final String urlText = url.startsWith("about:") ? "opera://about/" : url;
            boolean newTab = false;
            if (useTab2) {
                // Only open a new tab when there is no active tab or the active tab is in use
                final TabItem activeTab = AppContext.getMainActivity().tabManager.getCurrentTab();
                // Example: with useTab2 true and a special page as the current tab, the URL loads
                // into that tab.
                newTab = activeTab == null || !activeTab.isSpecialPage();
            }
            postEvent(new OpenUrlRequest(urlText, NavigationSource.External, newTab));
            urlOpening = true;
        }

        return urlOpening;
    }

    /**
     * A null intent gives false; the scheme and MIME type must match these strings exactly,
     * including case.
     */
    public static boolean isApkDownload(Intent intent) {
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) &&
                ("http".equals(intent.getScheme()) || "https".equals(intent.getScheme())) &&
                "application/vnd.android.package-archive".equals(intent.getType());
    }

    /**
     * Records at most one page-type stat per launch. History relaunches, DISMISS_INTRO and intents
     * with no action record nothing. Typed shortcuts are checked before the plain actions, so a
     * shortcut carrying ACTION_MAIN reports its own type rather than OUPENG. Any action left
     * unmatched reports UNDEFINED.
     */
    public static void reportLaunchSource(Intent intent) {
        if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
            return;

        final String action = intent.getAction();
        if (ACTION_DISMISS_INTRO.equals(action))
            return;

        PageType event = PageType.UNDEFINED;
        if (action != null) {
            if (matchesType(IntentType.CNM_MESSAGE, intent, true, true)) {
                event = PageType.LAUNCHED_BY_OUPENG_CNM;
            } else if(matchesType(IntentType.BOOKMARK_HOMESCREEN_SHORTCUT, intent, true, true)) {
                event = PageType.DESKTOP_BOOKMARK;
            } else if(matchesType(IntentType.BARCODE_HOMESCREEN_SHORTCUT, intent, true, true)) {
                event = PageType.DESKTOP_SCAN_CODE;
            } else if (matchesType(IntentType.HOMESCREEN_SHORTCUT, intent, true, true)) {
                event = PageType.DESKTOP_OLD_VERSION;
            } else if(isApkDownload(intent)) {
                event = PageType.LAUNCHED_BY_3RD_HAS_APK_MIMETYPE;
            } else if (action.equals(Intent.ACTION_MAIN)) {
                event = PageType.OUPENG;
            } else if (action.equals(Intent.ACTION_VIEW)
                    || action.equals(Intent.ACTION_WEB_SEARCH)
                    || action.equals(ACTION_VOICE_SEARCH_RESULTS)
                    || action.equals(ACTION_NDEF_DISCOVERED)) {
                event = PageType.LAUNCHED_BY_3RD_NO_APK_MIMETYPE;
            }
            StatsReporter.report(StatsCategory.UI, event);

            // A non-empty launchBrowserIntent extra adds a second stat carrying that value.
            String uqid = intent.getStringExtra("launchBrowserIntent");
            if(!TextUtils.isEmpty(uqid)) {
                StatsReporter.report(StatsCategory.UI, PageType.LAUNCH_BROWSER_BY_OUR_OWN_INTENT, uqid);
            }
        }
    }
}
