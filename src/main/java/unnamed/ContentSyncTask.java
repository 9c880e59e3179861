/*
 * Fetches one content type's XML config over HTTP, parses it, downloads the resource files it
 * lists into that type's folder, and records the outcome on the shared PushedContentManager. run
 * drives all of this. It creates the HTTP client that fetchStream and downloadFile use, so those
 * methods work only during run. The config is requested with If-Modified-Since when possible and
 * buffered into bytes so the parser and the validator read the same data. processContent then
 * returns 0, 1 or 2, and that code decides which state run stores. On every path the finally block
 * schedules the next check and releases the client, stream and cookie store.
 */
package unnamed;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * A task loading pushed content.
 */
public final class ContentSyncTask implements Runnable {
    protected ContentType resourceType;
    /**
     * Last-Modified value from the latest conditional response; run stores it as the type's marker
     * after a 0 or 2 result.
     */
    protected String lastModified;

    final PushedContentManager owner;
    /**
     * Shared by every request of this task, so the cookie store attached once in fetchStream
     * covers the config and all file downloads.
     */
    private final HttpContext httpContext;
    /**
     * Created at the start of run and closed at its end; null before then.
     */
    private AndroidHttpClient httpClient;
    private PersistentCookieStore cookieStore;

    public ContentSyncTask(PushedContentManager owner, ContentType type) {
        this.owner = owner;
        this.httpClient = null;
        this.cookieStore = null;
        this.resourceType = type;
        this.httpContext = new BasicHttpContext();
    }

    /**
     * Returns 0 when the config was accepted and every needed file was downloaded, and 2 when the
     * config reports a disallowed connection type. It returns 1 for any other failure, including a
     * null parse result or a thrown exception.
     */
    private int processContent(ContentType type, InputStream in) {
        try {
            ConfigParser parser = (ConfigParser) this.owner.parsers.get(type);
            if (parser == null) {
                // Types with no registered parser fall back to the manager's pushSettings parser.
                parser = this.owner.pushSettings;
            }

            PluginInfo info = parser.parse(type, in);
            if (info == null) {
                return 1;
            } else if (info.isFailure()) {
                // Storing the refused connection type means that, once that type becomes allowed,
                // run fetches the config without If-Modified-Since.
                PushedContentManager.setConnectionType(this.owner, type, info.error);
                applyCheckInterval(type, info.timestamp);

                return 2;
            } else {
                Set<String> res = info.tags;
                // Removed before downloading, so a failure part-way leaves no delete list for this
                // type; it is put back only after full success.
                this.owner.pendingDeletes.remove(type);

                if (!res.isEmpty()) {
                    String url = info.label;
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<String> filenames = new ArrayList<String>();
                    if (url != null) {
                        Uri base = Uri.parse(url);
                        if (base == null) {
                            return 1;
                        }
                        filenames.addAll(res);
                        for (String s : res) {
                            urls.add(Uri.withAppendedPath(base, s).toString());
                        }
                    } else {
                        urls.addAll(res);
                        for (String s : res) {
                            String filename = Uri.parse(s).getLastPathSegment();
                            filenames.add(filename);
                        }
                    }

                    File dir = this.owner.getResDir(type);
                    FileUtils.ensureDirectory(dir);

                    for (int i = 0; i < filenames.size(); ++i) {
                        File dest = new File(dir, filenames.get(i));
                        // Any name that resolves outside the type's folder, such as one containing
                        // ../, fails the whole sync.
                        if (!isInsideDirectory(dir, dest)) {
                            return 1;
                        }
                        // Stops at the first failed download; files already written stay where
                        // they are.
                        if (!downloadFile(urls.get(i), dest)) {
                            return 1;
                        }
                    }
                }

                applyCheckInterval(type, info.timestamp);
                PushedContentManager.setConnectionType(this.owner, type, null);
                // Saves the files the config no longer lists, so deletePendingFiles can remove
                // them once run has validated the config.
                this.owner.pendingDeletes.put(type, info.items);
                return 0;
            }
        } catch (Exception e) {

        }

        return 1;
    }

