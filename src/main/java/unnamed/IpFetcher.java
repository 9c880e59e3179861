/*
 * Holds the last fetched IP and a running flag behind the class lock. start sets the flag and
 * launches IpFetchTask on a minimum-priority thread, and the main-thread handler later clears the
 * flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class IpFetcher {
    private static boolean running = false;
    private static String ip = "";
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void setRunning(boolean running) {
        IpFetcher.running = running;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    static synchronized void setIp(String ip) {
        IpFetcher.ip = ip;
    }

    public static synchronized String getIp() {
        return ip;
    }

    public static synchronized void clearIp() {
        ip = "";
    }

    /**
     * Does not consult isRunning, so a second call starts a second concurrent lookup.
     */
    public static void start() {
        setRunning(true);
        Thread thread = new Thread(new IpFetchTask());
        thread.setPriority(1);
        thread.start();
    }
}
