/*
 * Holds the listener registrations for one NetworkMonitor. Each is wrapped in a
 * NetworkListenerTask whose handler delivers callbacks on the thread that called addListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class NetworkListeners {
  final NetworkMonitor monitor;
  private final List entries;

  private NetworkListeners(NetworkMonitor networkmonitor) {
    this.monitor = networkmonitor;
    entries = new ArrayList();
  }

  public final synchronized void fireAll() {
    Iterator iterator = entries.iterator();
    do {
      if (!iterator.hasNext())
        break;
      NetworkListenerTask networklistenertask = (NetworkListenerTask) iterator.next();
      // Cancelling first means several changes that arrive before the handler runs collapse into
      // one callback per listener, and that callback sees the latest state.
      networklistenertask.cancel();
      networklistenertask.handler.post(networklistenertask.runnable);
    } while (true);
  }

  public final synchronized void addListener(NetworkChangeListener networkchangelistener) {
    entries.add(new NetworkListenerTask(monitor, networkchangelistener));
  }

  public final synchronized boolean removeListener(NetworkChangeListener networkchangelistener) {
    boolean flag = false;
    for (int i = 0; i < entries.size(); i++) {
      NetworkListenerTask networklistenertask = (NetworkListenerTask) entries.get(i);
      // Listeners are matched by reference, and only the first matching registration is removed,
      // so a listener added twice stays registered once.
      if (networklistenertask.listener != networkchangelistener)
        continue;
      networklistenertask.cancel();
      entries.remove(i);
      flag = true;
      break;
    }

    return flag;
  }

  NetworkListeners(NetworkMonitor networkmonitor, byte byte0) {
    this(networkmonitor);
  }
}
