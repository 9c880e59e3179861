/*
 * Reads the JSON reply to a timestamp request and stores its "timestamp" integer in
 * FeedbackUtils.lastRepliedTimestamp. It passes the value to onTimestamp only when the value is
 * positive.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LastRepliedTimestampCallback extends JsonHttpResponseHandler {
    public abstract void onTimestamp(int i);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject jSONObject) {
        // A missing or non-integer key throws before the assignment, so the field keeps its old
        // value and no callback runs. Zero or negative values are stored but not reported.
        try {
            FeedbackUtils.lastRepliedTimestamp = jSONObject.getInt("timestamp");
            if (FeedbackUtils.lastRepliedTimestamp > 0) {
                int i = FeedbackUtils.lastRepliedTimestamp;
                onTimestamp(i);
            }
        } catch (JSONException e) {
        }
    }
}
