/*
 * Response handler for the configuration GET. It passes the response text to the ping's onSuccess
 * so ConfigPing can parse it, and reports any failure to onFailure, which in ConfigPing schedules
 * a retry.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class ConfigCallback extends TextHttpResponseHandler {
  final BasePing ping;

  ConfigCallback(BasePing basePing, String string) {
    super(string);
    ping = basePing;
  }

  @Override
  public final void onSuccess(int i, Header[] headers, String s) {
    ping.onSuccess(s);
    new StringBuilder("Ping ").append(ping.getUrl()).append(" succeeded.");
  }

  @Override
  public final void onFailure(int i, Header[] headers, String s, Throwable throwable) {
    ping.onFailure();
    new StringBuilder("Ping ").append(ping.getUrl()).append(" failed, status code: ").append(i).append(", excetption: ");
  }

}
