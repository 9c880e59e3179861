package unnamed;

import java.util.ArrayList;

/**
 * Runs on the scheduler's handler: lets each pinger of the list ping; without needSend (a network
 * came back) failures of idle pingers are forgotten first.
 */
final class PostPingsTask implements Runnable {
  final PingScheduler scheduler;
  private final ArrayList pings;
  private final boolean needSend;

  PostPingsTask(PingScheduler scheduler, ArrayList pings, boolean needSend) {
    this.scheduler = scheduler;
    this.pings = pings;
    this.needSend = needSend;
  }

  @Override
  public final void run() {
    // Pings run in list order on one thread; an exception from one stops the rest.
    for (Object o : pings) {
      BasePing ping = (BasePing) o;
      if (!needSend) {
        // The reset comes before ping, so this round's ping already sees the cleared failures.
        ping.resetFailuresIfIdle();
      }
      ping.ping();
    }
  }
}
