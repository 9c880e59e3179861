/*
 * Pairs one listener with the monitor. When its posted runnable runs, it reads the monitor's
 * network info at that moment and passes it to the listener.
 */
package unnamed;

final class NetworkListenerTask extends DelayedTask {
  final NetworkMonitor monitor;
  final NetworkChangeListener listener;

  public NetworkListenerTask(NetworkMonitor monitor, NetworkChangeListener networkchangelistener) {
    super();
    this.monitor = monitor;
    this.listener = networkchangelistener;
  }

  @Override
  protected final void execute() {
    listener.onNetworkChanged(monitor.networkInfo);
  }
}
