/*
 * Receives the HTTP result of a ping. A 200 status passes the body to the host and ends the ping
 * as a success. Any other status reports failure so the host schedules a retry, and the ping is
 * ended as a failure only once the retry count copied at send time reaches 2.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class PingResponseHandler extends AsyncHttpResponseHandler {
    final PingStats reporter;

    PingResponseHandler(PingStats reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        GiftPingHost host = reporter.host;
        String text = data != null ? new String(data) : "";

        if (statusCode == HttpStatus.SC_OK) {
            host.parseResponse(text);
            reporter.onPingFinished(true);
        } else {
            host.onPingFailed();
            // Until then stats.pinging stays true, holding off threshold checks while retries run.
            if (reporter.retryCount >= 2) {
                reporter.onPingFinished(false);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable tr) {
        GiftPingHost host = reporter.host;

        // A failure callback that still carries 200 is counted as a finished ping, which resets
        // the counters.
        if (statusCode == HttpStatus.SC_OK) {
            host.parseResponse(null);
            reporter.onPingFinished(true);
        } else {
            host.onPingFailed();
            if (reporter.retryCount >= 2) {
                reporter.onPingFinished(false);
            }
        }
    }
}
