/*
 * Turns HTTP events for a PassportApi request into calls on its callback, keeping the status from
 * onStatus to report with the body. A body that is not valid JSON is reported as status -1 with
 * null content, and onError passes its status with null content.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseHandler implements HttpResponseListener {
    final PassportApi owner;
    private int statusCode;

    private JsonResponseHandler(PassportApi service) {
        owner = service;
    }

    JsonResponseHandler(PassportApi service, byte unused) {
        this(service);
    }

    @Override
    public final void onData(byte[] data, int offset, int length) {
        try {
            String jsonString = new String(data, offset, length);
            JSONObject json = new JSONObject(jsonString);
            // A status_code in the body overrides the HTTP status; without one the stored status
            // is kept, 0 if onStatus never ran.
            statusCode = json.optInt("status_code", statusCode);
            owner.callback.onResponse(statusCode, json);
        } catch (JSONException e) {
            owner.callback.onResponse(-1, null);
        }
    }

    @Override
    public final void onStatus(int status, String statusMessage) {
        statusCode = status;
    }

    @Override
    public final void onError(int status, String statusMessage) {
        owner.callback.onResponse(status, null);
    }
}
