package unnamed;

/** Sends what the SDK has gathered now: the pings of both lists. */
final class FlushTask implements Runnable {
  @Override
  public final void run() {
    PingScheduler scheduler = StatisticsSdk.statisticsManager;
    if (scheduler != null) {
      // Legacy pingers are sent before the current ones; nothing is sent without a manager.
      new PostPingsTask(scheduler, scheduler.legacyPingers, true).run();
      new PostPingsTask(scheduler, scheduler.pingers, true).run();
    }
  }
}
