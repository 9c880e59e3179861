/*
 * Accepts pushed external-marketing XML, parses it into a MarketingConfig, and records which
 * dialog id has been marked as shown. Pushed bytes arrive through validate and are parsed by
 * parseConfig. A usable config is posted to the UI thread, where saveDialogState checks time,
 * network and repeat rules before storing the id and app version. On first use, getInstance also
 * re-reads the stored config file whenever the saved app version differs from the installed one,
 * and popedDialogId mirrors the stored POPED_DIALOG_ID.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ExternalMarketingManager implements ContentValidator {
    private static ExternalMarketingManager instance = null;
    private SharedPreferences preferences;
    /**
     * Id last recorded as shown, or "N/A" when nothing is stored; incoming ids are compared
     * against it so the same dialog is recorded once.
     */
    private String popedDialogId;

    ExternalMarketingManager() {
        // Registers this object as the validator for pushed external-marketing content, so
        // validate receives the raw bytes.
        PushedContentManager.instance.register(ContentType.EXTERNAL_MARKETING, this, null);
    }

    public static ExternalMarketingManager getInstance() {

        if (instance == null) {
            instance = new ExternalMarketingManager();
            OperaMainActivity a2 = AppContext.getMainActivity();
            // Preferences and popedDialogId are set only after construction; saveDialogState uses
            // both, so it relies on getInstance having finished.
            instance.preferences = a2.getSharedPreferences("ExternalMarketing", Context.MODE_PRIVATE);
            instance.popedDialogId = instance.preferences.getString("POPED_DIALOG_ID","N/A");
            // The stored version is empty before anything was recorded, so the first run and every
            // app upgrade re-apply the stored config file.
            if (!instance.preferences.getString("POPED_APP_VERSION", "").equals(AppContext.getPackageInfo2(a2).versionName)) {
                MarketingConfig config = loadConfigFile();
                if (config != null) {
                    instance.saveDialogState(config);
                }
            }
        }
        return instance;
    }

    /**
     * Parse config xml file
     * @return the parsed config, or null if it is missing or invalid
     */
    private static MarketingConfig parseConfig(InputStream input) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(input, "UTF-8");
            // The root element must be named after the content type and carry ver="1.0"; anything
            // else throws and the method returns null.
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            String marketingTag = ContentType.EXTERNAL_MARKETING.toString();
            parser.require(XmlPullParser.START_TAG, null, marketingTag);
            if (!"1.0".equals(parser.getAttributeValue(null, "ver"))) {
                throw new XmlPullParserException("Bad version");
            }
            boolean done = false;
            MarketingConfig config = new MarketingConfig();
            config.hasLimit = false;
            // Reads events until the root's end tag; repeated elements overwrite earlier values,
            // so the last Activity, Resource or Limit element wins.
            while (!done) {
                parser.next();
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Activity".equals(parser.getName())) {
                        config.dialogId = parser.getAttributeValue(null, "id");
                        config.enabled = "true".equalsIgnoreCase(parser.getAttributeValue(null, "status"));
                        config.title = parser.getAttributeValue(null, "title");
                        config.description = parser.getAttributeValue(null, "desc");
                        config.url = parser.getAttributeValue(null, "url");
                        config.okButtonText = parser.getAttributeValue(null, "okBt");
                        config.cancelButtonText = parser.getAttributeValue(null, "cancelBt");
                        config.url = parser.getAttributeValue(null, "url");
                    } else if ("Resource".equals(parser.getName())) {
                        config.resourceFileName = parser.getAttributeValue(null, "fileName");
                    } else if ("Limit".equals(parser.getName())) {
                        config.hasLimit = true;
                        config.cpuArch = parser.getAttributeValue(null, "cpuArch");
                        config.wifiOnly = "true".equalsIgnoreCase(parser.getAttributeValue(null, "isWifi"));
                        // Defaults to Integer.MAX_VALUE, which never fails the API check below.
                        config.minApiLevel = AppUtils.parseIntOrDefault(parser.getAttributeValue(null, "apiLevel"), Integer.MAX_VALUE);
                        config.validFrom = parseDate(parser.getAttributeValue(null, "validFrom"));
                        config.validThru = parseDate(parser.getAttributeValue(null, "validThru"));
                    }
                }
                if (marketingTag.equals(parser.getName())) {
                    if (parser.getEventType() == XmlPullParser.END_TAG) {
                        done = true;
                    }
                }
            }
            // Limits known at parse time reject the config outright: an apiLevel below the device
            // SDK level (for example 21 on SDK 23), or a cpuArch that differs ignoring case. Wi-Fi
            // and date limits are left to saveDialogState, which runs later.
            if (config.hasLimit) {
                if (config.minApiLevel < android.os.Build.VERSION.SDK_INT)
                    throw new XmlPullParserException("Api Limited");
                if (!TextUtils.isEmpty(config.cpuArch)) {
                    if (!config.cpuArch.equalsIgnoreCase(DeviceInfoUtils.getCpuArchitecture()))
                        throw new XmlPullParserException("Cpu Limited");
                }
            }
            if (TextUtils.isEmpty(config.dialogId) || TextUtils.isEmpty(config.url))
                throw new XmlPullParserException("Bad ExternalMarketing config");
            if (TextUtils.isEmpty(config.resourceFileName))
                throw new XmlPullParserException("Empty resource fileName");
            return config;
        } catch (Exception e) {
            // do nothing
        }
        // Any parse, limit or required-field failure ends here, so callers only ever see null.
        return null;
    }

    /**
     * Dates are read as GMT. Patterns are tried longest first because parsing with a ParsePosition
     * may stop early and ignore trailing text, so a date-only pattern would accept a full
     * timestamp and drop its time. Returns null for empty or unmatched text.
     */
    private static Date parseDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr))
            return null;
        dateStr = dateStr.trim();
        String[] pattern = {
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
                "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};
        SimpleDateFormat df = new SimpleDateFormat();
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        for (String pa : pattern) {
            try {
                df.applyPattern(pa);
                date = df.parse(dateStr, new ParsePosition(0));
                if (date != null)
                    return date;
            } catch (NullPointerException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }


    /**
     * Records the dialog as shown only if its id is non-empty and differs from the last one, it is
     * enabled, now lies within validFrom and validThru (both inclusive, null bounds open), and
     * Wi-Fi is connected when a Wi-Fi-only limit applies. Otherwise nothing changes.
     */
    void saveDialogState(MarketingConfig config) {
        String id = config.dialogId;
        boolean b = !TextUtils.isEmpty(id);
        b &= !popedDialogId.equals(id);
        if (b && config.enabled) {
            Date now = new Date();
            if (config.validFrom != null)
                b &= !config.validFrom.after(now);
            if (config.validThru != null)
                b &= !config.validThru.before(now);
            if (b && config.hasLimit && config.wifiOnly) {
                b &= DeviceInfoUtils.isWifiConnected(AppContext.getAppContext());
            }
            if (b) {
                OperaMainActivity activity = AppContext.getMainActivity();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("POPED_DIALOG_ID", config.dialogId);
                // Keeps the cached id in step with the stored one, since later checks read only
                // this field.
                popedDialogId = config.dialogId;
                // Saving the current app version stops getInstance from re-applying the config
                // file until the next upgrade.
                editor.putString("POPED_APP_VERSION", AppContext.getPackageInfo2(activity).versionName);
                editor.apply();
            }
        }
    }


    private static MarketingConfig loadConfigFile() {
        FileInputStream input = null;
        try {
            // Any failure to open or parse yields null, and the stream is closed in finally either
            // way.
            input = PushedContentManager.instance.openConfigStream(ContentType.EXTERNAL_MARKETING);
            return parseConfig(input);
        } catch (Exception ignored) {

        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{input});
        }
        return null;
    }

    @Override
    public boolean validate(byte[] data) {
        // Returns whether the bytes parsed into a usable config, so a config rejected by device
        // limits also counts as invalid; the state change itself runs later on the UI thread.
        MarketingConfig config = parseConfig(new ByteArrayInputStream(data));
        if (config != null) {
            ThreadUtils.postOnUiThread(new ConfigApplyTask(this, config));
        }
        return config != null;
    }
}
