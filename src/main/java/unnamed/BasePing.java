/*
 * Base for periodic HTTP pings. Subclasses supply the URL, the minimum interval and the ping step.
 * This class keeps the per-ping state and one static client that every ping shares. A ping is due
 * when its interval has passed and its failures stay under CommonUtils.flags. send posts the body
 * as JSON, and the response handler calls onSuccess or onFailure, which clear the in-flight flag
 * and either reset or raise the failure count used for backoff.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

abstract class BasePing {
  static AsyncHttpClient client;
  protected Runnable callback;
  protected long lastPingTime;
  protected String body;
  protected long lastSentTime;
  protected boolean ready;
  protected boolean offline;
  protected boolean inFlight;
  protected int failures;

  static synchronized void ensureClient() {
    if (client == null) {
      client = new CookieSyncClient();
    }
  }

  abstract String getUrl();

  abstract long getInterval();

  abstract void ping();

  final void setCallback(Runnable callback) {
    this.callback = callback;
  }

  synchronized void onSuccess(String response) {
      failures = 0;
      inFlight = false;
  }

  synchronized void onFailure() {
      failures++;
      inFlight = false;
  }

  boolean shouldPing() {
    return System.currentTimeMillis() - this.lastPingTime >= getInterval() && this.failures < CommonUtils.flags;
  }

  final void resetFailuresIfIdle() {
    if (!this.inFlight) {
      this.failures = 0;
    }
  }

  boolean accepts(int i) {
    return false;
  }

  final long getBackoffDelay() {
    // The delay doubles with each failure: 0 failures give 1000 ms, 3 give 8000 ms.
    return (long) (1000D * Math.pow(2D, failures));
  }

  final boolean isOffline() {
    return offline;
  }

  final synchronized String getBody() {
    return body;
  }

  final synchronized boolean checkConnected(Context context) {
    offline = !DeviceInfo.isConnected(context);
    return !offline;
  }

  final void send(Context context) {
        new StringBuilder("url: ").append(getUrl()).append(" data: ").append(getBody());
        // An empty or null body counts as a success and sends no request, so the failure count is
        // reset without network traffic.
        if (TextUtils.isEmpty(getBody())) {
          onSuccess((String) null);
          return;
        }
        try {
          if (client == null) {
            ensureClient();
          }
          StringEntity stringentity = new StringEntity(getBody(), "UTF-8");
          client.post(context, getUrl(), stringentity, "application/json", new PingCallback(this, "UTF-8"));
        } catch (UnsupportedCharsetException ex) {
          onFailure();
          return;
        }
  }

}
