/*
 * Carries one JSONObject in a final public field set at construction.
 */
package unnamed;

import org.json.JSONObject;

public class JsonHolder {
    public final JSONObject json;

    public JsonHolder(JSONObject json) {
        this.json = json;
    }
}
