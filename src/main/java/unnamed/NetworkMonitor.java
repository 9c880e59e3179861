/*
 * Process-wide connectivity watcher. The singleton registers itself for connectivity broadcasts on
 * the application context. It keeps the latest active network info in a volatile field that other
 * classes read directly. On each broadcast it refreshes that field and notifies the registered
 * listeners through their handlers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkMonitor extends BroadcastReceiver {
  final NetworkListeners listeners = new NetworkListeners(this, (byte) 0);
  private final Context appContext;
  private final ConnectivityManager connectivityManager;

  volatile NetworkInfo networkInfo;
  private static NetworkMonitor instance;

  private NetworkMonitor(Context context) {
    appContext = context.getApplicationContext();
    connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The field is seeded at construction so readers get a value before the first broadcast
    // arrives; null means there is no active network.
    networkInfo = connectivityManager.getActiveNetworkInfo();
    appContext.registerReceiver(this, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
  }

  static NetworkMonitor getInstance(Context context) {
    NetworkMonitor monitor;
    if (instance == null) {
      monitor = new NetworkMonitor(context);
      instance = monitor;
    } else {
      monitor = instance;
    }
    return monitor;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    networkInfo = connectivityManager.getActiveNetworkInfo();
    new StringBuilder("onNetworkChanged ").append(networkInfo == null ? "deactivated" : networkInfo.toString());
    listeners.fireAll();
  }

  /**
   * Asks the system directly, bypassing the singleton, and returns null if the lookup throws.
   */
  static NetworkInfo queryNetworkInfo(Context context) {
    NetworkInfo networkinfo;
    try {
      networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    } catch (Exception exception) {
      networkinfo = null;
    }
    return networkinfo;
  }

}
