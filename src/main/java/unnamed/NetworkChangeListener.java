/*
 * Callback for connectivity changes, passed the monitor's latest network info, which may be null.
 */
package unnamed;

import android.net.NetworkInfo;

public interface NetworkChangeListener {
  void onNetworkChanged(NetworkInfo networkInfo);
}
