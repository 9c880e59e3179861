/*
 * Receives an instance's load failures, download progress, retry after a good download, and the
 * cue to apply a user agent once loaded.
 */
package unnamed;

public interface PluginListener
{
	public abstract void onPluginLoadFailed(PluginInstance pe);
	public abstract void onPluginProgress(PluginInstance pe, double percentage);
	public abstract void onPluginRetry(PluginInstance pe);
	public abstract void applyUserAgent(PluginInstance pe);
}
