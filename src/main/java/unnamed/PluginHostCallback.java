/*
 * Callbacks a plugin instance passes when starting a download: progress, checking the downloaded
 * file, whether it is loaded, and the outcome.
 */
package unnamed;

import java.io.File;

public interface PluginHostCallback
{
    public abstract void onProgress(double d);
    public abstract boolean onDownloaded(File file);
    public abstract boolean isLoaded();
    public abstract void onDownloadFailed();
    public abstract void onDownloadSucceeded();
}
