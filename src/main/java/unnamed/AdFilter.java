/*
 * Decides whether a request URL should be blocked and keeps the rule engine behind that decision
 * loaded. loadFilterFile and validate both go through parseFilterList, which reads a pushed XML
 * config and may extract the archive it names. When the setting bit is on, parseFilterList then
 * builds an AdFilterEngine from the extracted adfilter.lst, and needsReload records whether that
 * build is still owed. readSettings must run before isEnabled means anything, since settingsFlags
 * starts at 0. shouldBlock queries the engine and, on a block, counts it and may post a one-time
 * toast or a periodic notice to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdFilter implements ContentValidator {

    /**
     * Eagerly created single instance; validate and FilterLoadAsyncTask both synchronize on it, so
     * their parses do not overlap.
     */
    static AdFilter INSTANCE = new AdFilter();

    /*package*/ boolean needsReload = true;

    /**
     * Raw value of the ad-filter setting; only bit 0 is read, by isEnabled.
     */
    private int settingsFlags;

    /**
     * Null until the first successful build, and each reload assigns a new engine; shouldBlock
     * copies it into a local once per call.
     */
    public AdFilterEngine filterEngine;

    private AdFilter() { }

    public static AdFilter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false on any exception, including a missing config stream, and closes the stream in
     * every case.
     */
    boolean loadFilterFile() {
        boolean result;
        // The archive is extracted again when its list is missing (a sync deletes the files that
        // its config does not name, the extracted list among them); otherwise the list is reused.
        boolean isUpdate = !new File(PushedContentManager.instance
                .getResDir(ContentType.AD_FILTER), "adfilter.lst").isFile();
        InputStream filterListStream = null;
        try {
            filterListStream = PushedContentManager.instance
                    .openConfigStream(ContentType.AD_FILTER);
            result = parseFilterList(filterListStream, isUpdate);
        } catch (Exception e) {
            result = false;
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{filterListStream});
        }

        return result;
    }

    /**
     * isUpdate decides whether the archive named in the config is extracted again, and the engine
     * is rebuilt only while the setting is enabled. Any exception, from a malformed document to a
     * missing list file, turns into false and leaves the previous engine in place.
     */
    private boolean parseFilterList(final InputStream filterListStream,
                                    final boolean isUpdate) {
        boolean result = true;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(filterListStream, "UTF-8");
            // The document must open with a root tag named after the AD_FILTER content type, or
            // require throws and the parse fails.
            xpp.require(XmlPullParser.START_DOCUMENT, null, null);
            xpp.next();
            xpp.require(XmlPullParser.START_TAG, null,
                    ContentType.AD_FILTER.toString());

            // Scans parser events until the first closing Resource tag, so only the first Resource
            // element is examined.
            do {
                xpp.next();
                if ((xpp.getEventType() == XmlPullParser.START_TAG)
                        && ("Resource".equals(xpp.getName()))
                        && ("filterlist".equals(xpp.getAttributeValue(
                        null, "name")))) {
                    final String fileName = xpp.getAttributeValue(null,
                            "fileName");
                    if (isUpdate) {
                        AppUtils.extractZip(PushedContentManager.instance
                                        .getResFile(ContentType.AD_FILTER,
                                                fileName),
                                PushedContentManager.instance.getResDir(
                                        ContentType.AD_FILTER), false, true);
                        // Marks the engine as owed so it is rebuilt from the freshly extracted
                        // list.
                        needsReload = true;
                    }
                }
            } while (!("Resource".equals(xpp.getName())
                    && (xpp.getEventType() == XmlPullParser.END_TAG)));

            // With the filter disabled, needsReload is left as it is, so scheduleFilterLoad can
            // build the engine once the setting turns on.
            if (isEnabled()) {
                File adFilterFile = new File(PushedContentManager.instance
                        .getResDir(ContentType.AD_FILTER), "adfilter.lst");
                // The engine closes this stream when it finishes reading.
                FileInputStream inputStream = new FileInputStream(adFilterFile);
                filterEngine = new AdFilterEngine(inputStream);

                needsReload = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns false whenever the filter is off or no engine is loaded. Otherwise the answer comes
     * from the engine's cache or from its rule sets, and each true result, cached or not, raises
     * blockCount and may trigger the UI messages.
     */
    public final boolean shouldBlock(String url, int typeMask,
                                     String baseDomain,
                                     boolean isThirdParty) {
        boolean should = false;
        if ((!isEnabled()) || (filterEngine == null)) {
            return false;
        }

        AdFilterEngine engine = this.filterEngine;
        // results are cached per URL, type mask, page domain and party
        String cacheKey = url + " " + typeMask + " " + baseDomain + " " + isThirdParty;
        Boolean cached = (Boolean) engine.resultCache.get(cacheKey);
        if (cached != null) {
            should = cached;
        } else {
            String host = Uri.parse(url).getHost();
            // a matching exception rule wins over any block rule
            should = (!engine.exceptionRules.hasDomain(host)
                    || !engine.exceptionRules.matches(host, url, typeMask, baseDomain, isThirdParty))
                    && engine.blockRules.hasDomain(host)
                    && engine.blockRules.matches(host, url, typeMask, baseDomain, isThirdParty);
            engine.resultCache.put(cacheKey, should);
        }

        if (should) {
            blockCount++;

            Context context = AppContext.getAppContext();
            SharedPreferences sp = context.getSharedPreferences(
                    "adfilter_manager", Context.MODE_PRIVATE);

            boolean is_first_time = sp.getBoolean("is_first_time_block",
                    true);

            // While the is_first_time_block preference is unset or true, the toast is posted and
            // the flag is stored as false, so later blocks skip it.
            if (is_first_time) {
                OperaMainActivity oma = AppContext.getMainActivity();
                oma.runOnUiThread(new ShowToastRunnable(this));

                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_first_time_block", false);
                editor.apply();
            }

            // notify_time holds milliseconds, so the 2592000-second gap below is converted to
            // milliseconds.
            long notify_time = System.currentTimeMillis();

            // Notifies on every 50th block, provided lastNotifyTime is still 0 or at least 30 days
            // have passed since it was set. For example, block 50 with lastNotifyTime 0 notifies,
            // while block 100 one day later does not.
            boolean shouldNotify = blockCount != 0 && blockCount % 50 == 0
                    && (lastNotifyTime == 0L
                    || notify_time - lastNotifyTime >= TimeUnit.SECONDS.toMillis(2592000L));
            if (shouldNotify) {
                lastNotifyTime = notify_time;
                SharedPreferences.Editor editor = AppContext.getAppContext().getSharedPreferences(
                        "adfilter_manager", Context.MODE_PRIVATE).edit();
                editor.putLong("last_ad_notify_time", notify_time);
                editor.apply();
                AppContext.getMainActivity().runOnUiThread(
                        new ShowBlockNoticeRunnable(this));
            }
        }
        return should;
    }

    /**
     * Passes the all-types mask of -1, so any rule with a nonzero type mask can apply.
     */
    public final boolean shouldBlockUrl(final String url, String pageDomain, boolean isThirdParty) {
        return this.shouldBlock(url, FilterRule.getTypeMask("all"), pageDomain, isThirdParty);
    }

    /**
     * Raised on every blocked request, cache hits included; the notice reads it for its text.
     */
    public int blockCount;

    /**
     * Milliseconds of the last notice; 0 means none yet. The same value is saved under
     * last_ad_notify_time.
     */
    public long lastNotifyTime;

    @Override
    public boolean validate(byte[] zipData) {
        boolean result = false;
        synchronized (AdFilter.INSTANCE) {
            ByteArrayInputStream adblockStream = new ByteArrayInputStream(zipData);
            result = parseFilterList(adblockStream, true);
        }

        return result;
    }

    /**
     * Enqueues a background load only while the filter is enabled and the engine is still owed;
     * the task checks needsReload again under the lock.
     */
    public void scheduleFilterLoad() {
        if (isEnabled() && needsReload) {
            TaskRunner.getInstance().enqueue(
                    new FilterLoadTask(this,
                            TaskId.ScheduleLoadingAdfiler));
        }
    }

    public void readSettings() {
        settingsFlags = SettingsManager.getInstance().getInt("ad_filter_webpage_ads_and_block_popups");
    }

    /**
     * Tests bit 0 of the setting, so this is false until readSettings has run.
     */
    public boolean isEnabled() {
        return (settingsFlags & 1) > 0;
    }
}
