package unnamed;

public interface PluginListener
{
	public abstract void onLoaded(PluginInstance pe);
	public abstract void onProgress(PluginInstance pe, double percentage);
	public abstract void onFailed(PluginInstance pe);
	public abstract void onReady(PluginInstance pe);
}
