/*
 * Events gather in a JSON array under the object's lock. ping sends all of them in one body once
 * the base class's checks and connectivity allow, and remembers how many went out. On success only
 * those are dropped, so events added during the request wait for the next ping. The last ping time
 * is stored in preferences so it outlives restarts. On failure a retry is posted after the base
 * class's backoff delay.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK events gathered since the last ping (statisticPingInterval apart); the events are
 * dropped once the server took them.
 */
final class StatsPing extends BasePing {
  private final Context context;
  private final Handler handler;
  private final boolean primary;
  private JSONArray events = new JSONArray();
  private int sentCount;
  private boolean enabled = true;

  StatsPing(Context context, Handler handler, boolean primary) {
    this.context = context;
    this.handler = handler;
    this.primary = primary;
    // Restores the stored last ping time, which is 0 when nothing was stored.
    lastPingTime = context.getSharedPreferences("statisticping", 0).getLong("lastping", 0L);
  }

  @Override
  String getUrl() {
    return "https://sdk.example/statistic/?appkey=" + DeviceInfo.getAppKey();
  }

  @Override
  long getInterval() {
    return CommonUtils.lastCheckTime;
  }

  final synchronized void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (!enabled) {
      // Disabling also discards every event gathered so far.
      events = new JSONArray();
    }
  }

  /** Adds one event: a name with an optional value (number, string or JSON object). */
  final synchronized void addEvent(String name, Object value) {
    if (!enabled) {
      return;
    }
    try {
      JSONObject event = new JSONObject();
      event.put("name", name);
      if (value != null) {
        event.put("value", value);
      }
      // The time is when the event was added, not when it is sent.
      event.put("time", System.currentTimeMillis());
      events.put(event);
    } catch (JSONException e) {
    }
  }

  final synchronized void addJsonEvent(JSONObject event) {
    if (enabled) {
      events.put(event);
    }
  }

  @Override
  synchronized void ping() {
    // inFlight keeps a second request from starting while one is pending, and an empty array sends
    // nothing.
    if (!inFlight && enabled && events.length() > 0 && shouldPing() && checkConnected(context)) {
      try {
        JSONObject json = new JSONObject();
        json.put("appkey", DeviceInfo.getAppKey());
        json.put("uid", DeviceInfo.getUidOrCreate(context, true));
        json.put("events", events);
        body = json.toString();
      } catch (JSONException e) {
        return;
      }
      sentCount = events.length();
      inFlight = true;
      send(context);
    }
  }

  @Override
  synchronized void onSuccess(String response) {
    JSONArray rest = new JSONArray();
    // Keeps only the events appended after the send. For example, with 5 sent and 7 now held,
    // indices 5 and 6 remain.
    for (int i = sentCount; i < events.length(); i++) {
      rest.put(events.opt(i));
    }
    events = rest;
    sentCount = 0;
    lastPingTime = System.currentTimeMillis();
    context.getSharedPreferences("statisticping", 0).edit().putLong("lastping", lastPingTime).apply();
    super.onSuccess(response);
  }

  @Override
  synchronized void onFailure() {
    super.onFailure();
    handler.postDelayed(new ConfigPingTask(this), getBackoffDelay());
  }
}
