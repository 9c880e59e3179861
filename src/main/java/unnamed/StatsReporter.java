package unnamed;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records UI and Turbo stats in the stats store: the JSON array under "statistic_records_key" in
 * CommonUtils.getStatsPreferences(), read back by CommonUtils.getStatisticRecords() for sending.
 * A plain report is a counter, one record {category, key, value, count} per category, key and
 * value whose count grows by one each time. A one-time report is kept as a record of its own,
 * {category, key, value, time}. flush() hands the records to the statistics SDK.
 */
public final class StatsReporter {
    private static final String RECORDS_KEY = "statistic_records_key";

    // start times of the timed keys, by category and key
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static void report(StatsCategory category, PageType type) {
        report(category, false, type.id, null);
    }

    public static void report(StatsCategory category, PageType type, Object value) {
        report(category, false, type.id, value);
    }

    /**
     * A view id is recorded under its resource name, e.g. "tab_button".
     */
    public static void report(StatsCategory category, int viewId) {
        // An id without a resource name is recorded under its number instead.
        report(category, false, keyOf(viewId), null);
    }

    public static void report(StatsCategory category, int viewId, String value) {
        report(category, false, keyOf(viewId), value);
    }

    public static void report(StatsCategory category, String key) {
        report(category, false, key, null);
    }

    /**
     * The value is a String, a JSONObject or a Map (kept as a JSON object).
     */
    public static void report(StatsCategory category, String key, Object value) {
        report(category, false, key, value);
    }

    /**
     * A key of null (e.g. a start page type that has no name) records nothing.
     */
    public static void report(StatsCategory category, boolean oneTime, String key,
            Object value) {
        if (key == null) {
            return;
        }
        // A Map becomes a JSONObject, so it is stored as a JSON object rather than as its toString
        // text.
        Object stored = value instanceof Map ? new JSONObject((Map) value) : value;
        try {
            // Read, change and write happen under the CommonUtils lock that flush also takes, so
            // neither a concurrent report nor a flush loses the other's changes.
            synchronized (CommonUtils.class) {
                JSONArray records = CommonUtils.getStatisticRecords();
                // With no stored records yet, an empty array is started.
                if (records == null) {
                    records = new JSONArray();
                }
                // A one-time report never joins a counter; each call adds a new record.
                JSONObject record = oneTime ? null : findCounter(records, category, key, stored);
                if (record == null) {
                    record = new JSONObject();
                    record.put("category", category.name());
                    record.put("key", key);
                    record.put("value", stored);
                    if (oneTime) {
                        record.put("time", System.currentTimeMillis());
                    }
                    records.put(record);
                }
                if (!oneTime) {
                    // A new counter has no count yet, so optInt gives 0 and the first report
                    // stores 1.
                    record.put("count", record.optInt("count") + 1);
                }
                // The whole array is rewritten each time; apply writes it to disk in the
                // background.
                CommonUtils.getStatsPreferences().edit().putString(RECORDS_KEY, records.toString())
                        .apply();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Starts timing the key; reportEnd records the time spent.
     */
    public static void reportStart(StatsCategory category, String key) {
        synchronized (startTimes) {
            // Category and key are joined with a space, as in "UI search". A second start for the
            // same key replaces the first.
            startTimes.put(category.name() + " " + key, System.currentTimeMillis());
        }
    }

    /**
     * Records the duration in milliseconds as the key's value. A negative duration means the time
     * since reportStart of the same key; without one nothing is recorded.
     */
    public static void reportEnd(StatsCategory category, boolean oneTime, String key, long duration) {
        Long start;
        synchronized (startTimes) {
            // The start is removed even when a duration is given, so a later end cannot reuse it.
            start = startTimes.remove(category.name() + " " + key);
        }
        // A duration of 0 or more is used as given.
        if (duration < 0) {
            if (start == null) {
                return;
            }
            // For example, a start at 1000 ms and an end at 1750 ms records "750".
            duration = System.currentTimeMillis() - start;
        }
        // Stored as a string, so equal durations share a counter and different ones are counted
        // apart.
        report(category, oneTime, key, String.valueOf(duration));
    }

    /**
     * A switch state as a stats value: "1" for on, "0" for off.
     */
    public static String stateName(boolean state) {
        return state ? "1" : "0";
    }

    /**
     * Hands the recorded stats to the statistics SDK as its events and empties the store; the SDK
     * then sends what it has gathered.
     */
    public static void flush() {
        synchronized (CommonUtils.class) {
            JSONArray records = CommonUtils.getStatisticRecords();
            // With no stored records nothing is handed over, but the store is still removed and
            // the SDK still flushed.
            for (int i = 0; records != null && i < records.length(); i++) {
                StatisticsSdk.onJsonEvent(records.optJSONObject(i));
            }
            // Removed under the same lock as the read, so no report made in between is lost.
            CommonUtils.getStatsPreferences().edit().remove(RECORDS_KEY).apply();
        }
        // Runs outside the lock, since the records have already been handed over by then.
        StatisticsSdk.flush();
    }

    private static String keyOf(int viewId) {
        try {
            return AppContext.getAppContext().getResources().getResourceEntryName(viewId);
        } catch (Resources.NotFoundException e) {
            // e.g. a view without an id
            return String.valueOf(viewId);
        }
    }

    private static JSONObject findCounter(JSONArray records, StatsCategory category, String key,
            Object value) {
        // Values are compared as text, so the string "1" and the number 1 match, and a null value
        // matches another null.
        String valueText = String.valueOf(value);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            // Only records with a count are counters; one-time records are skipped even when key
            // and value match.
            if (record != null && record.has("count")
                    && category.name().equals(record.optString("category"))
                    && key.equals(record.optString("key"))
                    && valueText.equals(String.valueOf(record.opt("value")))) {
                // The first matching counter is the one that grows.
                return record;
            }
        }
        return null;
    }
}
