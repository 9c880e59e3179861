/*
 * Static hub that routes WebView traffic through a proxy and manages the binding to the turbo
 * compression service. applyProxy and applyProxyAsync queue a ProxyConfigTask on a HandlerThread;
 * the task calls applyProxySettings and then posts ProxyConfigCleanup to quit that thread.
 * applyProxySettings either feeds the Chromium WebView's ProxyChangeListener receivers by
 * reflection or messages WebViewCore. startTurboIfNeeded binds TurboService, re-applies the proxy
 * and pushes state to the service. TurboEventListener drives all of this from events through the
 * shared static fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.opera.android.settings.SettingsManager;
import com.opera.android.turbo.TurboService;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;

public final class WebviewProxyManager {
	/**
	 * Bound to the looper of the thread that first initialises this class.
	 */
	static final Handler mainHandler;
	/**
	 * Non-null only between applyProxyAsync starting the thread and ProxyConfigCleanup clearing
	 * it.
	 */
	static HandlerThread proxyThread;

	static int networkType;
	static String networkName;

	/**
	 * Tabs currently on accelerated HTTP sites. A non-empty set is one of the ways isTurboActive
	 * can become true.
	 */
	static final Set compressedSites;
	static final TurboServiceConnection turboConnection;

	static {
		mainHandler = new Handler();
		compressedSites = new HashSet();
		turboConnection = new TurboServiceConnection(AppContext.getAppContext());

		// The listener is registered once per process, as part of class initialisation.
		EventBus.register(new TurboEventListener((byte) 0), EventThread.Main);
		resetNetworkState();
	}

	public static void applyProxy(Context paramContext) {
		applyProxyAsync(paramContext, CookieHelper.getDefaultProxyHost(paramContext));
	}

	public static void applyProxyAsync(Context paramContext,
			HttpHost paramHttpHost) {
		// While LibraryManager reports that an update is needed, no proxy change is queued.
		if (!LibraryManager.getInstance().needsUpdate()) {
			Handler localHandler;
			if ((proxyThread == null) || (!proxyThread.isAlive())) {
				proxyThread = new HandlerThread("WebviewProxyConfigThread");
				proxyThread.start();
				localHandler = new Handler(proxyThread.getLooper());
			} else {
				localHandler = new Handler(proxyThread.getLooper());
				// A live thread is reused and any configuration still queued on it is dropped, so
				// only the latest host is applied.
				localHandler.removeCallbacksAndMessages(null);
			}
			localHandler.post(new ProxyConfigTask(paramContext, paramHttpHost,
					localHandler));
		}
	}

	/**
	 * A null value clears the property rather than setting it, so restoring a value that was
	 * previously unset removes it again.
	 */
	private static final void setProxyProperties(String host, String port) {
		if (host != null)
			System.setProperty("http.proxyHost", host);
		else
			System.clearProperty("http.proxyHost");
		if (port != null)
			System.setProperty("http.proxyPort", port);
		else
			System.clearProperty("http.proxyPort");
	}

	// Legacy WebView: hands the proxy to WebViewCore through a static message
	private static void sendProxyToWebView(HttpHost host) {
		// With a null host, the message carries null instead of a ProxyProperties object.
		Object proxy = null;
		if (host != null)
			proxy = CommonUtils.newInstanceByName(
					"android.net.ProxyProperties", new Class[] { String.class,
							Integer.TYPE, String.class }, new Object[] {
							host.getHostName(), host.getPort(), null });
		CommonUtils.invokeStaticMethod("android.webkit.WebViewCore",
				"sendStaticMessage", new Class[] { Integer.TYPE, Object.class },
				new Object[] { Integer.valueOf(193), proxy });
	}

	public static boolean isTurboActive() {
		// True if turbo is enabled outright, or if compression is on over Wi-Fi with at least one
		// compressed site open.
		return SettingsManager.getInstance().getTurboEnabled() || (
				SettingsManager.getInstance().getCompression() && DeviceInfoUtils
						.isWifiConnected(AppContext.getAppContext()) && compressedSites
						.size() > 0);
	}

	public static void startTurboIfNeeded() {
		Context cxt = AppContext.getAppContext();
		if (!LibraryManager.getInstance().needsUpdate()) {
			TurboServiceConnection conn = turboConnection;
			// Binds only when no bind is pending and the connection has no port yet. bound is set
			// before bindService and rolled back if the call returns false. Flag 1 is
			// Context.BIND_AUTO_CREATE.
			if (!conn.bound && conn.getPort() <= 0) {
				Intent intent = new Intent(conn.context, TurboService.class);
				conn.bound = true;
				if (!conn.context
						.bindService(intent, conn.connection, 1))
					conn.bound = false;
			}
			applyProxy(cxt);
			if (WebviewProxyManager.isTurboActive()) {
				TurboServiceConnection conn1 = WebviewProxyManager.turboConnection;
				// When the service is reachable, a status update is posted unless a reset timer is
				// pending. Otherwise transaction code 5 sends the dirty flag as 1 or 0.
				if (conn1.status == ConnectivityState.REACHABLE) {
					if (conn1.resetTimer == null) {
						conn1.postStatusUpdate();
					}
				} else {
					Parcel data = Parcel.obtain();
					try {
						int dirty = 0;
						if (conn1.dirty)
							dirty = 1;
						data.writeInt(dirty);
						synchronized (conn1.serviceLock) {
							// dirty is cleared only after a successful transact. On a
							// RemoteException or a null service it stays set, so a later call sends
							// it again.
							if (conn1.service != null
									&& conn1.service.transact(5, data, null, 0))
								conn1.dirty = false;
						}
					} catch (RemoteException e) {
					} finally {
						data.recycle();
					}
				}
			}
		}
	}

	public static TurboServiceConnection getTurboConnection() {
		return turboConnection;
	}

	static boolean applyProxySettings(Context context, HttpHost paramHttpHost) {
		boolean success = false;
		try {
			// API 19 and above with the Chromium engine uses the receiver path; every other case
			// uses the WebViewCore message.
			if (Build.VERSION.SDK_INT >= 19)
				if (WebViewUtils.usesChromiumEngine) {
					Context appCtx = context.getApplicationContext();
					if (CookieHelper.isNeedsProxyWorkaround())
						synchronized (CookieHelper.class) {
							String oldProxyHost = System
									.getProperty("http.proxyHost");
							String oldProxyPort = System
									.getProperty("http.proxyPort");
							if (paramHttpHost != null)
								setProxyProperties(paramHttpHost.getHostName(),
										String.valueOf(paramHttpHost.getPort()));
							else
								setProxyProperties(null, null);
							notifyProxyChangeListeners(appCtx, paramHttpHost);
							setProxyProperties(oldProxyHost, oldProxyPort);
						}
					else
						notifyProxyChangeListeners(appCtx, paramHttpHost);
				} else
					sendProxyToWebView(paramHttpHost);
			else
				sendProxyToWebView(paramHttpHost);
			// Any exception, including a failed reflective call, makes the method return false,
			// and nothing retries it.
			success = true;
		} catch (Exception localException) {
		}
		return success;
	}

	// Delivers a PROXY_CHANGE intent straight to the registered ProxyChangeListener receivers
	private static void notifyProxyChangeListeners(Context context,
			HttpHost host) {
		// Walks the context's mLoadedApk.mReceivers map, whose values are maps keyed by receiver
		// objects. It calls onReceive directly on every receiver whose class name contains
		// ProxyChangeListener.
		Object loadedApk = CommonUtils.getFieldValueOrDefault(context,
				"mLoadedApk", null);
		Collection receivers = ((Map) CommonUtils.getFieldValueOrDefault(
				loadedApk, "mReceivers", null)).values();
		Iterator iter = (Iterator<Map>) receivers.iterator();
		while (iter.hasNext()) {
			Iterator iter0 = ((Map) iter.next()).keySet().iterator();
			while (iter0.hasNext()) {
				Object proxyChangeListener = iter0.next();
				Class clazz = proxyChangeListener.getClass();
				if (clazz.getName().contains("ProxyChangeListener")) {
					Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
					// A null host sends the intent with no proxy extra. Above API 19 a ProxyInfo
					// goes under both keys. At API 19, the only lower level that reaches this
					// method, a ProxyProperties goes under "proxy".
					if (host != null) {
						if (Build.VERSION.SDK_INT > 19) {
							Object proxyInfo = CommonUtils.newInstanceByName(
									"android.net.ProxyInfo",
									new Class[] { String.class, Integer.TYPE,
											String.class }, new Object[] {
											host.getHostName(),
											host.getPort(), null });
							intent.putExtra("android.intent.extra.PROXY_INFO",
									(Parcelable) proxyInfo);
							intent.putExtra("proxy", (Parcelable) proxyInfo);
						} else {
							Object proxyProperties = CommonUtils
									.newInstanceByName(
											"android.net.ProxyProperties",
											new Class[] { String.class,
													Integer.TYPE, String.class },
											new Object[] { host.getHostName(),
													host.getPort(), null });
							intent.putExtra("proxy",
									(Parcelable) proxyProperties);
						}
					}
					CommonUtils.invokeMethod(proxyChangeListener, "onReceive",
							new Class[] { Context.class, Intent.class },
							new Object[] { context, intent });
				}
			}
		}
	}

	/**
	 * Called during class initialisation and whenever connectivity is reported unavailable.
	 */
	static void resetNetworkState() {
		networkType = -1;
		networkName = "";
	}
}
