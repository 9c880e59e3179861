/*
 * Response handler for posted pings. Success calls the ping's onSuccess with null, discarding the
 * response text, and failure calls onFailure, so the ping learns only whether the request worked.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class PingCallback extends TextHttpResponseHandler {
  final BasePing ping;

  PingCallback(BasePing baseping, String s) {
    super(s);
    ping = baseping;
  }

  @Override
  public final void onSuccess(int i, Header[] headers, String s) {
        ping.onSuccess((String) null);
        new StringBuilder("Ping ").append(ping.getUrl()).append(" succeeded.");
  }

  @Override
  public final void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        ping.onFailure();
        new StringBuilder("Ping ").append(ping.getUrl()).append(" failed, status code: ").append(i).append(", excetption: ");
  }
}
