/*
 * Client side of the local turbo proxy service. It keeps the proxy host, port and reachability,
 * and feeds text commands to a lazily started ProxyConnector thread through a bounded queue. It
 * broadcasts status changes as NetworkChangeEvent through the main handler. Its binder, its
 * ServiceConnection and its runnables share this object's fields, and port and proxyState are read
 * and written under its monitor.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.opera.android.settings.SettingsManager;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public final class TurboServiceConnection {
	public volatile boolean connected;
	boolean dirty;
	boolean sending;
	boolean screenOff;
	long pausedAt;
	String clientVersion;
	public boolean bound;
	public boolean enabled;
	public IBinder service;
	private String host;
	private int port;
	final Handler mainHandler;
	ProxyConnector controlThread;
	/**
	 * Holds at most 100 commands; offer fails rather than blocks when the queue is full.
	 */
	final BlockingDeque commandQueue;
	public ConnectivityState status;
	/**
	 * The last state reported by the service; -1 until the first report arrives.
	 */
	int proxyState;
	long lastUpdate;
	public final Object serviceLock;
	final IBinder binder;
	final Runnable statusUpdater;
	public final ServiceConnection connection;
	private final Runnable statusPoster;
	/**
	 * Non-null while a reset is scheduled; during that time TurboStatusUpdateTask leaves posting
	 * to TurboResetTask.
	 */
	public Timer resetTimer;
	public final Context context;
	final String clientId;
	final String user;
	final String password;
	final String cachePath;
	TurboMessageProcessor messageProcessor;

	public TurboServiceConnection(final Context context) {
		super();
		this.host = "127.0.0.1";
		this.port = -1;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.commandQueue = new LinkedBlockingDeque(100);
		this.status = ConnectivityState.UNKNOWN;
		this.proxyState = -1;
		this.lastUpdate = -1L;
		this.serviceLock = new Object();
		this.binder = new TurboServiceBinder2(this);
		this.statusUpdater = new TurboStatusUpdateTask(this);
		this.connection = new TurboServiceConnection2(this);
		this.statusPoster = new TurboStatusPostTask(this);
		EventBus.register(new TurboEventListener2(this, (byte) 0), EventThread.Main);
		this.clientId = getOrCreateClientId();
		this.user = "proxyuser";
		// The password is new for every instance, while the client id persists across runs.
		this.password = UUID.randomUUID().toString();
		this.cachePath = new File(context.getCacheDir(), "turboproxy").toString();
		this.context = context;
		this.clientVersion = DeviceInfoUtils.getAppVersionOrNone(context);
		this.messageProcessor = new TurboMessageProcessor();
		this.scheduleReset();
	}

	/**
	 * Builds a Basic authorization value from user and password, Base64 encoded without line
	 * breaks.
	 */
	static String buildAuthHeader(final TurboServiceConnection owner) {
		return owner.user != null && owner.password != null
				? "Basic " + Base64.encodeToString((owner.user + ":" + owner.password).getBytes(), Base64.NO_WRAP) : "";
	}

	static void sendImagesCommand(final TurboServiceConnection owner) {
		final StringBuilder builder = new StringBuilder("IMAGES ");
		final SettingsManager settings = SettingsManager.getInstance();
		// Sends the no-images level when image loading is off, and otherwise the chosen quality
		// level.
		owner.sendCommand(builder.append(!settings.isLoadImagesOn() ? ImageQuality2.NO_IMAGES.level : settings.getImageQuality().level).toString());
	}

	static void sendFeaturesCommand(final TurboServiceConnection owner) {
		int features;
		if(AppContext.webpExtendedSupported) {
			features = 2;
		}
		else {
			features = 0;
		}
		// Bits 8, 0x20 and 0x40 are always sent; with only webpExtendedSupported set the value is
		// 2|8|0x20|0x40 = 106.
		features = (AppContext.webpAlphaSupported ? features | 4 : features) | 8 | 0x20 | 0x40;
		// Only advertised on sufficiently capable devices.
		if(Build.VERSION.SDK_INT >= 17 && AppContext.getCpuCount() >= 4 && AppContext.getMaxCpuFreq() >= 1400000L && DeviceInfoUtils.getTotalMemoryKb() >= 1468006L) {
			features |= 0x80;
		}
		// Bit 0x1000 is added when the ad filter setting is on; with every flag set the value is
		// 2|4|8|0x20|0x40|0x80|0x1000 = 4334.
		owner.sendCommand("FEATURES "
				+ (SettingsManager.getInstance().getBoolean("ad_filter_webpage_ads_and_block_popups") ? features | 0x1000 : features));
	}

	public final synchronized int getPort() {
		return this.port;
	}

	/**
	 * Called with -1 on disconnect, after which non-empty commands are refused until a positive
	 * port arrives.
	 */
	final synchronized void updatePort(final int n) {
		this.port = n;
		this.postStatusUpdate();
		this.sendCommand("");
	}

	// An empty command only wakes up an already running control thread.
	public final boolean sendCommand(String s) {
		boolean b = true;
		final boolean equals;
		// An empty command that is already queued is not queued twice.
		if((equals = s.equals("")) && this.commandQueue.contains(s)) {
			return b;
		}
		else if(!equals && this.getPort() <= 0) {
			b = false;
			return b;
		}
		else {
			synchronized(this) {
				if(this.controlThread == null) {
					if(equals) {
						return b;
					}
					// Only a non-empty command starts the control thread, and only when none is
					// recorded; the check and the start happen under this object's lock.
					new Thread(this.controlThread = new ProxyConnector(this), "tpctrl").start();
				}
			}
			// Returns false when the queue already holds 100 commands.
			b = this.commandQueue.offer(s);
			return b;
		}
	}

	public final synchronized String getHost() {
		return this.host;
	}

	public final synchronized ConnectivityState getStatus() {
		return this.status;
	}

	/**
	 * Does nothing unless turbo is active. Otherwise it cancels any pending reset and has a fresh
	 * Timer run TurboResetTask after 1000 ms.
	 */
	public final void scheduleReset() {
		if(!WebviewProxyManager.isTurboActive()) {
			return;
		}
		if(this.resetTimer != null) {
			this.resetTimer.cancel();
		}
		(this.resetTimer = new Timer()).schedule(new TurboResetTask(this), 1000L);
	}

	public final void postStatusUpdate() {
		// Removing before posting merges bursts, so several calls made before the main loop runs
		// yield a single event.
		this.mainHandler.removeCallbacks(this.statusPoster);
		this.mainHandler.post(this.statusPoster);
	}

	/**
	 * Reuses the stored client id when there is one. Otherwise it reads two random longs from
	 * /dev/urandom and prints each as 16 hex digits, giving 32, or falls back to a random UUID,
	 * and stores the result.
	 */
	private static String getOrCreateClientId() {
		String turboClientId = SettingsManager.getInstance().getTurboClientId();
		if(TextUtils.isEmpty(turboClientId)) {
			DataInputStream dataInputStream = null;
			try {
				dataInputStream = new DataInputStream(new FileInputStream("/dev/urandom"));
				turboClientId = String.format(Locale.US, "%016x%016x", dataInputStream.readLong(), dataInputStream.readLong());
			}
			catch(IOException ex) {
				turboClientId = UUID.randomUUID().toString();
			}
			finally {
				CommonUtils.closeAllQuietly(new Closeable[] { dataInputStream });
			}
			SettingsManager.getInstance().setString("turbo_client_id", turboClientId);
		}
		return turboClientId;
	}
}
