/*
 * Callback contract for a JSON request: its url, tag and response.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    String getUrl();

    void onResponse(int status, JSONObject content);

    String getTag();
}
