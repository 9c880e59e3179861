/*
 * Tracks usage for the gift ping: page views and traffic since the last ping, loaded from
 * UserProfile and compared against thresholds set by GiftManager. When either is exceeded, it asks
 * the host to schedule a ping. GiftManager reads the counters to build the request body and calls
 * buildSignature to sign it. onPingFinished resets the counters after a success or moves the
 * baselines after a final failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PingStats {
    /**
     * Set by GiftManager.syncPingStats; checkThreshold and the response handler call back through
     * it.
     */
    GiftPingHost host;
    boolean reactionOn;
    long turboUsage;
    long turboSaved;
    int pageViews;
    int retryCount;
    int pagesThreshold; // if more than this value, ping action will be performed
    int bytesThreshold; // if more than this value, ping action will be performed
    /**
     * Baselines for the threshold check, moved by resetCounters and onPingFinished.
     */
    private int lastPageViews;
    private int lastTurboUsage;
    private String pendingSignature;
    /**
     * True from sending until onPingFinished; checkThreshold does nothing meanwhile.
     */
    boolean pinging;

    PingStats() {
        ProfileValue reaction = (ProfileValue) UserProfile.getInstance().store.values.get("reaction");
        reactionOn = (reaction != null) && reaction.asBoolean();
        turboUsage = UserProfile.getInstance().getLong("turbo_usage");
        turboSaved = UserProfile.getInstance().getLong("turbo_saved");
        pageViews = UserProfile.getInstance().getInt("pv");
        HistoryStore.getInstance().addListener(new PageViewListener(this));
    }

    /**
     * On failure the counters are kept for the next ping, but the baselines move to the current
     * values, so another threshold ping needs a further full threshold of use.
     */
    void onPingFinished(boolean success) {
        pendingSignature = null;
        pinging = false;
        if (success) {
            resetCounters();
        } else {
            lastTurboUsage = (int) turboUsage;
            lastPageViews = pageViews;
        }
    }

    /**
     * Transform JSONObject to readable java object map
     *
     * @param object JSON block to parse
     * @return Map<String, String> after parsed
     * @throws JSONException Any path or value error will throw exception
     */
    private Map flattenJson(JSONObject object) throws JSONException {
        // Nested objects are merged into one flat map keyed by the inner key alone; for example
        // {"user_exp":{"turbo_usage":5}} yields turbo_usage = "5", and a clashing key keeps
        // whichever value is put last.
        Map map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                map.putAll(flattenJson((JSONObject) value));
            } else {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    /**
     * Build request signature. Nested objects are flattened, the keys are sorted and joined as
     * "(key)[value]\n" lines, and the current milliseconds since epoch are appended to form the
     * signing base. The signature is the timestamp followed by the first 8 and the last 8
     * characters of the MD5 digest of the signing base, in upper case.
     *
     * @param object Any data block that will be sent to server in POST. It should not be empty
     * @return NULL if the object is empty or the digest fails, the signature otherwise
     * @throws JSONException Any error on parse JSON will throw exception
     */
    final String buildSignature(JSONObject object) throws JSONException {
        String signature = null;
        if (object.length() > 0) {
            Map keyValues = flattenJson(object);
            List keys = new ArrayList(keyValues.keySet());
            // Sorting makes the base independent of JSON key order, e.g.
            // "(reaction)[false]\n(turbo_usage)[0]\n" and so on.
            Collections.sort(keys);
            String signBase = "";
            for (String key: (List<String>) keys) {
                signBase += "(" + key + ")[" + String.valueOf(keyValues.get(key)) + "]\n";
            }
            // The same timestamp goes into the digest and onto the front of the signature.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String digest = CommonUtils.hashString(signBase + timestamp, "MD5");
            if (digest != null) {
                signature = timestamp + digest.substring(0, 8) + digest.substring(digest.length() - 8, digest.length());
            }
        }
        if (signature != null) {
            // Only the hex letters change, since the timestamp is all digits.
            signature = signature.toUpperCase(Locale.US);
        }
        return signature;
    }

    /**
     * Asks the host to ping when the page views or the traffic since the last ping exceed
     * their thresholds.
     */
    final void checkThreshold() {
        if (!pinging && reactionOn) {
            // Both comparisons are strict, and a threshold of 0 or -1 disables its check; e.g.
            // with pagesThreshold 5 and lastPageViews 10, the ping is requested at page view 16.
            boolean exceedPageThreshold = pagesThreshold > 0 && pageViews - lastPageViews > pagesThreshold;
            boolean exceedTrafficThreshold = bytesThreshold > 0 && turboUsage - lastTurboUsage > bytesThreshold;
            if (exceedPageThreshold || exceedTrafficThreshold) {
                // onPingReset schedules the ping after a delay rather than sending it now.
                host.onPingReset();
            }
        }
    }

    /**
     * Page views stay cumulative with the baseline moved up to them, while traffic is zeroed both
     * in memory and in UserProfile.
     */
    final void resetCounters() {
        lastPageViews = pageViews;
        lastTurboUsage = 0;
        turboSaved = 0;
        turboUsage = 0;
        UserProfile.getInstance().put("turbo_usage", 0L);
        UserProfile.getInstance().put("turbo_saved", 0L);
    }
}
