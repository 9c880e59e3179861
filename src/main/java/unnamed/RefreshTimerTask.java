/*
 * Timer task that posts a run of the main ping list, with sending enabled, onto the scheduler's
 * handler.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
  final PingScheduler manager;

  RefreshTimerTask(PingScheduler pingscheduler) {
    manager = pingscheduler;
  }

  @Override
  public final void run() {
    manager.postPings(manager.pingers, true);
  }

}
