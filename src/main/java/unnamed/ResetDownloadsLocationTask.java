/*
 * Posted by ApkValidator.getDownloadDirectory: clears the "downloads_location" setting when the
 * stored path does not begin with the given directory's path, and otherwise leaves it alone.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

import java.io.File;

final class ResetDownloadsLocationTask implements Runnable {
    final File directory;

    ResetDownloadsLocationTask(File directory) {
        this.directory = directory;
    }

    public final void run() {
        if (!SettingsManager.getInstance().getString("downloads_location").startsWith(this.directory.getPath())) {
            SettingsManager.getInstance().setString("downloads_location", (String) null);
        }
    }
}
