/*
 * Connects a native library, loaded once per process by the first instance, to a remote binder.
 * The static *FromJava wrappers pass straight through to the private native methods. The static
 * callbacks act on the most recently constructed instance: they pack traffic totals, per-host
 * events and probe requests into Parcels and send them to the binder stored by setRemote. Pending
 * state and a dirty flag are guarded by the instance lock, and the consume methods read and clear
 * them. Static accessors let code outside the class read and set the thread, the remote binder and
 * the poke id.
 */
package com.opera.android.turbo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.apache.http.HttpHost;

import unnamed.AppContext;
import unnamed.CookieHelper;
import unnamed.MethodAnnotationOne;
import unnamed.TurboServiceBinder;

public class TurboService extends Service {
    /**
     * Every constructor call overwrites this, so the callbacks always use the last service
     * created.
     */
    private static TurboService instance;
    /**
     * Process-wide guard so that the native library "tp" is loaded only once, by the first
     * instance.
     */
    private static boolean initialized = false;

    /**
     * -1 means nothing is stored; onUnbind passes the value to the native poke only when it is
     * above zero.
     */
    private int pokeId = -1;

    /**
     * Starts true, so the first consumeDirty call reports a change.
     */
    private boolean dirty = true;
    private boolean pendingFlag;

    /**
     * Byte totals from statsCallback that have not yet been delivered; they keep growing until a
     * transaction succeeds.
     */
    private long pendingBytesIn;
    private long pendingBytesOut;

    /**
     * Null until setRemote is called; while it is null, every transaction is skipped.
     */
    private IBinder remote = null;
    private final IBinder binder = new TurboServiceBinder(this);

    private Thread thread;

    public TurboService() {
        instance = this;

        if (!initialized) {
            AppContext.loadNativeLibrary("tp");
            initialized = true;
        }
    }

    public static int initFromJava(TurboService turbo, String basePath, String cachePath, String userAgent,
                                   String proxyHost, String proxyPort, String abiId, String version,
                                   String locale) {
        return turbo.init(basePath, cachePath, userAgent, proxyHost, proxyPort, abiId, version, locale);
    }

    public static int connectFromJava(TurboService turbo) {
        return turbo.connect();
    }

    public static int pollFromJava(TurboService turbo) {
        return turbo.poll(-1);
    }

    public static void pokeFromJava(TurboService turbo, int need) {
        turbo.poke(need);
    }

    public static void disconnectFromJava(TurboService turbo) {
        turbo.disconnect(true);
    }

    public static void shutdownFromJava(TurboService turbo) {
        turbo.shutdown();
    }

    private native int init(String basePath, String cachePath, String userAgent, String proxyHost,
                            String proxyPort, String abiId, String version, String locale);

    private native int connect();
    private native int poll(long timeoutMs);
    private native void poke(int more);
    private native void shutdown();
    private native void disconnect(boolean poke);

    /**
     * Sends data with flags 0 and no reply Parcel, and returns true only when transact returns
     * true. It returns false when there is no remote, when transact returns false, or when a
     * RemoteException is swallowed. The caller keeps the Parcel and must recycle it.
     */
    private boolean transactRemote(int code, Parcel data) {
        boolean result = false;

        if (remote != null) {
            try {
                if (remote.transact(code, data, null, 0)) {
                    result = true;
                }
            } catch (RemoteException e) {
                // Ignored.
            }
        }

        return result;
    }

    /**
     * Any call marks the state dirty, even when the flag value does not change; any nonzero state
     * counts as true.
     */
    public final synchronized void setPendingState(int state) {
        dirty = true;
        pendingFlag = (state != 0);
    }

    /**
     * Reads and clears the flag in one step under the lock, so a single set is seen by at most one
     * consume call.
     */
    public final synchronized boolean consumePendingState() {
        boolean flag = pendingFlag;

        pendingFlag = false;
        return flag;
    }

    public final synchronized boolean consumeDirty() {
        boolean flag = dirty;

        dirty = false;
        return flag;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the thread reference, then hands any stored positive poke id to the native poke
        // once and resets it to -1. Returning false means onRebind is not requested.
        thread = null;

        if (pokeId > 0) {
            poke(pokeId);
            pokeId = -1;
        }

        return false;
    }

    /**
     * Sends pendingState as transaction code 6. Errors are ignored, and the finally block recycles
     * the Parcel even when transact throws.
     */
    public static void notifyRemote(TurboService turbo, int pendingState) {
        if (turbo.remote != null) {
            Parcel data = Parcel.obtain();

            data.writeInt(pendingState);

            try {
                turbo.remote.transact(6, data, null, 0);
            } catch (RemoteException e) {
                // Ignored.
            } finally {
                data.recycle();
            }
        }
    }

    public static Thread getThread(TurboService turbo) {
        return turbo.thread;
    }

    public static IBinder setRemote(TurboService turbo, IBinder remote) {
        turbo.remote = remote;
        return remote;
    }

    public static Thread setThread(TurboService turbo, Thread thread) {
        turbo.thread = thread;
        return thread;
    }

    public static int getPokeId(TurboService turbo) {
        return turbo.pokeId;
    }

    public static int setPokeId(TurboService turbo, int pokeId) {
        turbo.pokeId = pokeId;
        return pokeId;
    }

    @MethodAnnotationOne
    private static void statsCallback(long bytesIn, long bytesOut) {
        if (instance != null) {
            TurboService turbo = instance;

            // Deltas are added to the pending totals and the totals are sent as code 3; they reset
            // only on success. Example: 100 bytes in with no remote stays pending, and a later
            // call adding 50 sends 150 once a remote accepts it.
            turbo.pendingBytesIn += bytesIn;
            turbo.pendingBytesOut += bytesOut;

            Parcel data = Parcel.obtain();

            data.writeLong(turbo.pendingBytesIn);
            data.writeLong(turbo.pendingBytesOut);

            if (turbo.transactRemote(3, data)) {
                turbo.pendingBytesIn = 0;
                turbo.pendingBytesOut = 0;
            }

            data.recycle();
        }
    }

    @MethodAnnotationOne
    private static void siteStatsCallback(String host, long bytesIn, long bytesOut) {
        if (instance != null) {
            TurboService turbo = instance;
            Parcel data = Parcel.obtain();

            // Per-host counts go out as code 8 without accumulating, so they are lost when no
            // remote is set or the transaction fails.
            data.writeString(host);
            data.writeLong(bytesIn);
            data.writeLong(bytesOut);

            turbo.transactRemote(8, data);
            data.recycle();
        }
    }

    @MethodAnnotationOne
    private static void siteAccelerateCallback(String host) {
        if (instance != null) {
            TurboService turbo = instance;
            Parcel data = Parcel.obtain();

            // The host is sent as code 9 and the result is ignored.
            data.writeString(host);
            turbo.transactRemote(9, data);
            data.recycle();
        }
    }

    @MethodAnnotationOne
    private static void probeCallback(String host) {
        if (instance != null) {
            TurboService turbo = instance;
            Parcel data = Parcel.obtain();

            // The host is sent as code 7 and the result is ignored.
            data.writeString(host);
            turbo.transactRemote(7, data);
            data.recycle();
        }
    }

    @MethodAnnotationOne
    private static String networkProxyInfoCallback() {
        // Returns "host:port" for the default proxy from CookieHelper, or null when there is no
        // instance or no proxy.
        String result = null;

        if (instance != null) {
            HttpHost proxy = CookieHelper.getDefaultProxyHost(instance);

            if (proxy != null) {
                result = proxy.getHostName() + ":" + proxy.getPort();
            }
        }

        return result;
    }
}
