/*
 * Weekly configuration fetch. ping issues a GET only when no request is pending, the interval has
 * passed, failures are below the limit and the device is online. On success the returned JSON
 * settings are copied into preferences and the ping time is saved, so the weekly wait survives
 * restarts. On failure a retry is posted on the handler after an exponential backoff.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigPing extends BasePing {
  private Context context;
  private Handler handler;

  ConfigPing(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
    lastPingTime = this.context.getSharedPreferences("configping", 0).getLong("lastping", 0L);
  }

  @Override
  String getUrl() {
    return "https://sdk.example/config/stats/?appkey=" + DeviceInfo.getAppKey();
  }

  @Override
  long getInterval() {
    // Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
    return 604800000L;
  }

  @Override
  synchronized void onSuccess(String response) {
    SharedPreferences.Editor editor = context.getSharedPreferences("sdkConfig", 0).edit();
    try {
      JSONObject obj = new JSONObject(response);
      if (obj.has("retryTimes")) {
        editor.putInt("retryTimes", obj.getInt("retryTimes"));
      }
      if (obj.has("startupPingInterval")) {
        editor.putLong("startupPingInterval", obj.getLong("startupPingInterval"));
      }
      if (obj.has("dsPingInterval")) {
        editor.putLong("dsPingInterval", obj.getLong("dsPingInterval"));
      }
      if (obj.has("dsPingOnlyWifi")) {
        editor.putBoolean("dsPingOnlyWifi", obj.getBoolean("dsPingOnlyWifi"));
      }
      if (obj.has("statisticPingInterval")) {
        editor.putLong("statisticPingInterval", obj.getLong("statisticPingInterval"));
      }
    } catch (JSONException e) {
      new StringBuilder("saveConfigData failed: ").append(e.getMessage());
    }
    // This runs after the catch, so keys copied before a parse error are still saved; keys missing
    // from the response are left untouched.
    editor.apply();
    SharedPreferences pref = context.getSharedPreferences("configping", 0);
    SharedPreferences.Editor editor1 = pref.edit();
    // The time is recorded even when parsing failed, so a bad response still waits a full week
    // before the next fetch.
    lastPingTime = System.currentTimeMillis();
    editor1.putLong("lastping", lastPingTime);
    editor1.apply();
    super.onSuccess(response);
  }

  @Override
  synchronized void ping() {
    if (!inFlight && shouldPing() && checkConnected(context)) {
      inFlight = true;
      if (client == null) {
        ensureClient();
      }
      client.get(context, getUrl(), new ConfigCallback(this, "UTF-8"));
    }
  }

  @Override
  synchronized void onFailure() {
    super.onFailure();
    handler.postDelayed(new ConfigPingTask(this), getBackoffDelay());
  }

}
