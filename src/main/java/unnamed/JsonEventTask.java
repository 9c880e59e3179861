package unnamed;

import org.json.JSONObject;

/** Adds one SDK event given as JSON on the work thread. */
final class JsonEventTask implements Runnable {
  private final JSONObject event;

  JsonEventTask(JSONObject event) {
    this.event = event;
  }

  @Override
  public final void run() {
    // Before the SDK has a manager the event is dropped.
    if (StatisticsSdk.statisticsManager != null) {
      StatisticsSdk.statisticsManager.statsPinger.addJsonEvent(event);
    }
  }
}
