package unnamed;

/** Adds one SDK event on the work thread. */
final class EventTask implements Runnable {
  private final String name;
  private final Object value;

  EventTask(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public final void run() {
    // Without a statistics manager the event is dropped, not queued.
    if (StatisticsSdk.statisticsManager != null) {
      StatisticsSdk.statisticsManager.statsPinger.addEvent(name, value);
    }
  }
}
