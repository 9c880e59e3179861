/*
 * Builds a JSON body of device facts and sends it. At most one request is in flight at a time, and
 * a ping is skipped when it is not due, when there is no connection, or when CommonUtils.flag is
 * set and WiFi is off. A success stores the send time in the "dsping" preferences, which the
 * constructor reads back, so the timing carries over between runs. A failure schedules a retry
 * after the backoff delay.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device facts (dsPingInterval apart, only on WiFi when dsPingOnlyWifi is set).
 */
final class DevicePing extends BasePing {
  private final Context context;
  private final Handler handler;
  private final boolean primary;

  DevicePing(Context context, Handler handler, boolean primary) {
    this.context = context;
    this.handler = handler;
    this.primary = primary;
    lastPingTime = context.getSharedPreferences("dsping", 0).getLong("lastping", 0L);
  }

  @Override
  String getUrl() {
    return "https://sdk.example/device/?appkey=" + DeviceInfo.getAppKey();
  }

  @Override
  long getInterval() {
    return CommonUtils.elapsedTime;
  }

  @Override
  synchronized void ping() {
    // Any one of these conditions returns before the body is built or inFlight is set.
    if (inFlight || !shouldPing() || !checkConnected(context)
        || (CommonUtils.flag && !DeviceInfo.isWifiConnected(context))) {
      return;
    }
    try {
      JSONObject json = new JSONObject();
      json.put("appkey", DeviceInfo.getAppKey());
      json.put("uid", DeviceInfo.getUidOrCreate(context, true));
      json.put("os", DeviceInfo.getOsVersion());
      json.put("app_version", DeviceInfo.getAppVersion(context));
      json.put("model", DeviceInfo.getDeviceModel());
      json.put("brand", DeviceInfo.getBrand());
      json.put("manufacturer", DeviceInfo.getManufacturer());
      json.put("screen", DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context));
      // Falls back to an empty value when no first launch time is stored.
      json.put("first_launch", context.getSharedPreferences("startupping", 0).getString("firstLaunchTime", ""));
      // Extra entries are added last, so an extra with the same key as a built-in field replaces
      // it.
      for (Object key : DeviceInfo.getExtras().keySet()) {
        json.put(String.valueOf(key), DeviceInfo.getExtras().get(key));
      }
      body = json.toString();
    } catch (JSONException e) {
      // inFlight is still false here, so a later call can try again.
      return;
    }
    // Set before send so that a ping arriving while this one is pending returns early.
    inFlight = true;
    send(context);
  }

  @Override
  synchronized void onSuccess(String response) {
    lastPingTime = System.currentTimeMillis();
    context.getSharedPreferences("dsping", 0).edit().putLong("lastping", lastPingTime).apply();
    super.onSuccess(response);
  }

  @Override
  synchronized void onFailure() {
    super.onFailure();
    // A new ConfigPingTask wrapping this ping runs after getBackoffDelay.
    handler.postDelayed(new ConfigPingTask(this), getBackoffDelay());
  }
}
