/*
 * Keeps the plugin manifest file: it parses the local copy into entries, tells the listener about
 * each line that passes the check, and asks the server for a newer copy through the plugin
 * downloader. When a download succeeds, onDownloadSucceeded parses the file again. manifestFile
 * must be set before loadEntries or requestManifest is called. A ManifestRetryListener, registered
 * in the constructor, reads manifestExists and retryCount and calls requestManifest again when the
 * network comes back and no manifest is there yet.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

final class ManifestLoader implements PluginHostCallback {
    File manifestFile;
    boolean manifestExists;
    int retryCount;
    /**
     * Keyed by field 0 of each accepted line; PluginManager's stale-file cleanup checks file names
     * against these keys.
     */
    HashMap entries = new HashMap();
    private PluginDownloader downloader = new PluginDownloader();
    private PluginManifestListener listener;

    public ManifestLoader(PluginManifestListener listener) {
        this.listener = listener;
        EventBus.register(new ManifestRetryListener(this), EventThread.Main);
    }

    /**
     * Reads the file line by line. A repeated field 0 overwrites the earlier entry, but the
     * listener is still called for each accepted line.
     */
    final void loadEntries() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(manifestFile));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Seven ';'-separated fields; the third is a salted MD5 of the first two.
                String[] parts = line.split(";");
                // A line with any other field count, or whose check value does not match, is
                // skipped. An accepted line stores fields 1, 3, 4 and 6, in that order.
                if (parts.length == 7) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(parts[0]);
                    sb.append(parts[1]);
                    sb.append("<manifest-salt>");
                    if (CommonUtils.hashString(sb.toString(), "MD5").equals(parts[2])) {
                        this.entries.put(parts[0], new String[]{parts[1], parts[3], parts[4], parts[6]});
                        this.listener.onManifestEntry(parts);
                    }
                }
            }
        } catch (IOException e) {
            // A read error drops every entry, including those already read from earlier lines, so
            // callers then see an empty manifest.
            this.entries.clear();
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{reader});
        }
    }

    final void requestManifest() {
        String manifestHash;
        if (this.manifestFile.exists()) {
            manifestHash = FileUtils.readFileToString(this.manifestFile, Charset.defaultCharset());
        } else {
            manifestHash = "";
        }
        // No request is made when the data partition size reads as 0. The query sends the device
        // id, CPU architecture, app version and the current file's full text, or an empty string
        // when no file exists.
        if (DeviceInfoUtils.getDataPartitionSizeKb() != 0) {
            this.downloader.start(this.manifestFile, Uri.parse("http://plugins.browser.example/manifest.php").buildUpon().appendQueryParameter("u", DeviceInfoUtils.getDeviceIdentifier(AppContext.getMainActivity())).appendQueryParameter("d", DeviceInfoUtils.getCpuArchitecture()).appendQueryParameter("v", DeviceInfoUtils.getAppVersionOrNone(AppContext.getMainActivity())).appendQueryParameter("m", manifestHash).appendQueryParameter("from", "acme").build().toString(), this);
        }
    }

    @Override
    public final boolean onDownloaded(File file) {
        return true;
    }

    public final void onStart() {
    }

    @Override
    public final void onProgress(double d) {
    }

    @Override
    public final void onDownloadSucceeded() {
        // The new file is parsed on top of the current map, so keys that are no longer in the file
        // stay in entries.
        loadEntries();
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final void onDownloadFailed() {
    }
}
