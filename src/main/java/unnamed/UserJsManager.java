/*
 * Injector whose scripts come from pushed content of type USERJS. A config XML lists Resource
 * entries. parseScriptList keeps the files that exist and whose since value is at most the type's
 * version, and loadScripts reads each into a UserJsScript for buildScript to append. onStart, run
 * on the load thread, reads the stored config and falls back to the preinstalled copy; validate
 * applies the same parsing to newly pushed bytes.
 */
package unnamed;

import android.content.Context;

import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UserJsManager extends UserJsInjector implements ContentValidator {

    /**
     * Files named by the last config that parsed; replaced only when parsing succeeds.
     */
    private List scriptFiles;

    /**
     * Scripts that buildScript appends; null until loadScripts first runs with a file list.
     */
    private List scripts2;

    /**
     * Set by start when this is the first run after an upgrade; it makes onStart install the
     * preinstalled content.
     */
    private boolean reloadOnStart;

    public UserJsManager() {
        // Registers itself as the validator for USERJS pushed content.
        PushedContentManager.instance.register(ContentType.USERJS, this, null);
    }

    /**
     * Returns true only for a non-null stream whose document parses through the closing UserJs
     * tag; on any exception scriptFiles keeps its previous value.
     */
    private boolean parseScriptList(InputStream inputStream) {
        boolean ok = false;
        if (inputStream != null) {
            try {
                List files = new ArrayList();
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(inputStream, "UTF-8");
                parser.require(XmlPullParser.START_DOCUMENT, null, null);
                parser.next();
                // The document must open directly with a UserJs element, or require throws and the
                // parse fails.
                parser.require(XmlPullParser.START_TAG, null, "UserJs");
                File dir = PushedContentManager.instance.getResDir(ContentType.USERJS);
                do {
                    parser.next();
                    if (parser.getEventType() == XmlPullParser.START_TAG && "Resource".equals(parser.getName())) {
                        String fileName = parser.getAttributeValue(null, "fileName");
                        // since goes through parseIntOrDefault with 1 as the default; for example,
                        // since 3 with version 2 skips the file.
                        int since = AppUtils.parseIntOrDefault(parser.getAttributeValue(null, "since"), 1);
                        if (ContentType.USERJS.version >= since) {
                            File file = new File(dir, fileName);
                            // Files that are listed but absent on disk are left out without
                            // failing the parse.
                            if (file.exists()) {
                                files.add(file);
                            }
                        }
                    }
                } while (!"UserJs".equals(parser.getName()) || parser.getEventType() != XmlPullParser.END_TAG);
                this.scriptFiles = files;
                ok = true;
            } catch (Exception ignore) {
            }
        }
        return ok;
    }

    /**
     * Builds a fresh list, dropping files that fail to load, and swaps it in; does nothing when no
     * file list has been parsed.
     */
    private void loadScripts() {
        if (this.scriptFiles != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : this.scriptFiles) {
                UserJsScript script = new UserJsScript();
                if (script.load((File) obj)) {
                    arrayList.add(script);
                }
            }
            this.scripts2 = arrayList;
        }
    }

    /**
     * Parses the stored config; a failure to open or to parse gives false, and the stream is
     * closed in every case.
     */
    private boolean loadFromStorage() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = PushedContentManager.instance.openConfigStream(ContentType.USERJS);
            return parseScriptList(fileInputStream);
        } catch (Exception ignore) {
            return false;
        } finally {
            CommonUtils.closeAllQuietly(fileInputStream);
        }
    }

    @Override
    public final UserJsInjector start(Context context) {
        // Read before the load task is queued, so onStart sees the value.
        this.reloadOnStart = SettingsManager.getInstance().isFirstRunAfterUpgrade(context);
        return super.start(context);
    }

    @Override
    protected final StringBuilder buildScript(String url) {
        // Starts from the base result or an empty builder, so it never returns null and inject
        // always calls the callback, possibly with an empty script.
        StringBuilder stringBuilder = super.buildScript(url);
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder(4096);
        }
        if (this.scripts2 != null) {
            for (Object obj : this.scripts2) {
                stringBuilder.append(((UserJsScript) obj).getCodeFor(url));
            }
        }
        return stringBuilder;
    }

    @Override
    public final boolean validate(byte[] bArr) {
        // Accepts pushed bytes only if they parse as a script list, and then reloads the scripts
        // from the files that list names.
        boolean parseScriptList = parseScriptList(new ByteArrayInputStream(bArr));
        if (parseScriptList) {
            loadScripts();
        }
        return parseScriptList;
    }

    @Override
    protected final void onStart(Context context) {
        super.onStart(context);
        // On the first run after an upgrade, or when the stored config cannot be read, installs
        // the preinstalled content and reads the config again.
        if (this.reloadOnStart || !loadFromStorage()) {
            PushedContentManager.instance.installPreinstalled(ContentType.USERJS);
            loadFromStorage();
        }
        // Runs even if both reads failed; with no parsed list, scripts2 is left unchanged.
        loadScripts();
    }
}
