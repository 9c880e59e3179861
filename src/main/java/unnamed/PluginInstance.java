/*
 * Tracks one plugin APK in the plugin directory through the states REMOTE, LOCAL, LOADED and
 * INVALID, and drives its download, verification and loading. init sets the file, size and URL
 * list, then for a silent plugin loads or downloads it; loadPlugin dispatches on the state. load
 * verifies the APK signature, builds Resources from its assets and a DexClassLoader for its code,
 * creates the class named after the file and calls its init. After that invokeSet and invokeGet
 * exchange named values with the plugin object by reflection, while download events come back
 * through the PluginHostCallback methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.opera.android.plugin.OpPluginHost;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

@SuppressWarnings("deprecation")
public final class PluginInstance
	implements PluginHostCallback
{
	private Activity activity;
    private Context context;
	/**
	 * When null, download request events name each entry of pluginUrls instead of this address.
	 */
	public String sourceUrl;
	/**
	 * Filled from the comma list in init, then replaced by the URLs the plugin's own init returns
	 * once loaded.
	 */
	ArrayList pluginUrls;
    public Object pluginObject;
    /**
     * The APK file name minus its last four characters, so com.example.Tool.apk loads class
     * com.example.Tool.
     */
    String className;
    private PluginContextWrapper pluginContext;
    private Resources resources;
    /**
     * Element 0 of the array the plugin's init returns.
     */
    private String identifier;
    private ClassLoader classLoader;
    private Class pluginClass;
	/**
	 * Named by init's first argument inside PluginController.pluginDir; its existence decides
	 * LOCAL versus REMOTE.
	 */
	private File pluginFile;
    /**
     * Set only when a silent init found the plugin REMOTE on Wi-Fi; picks the silent variants of
     * stats events.
     */
    private boolean silent;
    /**
     * Remembered from startDownload so onDownloadSucceeded knows whether to load at once.
     */
    private boolean autoLoad;
    DisplayMode displayMode;
    PluginTab tab;
	long size;
	/**
	 * Passed to the downloader; set by init and overwritten by applyUrl with a non-null address.
	 */
	private String hostId;
	/**
	 * Null until init calls updateState; once LOADED or INVALID it never changes.
	 */
	PluginState state;
	PluginDownloader downloader;
	PluginListener listener;
	private AssetManager assets;

	public PluginInstance()
	{
		pluginUrls = new ArrayList();
        displayMode = DisplayMode.TAB;
	}

	/**
	 * Builds a DexClassLoader over the APK, writing optimized dex to the private outdex directory
	 * with the host's loader as parent, then loads className and creates it with its no-argument
	 * constructor. Returns false when the class is not found or cannot be instantiated or
	 * accessed; classLoader is kept either way.
	 */
	private Boolean loadDexClass(String classloaderPath)
	{
		File outdexPath = context.getDir("outdex", context.MODE_PRIVATE);
		DexClassLoader loader = new DexClassLoader(classloaderPath, outdexPath.getAbsolutePath(), null, context.getClassLoader());
		this.classLoader = loader;
		Boolean success = true;
		
		try {
			Class pluginClass = Class.forName(className, true, classLoader);
            this.pluginClass = pluginClass;
            pluginObject = this.pluginClass.newInstance();
		} catch (InstantiationException e) {
			success = false;
		} catch (ClassNotFoundException e) {
			success = false;
		} catch (IllegalAccessException e) {
			success = false;
		}
		return success;
	}

	/**
	 * Creates an AssetManager by reflection, adds the archive through addAssetPath, and wraps it
	 * in Resources with the host's display metrics and configuration so plugin resources resolve
	 * for the current screen. A null reflective result or a failed instantiation returns false
	 * before resources is set.
	 */
	private boolean loadAssets(String archivePath)
	{
		try{
			// create an AssetManager instance
			AssetManager am = AssetManager.class.newInstance();
			this.assets = am;
			
			// register the archive as an asset path
			Class classArg[] = new Class[1];
			classArg[0] = String.class;
			if(CommonUtils.invokeMethod(assets, "addAssetPath", classArg, archivePath) == null)
			    return false;
			
            Resources r = context.getResources();
            Resources wr = new Resources(assets, r.getDisplayMetrics(), r.getConfiguration());
            resources = wr;
		}
		catch (InstantiationException e)
		{
			return  false;
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		return true;
	}

	private boolean load()
	{
		// An already LOADED plugin returns at once, so repeated calls never reload.
		if(this.state == PluginState.LOADED)
		{
			return true;
		}
		else
		{
			File file = pluginFile;
			// A file named after the APK plus .stash holds a pending replacement; it is moved over
			// the plugin file only when its archive reads and its signature verifies, and is
			// deleted otherwise, including when the rename fails.
			File stashFile = new File((new StringBuilder()).append(file.getPath()).append(".stash").toString());
			if(stashFile.exists())
			{
				
				ApkSignatureVerifier pluginhash = new ApkSignatureVerifier(this.activity, stashFile.getPath());
				if(!pluginhash.readArchive() || !pluginhash.verifySignature() || !stashFile.renameTo(pluginFile))
				{
					stashFile.delete();
				}
				// The stash archive is closed whether or not it was accepted.
				CommonUtils.closeZipFile(pluginhash.apkFile);
			}
			// x ^ true negates, so a name not ending in .apk, in any letter case, marks the plugin
			// INVALID.
			if(pluginFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk") ^ true)
			{
				state = PluginState.INVALID;
				return false;
			}
			// The current plugin file is verified again, whether or not a stash replaced it.
			ApkSignatureVerifier pluginVerifier = new ApkSignatureVerifier(this.activity, pluginFile.getPath());
			boolean verified = pluginVerifier.readArchive() && pluginVerifier.verifySignature();
			CommonUtils.closeZipFile(pluginVerifier.apkFile);
			if(!verified)
			{
				state = PluginState.INVALID;
				return false;
			}
			String pluginname = FileUtils.getFileName(pluginFile.getPath());
			className = pluginname.substring(0, pluginname.length() - 4);

			// Both must succeed; either failure makes the plugin INVALID, and loadPlugin returns
			// false for INVALID without retrying.
			if(!loadAssets(pluginFile.getPath()) || !loadDexClass(pluginFile.getPath()))
			{
					state = PluginState.INVALID;
				return false;
			}
			
			try {
				PluginContextWrapper pcw = new PluginContextWrapper(activity, resources, classLoader);
				this.pluginContext = pcw;
			} catch (PluginException pe) {
				state = PluginState.INVALID;
				return false;
			}
			// The plugin object's init(Context, Activity) receives the plugin context wrapper and
			// the host activity.
			Class classArg[] = new Class[2];
			classArg[0] = Context.class;
			classArg[1] = android.app.Activity.class;
			Object oa[] = new Object[2];
			oa[0] = this.pluginContext;
			oa[1] = activity;
			// init() returns the identifier, the display mode and the plugin's urls
			String pluginHostData[] = (String[]) CommonUtils.invokeMethod(pluginObject, "init", classArg, oa);
            // A null result marks the plugin INVALID.
            if(pluginHostData == null)
			{
                state = PluginState.INVALID;
				return false;
			}
			else
			{
				// Element 1 picks the display mode; any other value keeps the current mode, TAB
				// from the constructor.
				if(pluginHostData[1].equals("fullscreen"))
                {
                    displayMode = DisplayMode.FULLSCREEN;
                } else
                if(pluginHostData[1].equals("tab"))
                {
                    displayMode = DisplayMode.TAB;
                }
                identifier = pluginHostData[0];
                
                ArrayList list = new ArrayList();
                int i;
                // Elements from index 2 on are URLs, so a result of {id, "tab", u1, u2} gives
                // pluginUrls [u1, u2].
                for(i = 2; i < pluginHostData.length; i++)
                {
                    list.add(pluginHostData[i]);
                }
                pluginUrls = list;
                // LOADED is set before invokeSet, which calls nothing unless the plugin is LOADED.
                state = PluginState.LOADED;
                
                // Hands the plugin the host interface's class name under the key hostInterface.
                invokeSet("hostInterface", OpPluginHost.class.getName());
                if(listener != null)
                    listener.applyUserAgent(this);
                return true;
			}
		}
	}

	// The version name of the plugin APK on the device, or null when there is none
	final String getVersion()
	{
		// getPackageArchiveInfo reads the APK without installing it; flags 0 ask for no extra
		// data.
		android.content.pm.PackageInfo info = pluginFile.exists()
				? context.getPackageManager().getPackageArchiveInfo(pluginFile.getPath(), 0) : null;
		return info != null ? info.versionName : null;
	}

	// Takes the address of a running download of this plugin and looks at the file again
	final void applyUrl(String downloadUrl)
	{
		if(downloadUrl != null)
			hostId = downloadUrl;
		// Re-checks the file, so a plugin whose file now exists becomes LOCAL while LOADED and
		// INVALID stay.
		updateState();
	}

	/**
	 * Opens the APK with the verifier only to read its SHA-1 digest, closing the archive before
	 * returning it.
	 */
	final String computeDigest()
	{
		ApkSignatureVerifier pluginhash = new ApkSignatureVerifier(this.activity, pluginFile.getPath());
		pluginhash.readArchive();
		String s = pluginhash.readSha1Digest();
		CommonUtils.closeZipFile(pluginhash.apkFile);
		return s;
	}

	@Override
	public final void onProgress(double d)
	{
		if(listener != null)
			listener.onPluginProgress(this, d);
	}

	/**
	 * The tab is stored either way, but reaches the plugin under key hostTab only once the plugin
	 * is LOADED.
	 */
	public final void setTab(PluginTab plugintab)
	{
		tab = plugintab;
		invokeSet("hostTab", plugintab);
	}

	/**
	 * Reports download-request stats, then starts the downloader on pluginFile with hostId and
	 * this instance as callback. A silent instance or a null sourceUrl gives one event per plugin
	 * URL, silent ones with the silent-request suffix; otherwise a single event names sourceUrl.
	 * The downloader is created once and reused by later calls.
	 */
	final void startDownload(boolean b)
	{
		// Read back in onDownloadSucceeded to decide whether to load.
		autoLoad = b;
		if(downloader == null)
		{
			downloader = new PluginDownloader();
		}
		if(silent)
		{
            Iterator iterator = pluginUrls.iterator();
            while(iterator.hasNext()) 
            {
                String s = (String)iterator.next();
                StatsCategory category = StatsCategory.UI;
                PageType pageType = PageType.PLUGIN_DOWNLOAD_REQUEST;
                StringBuilder builder = new StringBuilder();
				// The getInstance result is discarded; the event builders are called statically.
				PluginUtils.getInstance();
				StringBuilder prefixed = builder.append(PluginUtils.buildEventPrefix(s));
				PluginMessage pluginmessage = PluginMessage.DW_REQUEST_SILENT;
				String suffix = pluginmessage.suffix;
				String requestInfo = prefixed.append(suffix).toString();
                StatsReporter.report(category, pageType, (Object) requestInfo);
            }
		} else
		if(sourceUrl == null)
		{
			Iterator urlIterator = pluginUrls.iterator();
            while(urlIterator.hasNext()) 
            {
                String s = (String)urlIterator.next();
                StatsCategory category = StatsCategory.UI;
                PageType pageType = PageType.PLUGIN_DOWNLOAD_REQUEST;
				PluginUtils.getInstance();
				String requestInfo = PluginUtils.buildEvent(s);
                StatsReporter.report(category, pageType, (Object) requestInfo);
            }
		} else
		{
        	StatsCategory category = StatsCategory.UI;
        	PageType pageType = PageType.PLUGIN_DOWNLOAD_REQUEST;
        	PluginUtils.getInstance();
        	String requestInfo = PluginUtils.buildEvent(sourceUrl);
        	StatsReporter.report(category, pageType, (Object) requestInfo);
		}
		downloader.start(pluginFile, hostId, this);
	}

	/**
	 * Accepts a downloaded file only when its archive reads and its signature verifies; the
	 * archive is closed in both cases before returning.
	 */
	@Override
	public final boolean onDownloaded(File file)
	{
		boolean flag;
		ApkSignatureVerifier pluginhash;
		flag = false;
		pluginhash = new ApkSignatureVerifier(activity, file.getPath());
		if(pluginhash.readArchive() && pluginhash.verifySignature())
            flag = true;
		CommonUtils.closeZipFile(pluginhash.apkFile);
		return flag;
	}

    @Override
    public final boolean isLoaded()
    {
    	return state == PluginState.LOADED;
    }

    /**
     * Tells the listener first, then reports a download-failed event for sourceUrl with the silent
     * or entrance suffix chosen by silent.
     */
    @Override
    public final void onDownloadFailed()
    {
		if (this.listener != null)
			this.listener.onPluginLoadFailed(this);

        StatsCategory category = StatsCategory.UI;
        PageType pageType = PageType.PLUGIN_DOWNLOAD_FAILED;
        if(silent)
        {
            StringBuilder builder = new StringBuilder();
            PluginUtils.getInstance();
            StringBuilder prefixed = builder.append(PluginUtils.buildEventPrefix(sourceUrl));
            PluginMessage msg_info = PluginMessage.DOWNLOAD_FAILED_SILENT;
            String suffix = msg_info.suffix;
        	String info = prefixed.append(suffix).toString();
        	StatsReporter.report(category, pageType, (Object) info);
        } else
        {
                StringBuilder builder = new StringBuilder();
                PluginUtils.getInstance();
                StringBuilder prefixed = builder.append(PluginUtils.buildEventPrefix(sourceUrl));
                PluginMessage msg_info = PluginMessage.DOWNLOAD_FAILED_ENTRANCE;
                String info = prefixed.append(msg_info.suffix).toString();
                StatsReporter.report(category, pageType, (Object) info);
        }
    	return;
    }

    /**
     * A REMOTE plugin becomes LOCAL so load can proceed; with autoLoad set it loads at once, and
     * the listener's onPluginRetry runs afterwards whether or not loading worked.
     */
    @Override
    public final void onDownloadSucceeded()
    {
        if(state == PluginState.REMOTE)
        {
    	   state = PluginState.LOCAL;
        }
        if( autoLoad)
            load();
		if (this.listener != null)
			this.listener.onPluginRetry(this);
    }

	/**
	 * Points pluginFile at name s in the plugin directory, records the activity and download id,
	 * parses the size and splits ss2 on commas into pluginUrls. Returns false only when the size
	 * is not a valid long, leaving pluginUrls and state untouched. With silent set, a REMOTE
	 * plugin starts downloading only on Wi-Fi and a LOCAL one loads at once.
	 */
	protected final boolean init(String s, Activity activity, String ss2, boolean silent, String hostId, String size_str)
	{
        boolean flag = true;

		pluginFile =  new File((new StringBuilder()).append(PluginController.pluginDir.getPath()).append(File.separator).append(s).toString());

		context = activity;
		this.hostId = hostId;
		this.activity = activity;
		long parsedSize;
		try {
			// A null or non-numeric size string such as "12k" throws NumberFormatException and
			// ends init with false.
			parsedSize = Long.parseLong(size_str);
		} catch (NumberFormatException e) {
			flag = false;
			return flag;
		}
		size = parsedSize;
		if(ss2 != null)
		{
			// split keeps inner empty entries, so "a,,b" adds an empty URL, while trailing empty
			// entries are dropped.
			String urls[] = ss2.split(",");
			for(int j = 0; j < urls.length; j++)
			{
				String url = urls[j];
			    pluginUrls.add(url);
			}
		}

		// Must follow the pluginFile assignment, since it checks that file.
		updateState();
		if(silent && state == PluginState.REMOTE && DeviceInfoUtils.isWifiConnected(AppContext.getMainActivity()))
		{
			this.silent = true;
			loadPlugin();
		} 
        else
        if(silent && state == PluginState.LOCAL)
        {
			// A local plugin loads at once regardless of network, without setting the silent flag.
			loadPlugin();
        }
		return flag;
	}

    /**
     * Calls the plugin's set(String, Object[]) with the key and values and returns its Boolean
     * result. Before the plugin is LOADED nothing is called and false is returned; a
     * NullPointerException, such as from unboxing a null result, also gives false.
     */
    public final boolean invokeSet(String s, Object... os)
    {
        if(state == PluginState.LOADED)
        {
            Class classArg1[] = new Class[2];
            classArg1[0] = String.class;
            classArg1[1] = Object[].class;
            Object oa1[] = new Object[2];
            oa1[0] = s;
            oa1[1] = os;
            try {
                return (Boolean) CommonUtils.invokeMethod(pluginObject, "set", classArg1, oa1);
            } catch (NullPointerException e) {
            }
        }
        return false;
    }

    /**
     * Calls the plugin's get(String) and returns its array; before LOADED, or on a
     * NullPointerException, the result is null.
     */
    public final Object[] invokeGet(String s)
    {
        if( state == PluginState.LOADED)
        {
            Class classArg1[] = new Class[1];
            classArg1[0] = String.class;
            try {
                return (Object[])CommonUtils.invokeMethod(pluginObject, "get", classArg1, s);
            } catch (NullPointerException e) {
            }
        }
        return null;
    }

    final void updateState()
    {
		// Only an unset, REMOTE or LOCAL state is recomputed from whether the file exists.
		if (this.state != PluginState.LOADED && this.state != PluginState.INVALID) {
			if (this.pluginFile.exists()) {
				this.state = PluginState.LOCAL;
			} else {
				this.state = PluginState.REMOTE;
			}
		}
    }

	/**
	 * LOCAL loads now and returns load's result; REMOTE starts a download with auto-load and
	 * returns true before it completes; LOADED gives true and INVALID false.
	 */
	public final boolean loadPlugin()
	{
        boolean result;
		switch (this.state)
		{
			case LOCAL:
				result = this.load();
				break;
			case REMOTE:
				this.startDownload(true);
				result = true;
				break;
			case LOADED:
				result = true;
				break;
			case INVALID:
				result = false;
				break;
			default:
				result = false;
				break;
		}
        return result;
	}
}
