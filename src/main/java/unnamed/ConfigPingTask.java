/*
 * Runnable that retries a ping by calling its ping method when run.
 */
package unnamed;

final class ConfigPingTask implements Runnable {
  final BasePing owner;

  ConfigPingTask(BasePing ping) {
    this.owner = ping;
  }

  @Override
  public final void run() {
    this.owner.ping();
  }
}
