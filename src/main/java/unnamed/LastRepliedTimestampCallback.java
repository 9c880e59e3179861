package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LastRepliedTimestampCallback extends JsonResponseHandler {
    public abstract void onTimestamp(int i);

    @Override
    public final void onJsonResponse(JSONObject jSONObject) {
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