    /**
     * Returns the decoded body of a 200 response. It returns null for a malformed URL, for any
     * other status (including 304 for an unchanged config) or for a non-IO failure. IOExceptions
     * propagate so run can treat them as connection failures. The lastModified parameter shadows
     * the field of the same name.
     */
    private InputStream fetchStream(String urlStr, boolean ignoreUnchanged, String lastModified,
                                    boolean keepAlive) throws IOException {
        HttpGet req;
        try {
            req = new HttpGet(urlStr);
        } catch (IllegalArgumentException e) {
            return null;
        }

        HttpParams params = req.getParams();
        // Ten-second limits for both connecting and waiting on data.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        req.setParams(params);
        // Created once per task and attached to the shared context, so later requests reuse the
        // same cookies.
        if (this.cookieStore == null) {
            this.cookieStore = new PersistentCookieStore("oupeng_pushedcontent_cookie_store", this.owner.context);
            this.httpContext.setAttribute("http.cookie-store", this.cookieStore);
        }

        if (ignoreUnchanged && lastModified != null) {
            req.setHeader("If-Modified-Since", lastModified);
        }

        req.setHeader("Connection", keepAlive ? "Keep-Alive" : "Close");
        // Adds a gzip Accept-Encoding header; getUngzippedContent below inflates the body when the
        // server compressed it.
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(req);

        CookieHelper.applyProxy(this.httpClient, this.owner.context, req.getURI());

        try {
            HttpResponse res = this.httpClient.execute(req, this.httpContext);
            if (res.getStatusLine().getStatusCode() != 200) {
                return null;
            }

            Header lastMod = res.getFirstHeader("Last-Modified");
            // Only conditional requests record Last-Modified, so file downloads never replace the
            // config's value.
            if (ignoreUnchanged && lastMod != null) {
                this.lastModified = lastMod.getValue();
            }

            return AndroidHttpClient.getUngzippedContent(res.getEntity());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling such as /data/res2/x from matching the base /data/res.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Non-positive values, such as the -1 ConfigParser uses when checkInterval is absent, leave
     * the stored interval unchanged. Positive values are raised to at least one minute.
     */
    private void applyCheckInterval(ContentType type, long checkInterval) {
        if (checkInterval > 0L) {
            this.owner.setCheckInterval(type, Math.max(checkInterval, 60000L));
        }
    }

    /**
     * Stores an absolute next-check time in the owner's fileCache under this task's resource type.
     * After a connection failure it is ten minutes from now; otherwise it uses the stored per-type
     * interval, or one day by default. For example, an interval of 3600000 at time T gives T +
     * 3600000.
     */
    private void scheduleRecheck(ContentType type, boolean checkSoon) {
        long interval;
        if (checkSoon) {
            interval = 600000L;
        } else {
            interval = this.owner.preferences.getLong(type + "check_interval", 86400000L);
        }

        long checkTime = interval + System.currentTimeMillis();

        this.owner.fileCache.put(this.resourceType, checkTime);
    }

    /**
     * Fetches url with keep-alive and no condition, then writes it to dest. Returns false on a
     * missing body or an IO failure, and closes the stream in every case.
     */
    private boolean downloadFile(String url, File dest) {
        InputStream input = null;
        try {
            input = fetchStream(url, false, null, true);
            if (input == null) {
                return false;
            }

            AppUtils.copyStreamToFile(input, dest);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CommonUtils.closeAllQuietly(input);
        }
    }

    @Override
    public final void run() {
        this.httpClient = AndroidHttpClient.newInstance("Nimbus Android " + "Pushed Content");

        // A failed connection makes the next check come sooner
        boolean checkSoon = false;
        InputStream input = null;
        try {
            ContentType configType = this.resourceType;
            final Uri.Builder fileUrlBuilder = Uri.parse("http://cp.nimbus.example").buildUpon();

            String configUrl = PortalUrlDecorator.decorate(fileUrlBuilder.appendPath(configType.toString())
                    .appendPath(configType.configFileName).build().toString());

            String lastModified;

            // A stored connection type that is non-empty and now allowed means the last attempt
            // was refused, so the config is fetched in full. Otherwise the saved Last-Modified
            // value makes the request conditional.
            String lastHeader = this.owner.getStoredConnectionType(configType);
            if (TextUtils.isEmpty(lastHeader) || !PushedContentManager.isConnectionAllowed(lastHeader)) {
                lastModified = this.owner.preferences.getString(configType + "last_modified", null);
            } else {
                lastModified = null;
            }

            input = fetchStream(configUrl, true, lastModified, false);
            if (input != null) {
                // Marks the type as busy while processing; the finally block removes the mark.
                this.owner.blocked.add(this.resourceType);

                try {
                    // Buffered so the parser and the validator can each read the full content.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    AppUtils.copyStream(input, buffer);
                    byte[] bytes = buffer.toByteArray();

                    switch (processContent(configType, new ByteArrayInputStream(bytes))) {
                        case 0:
                            ContentValidator validator = (ContentValidator) this.owner.validators.get(configType);

                            boolean isValidated = false;
                            // With no validator, the config is never saved or committed, even
                            // after a successful parse.
                            if (validator == null) {
                                isValidated = false;
                            } else {
                                isValidated = validator.validate(bytes);
                            }

                            if (isValidated) {
                                try {
                                    File copyFile = this.owner.getConfigFile(configType);
                                    // A config with no resources has no folder made for it yet.
                                    FileUtils.ensureDirectory(copyFile.getParentFile());
                                    AppUtils.copyStreamToFile(new ByteArrayInputStream(bytes), copyFile);
                                } catch (Exception e) {

                                }

                                // Runs only for a validated config: it records Last-Modified and
                                // the handler version, then deletes the files the config dropped.
                                this.owner.setLastModified(configType, this.lastModified);
                                PushedContentManager.setHandlerVersion(this.owner, configType, configType.version);
                                PushedContentManager.deletePendingFiles(this.owner, configType);
                            }
                            break;
                        case 2:
                            // A disallowed connection type still records the Last-Modified value
                            // and the handler version, but saves no file.
                            this.owner.setLastModified(configType, this.lastModified);
                            PushedContentManager.setHandlerVersion(this.owner, configType, configType.version);
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {

                }

                // For types validated by StreamValidator, search-resource loading is posted after
                // any fetched config, whatever the processing result.
                if (this.owner.validators.get(this.resourceType) instanceof StreamValidator) {
                    ThreadUtils.post(new SearchResourcesLoader());
                }
            }
        } catch (IOException e) {
            checkSoon = true;
        } finally {
            // Runs on every path: it clears the busy mark, schedules the next check, persists
            // cookies, and releases the stream and the client.
            this.owner.blocked.remove(this.resourceType);
            scheduleRecheck(this.resourceType, checkSoon);

            if (this.cookieStore != null) {
                this.cookieStore.flush();
            }

            CommonUtils.closeAllQuietly(input);

            this.httpClient.close();
        }
    }
}
