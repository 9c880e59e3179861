/*
 * Checks how StatsReporter writes the records that CommonUtils.getStatisticRecords returns as a
 * JSON array. Counted reports merge by category, key and value and carry a count. One-time reports
 * get a time and no count, and view ids are stored under their resource entry name. Map values
 * stay JSON objects, and an end without a start writes nothing. Records are read back by index in
 * the order they were written.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Before
    public void setUp() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the record at the given index; getStatisticRecords gives null when nothing is stored,
     * as the last test checks, so this cannot be used before a record exists.
     */
    private static JSONObject record(int index) throws Exception {
        return CommonUtils.getStatisticRecords().getJSONObject(index);
    }

    @Test
    public void countsEachKeyAndValuePerCategory() throws Exception {
        // Three UI reports make two records. The two "gesture" reports merge into one with count
        // 2, and "button" gets its own record with count 1.
        StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, "gesture");
        StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, "gesture");
        StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, "button");
        // Same key and value as the first record but a different category, so it becomes a third
        // record rather than raising a count; the key given as a string matches the name
        // PageType.TAB_MENU_CLOSE is stored under.
        StatsReporter.report(StatsCategory.TURBO, "TAB_MENU_CLOSE", "gesture");

        assertEquals(3, CommonUtils.getStatisticRecords().length());
        JSONObject first = record(0);
        assertEquals("UI", first.getString("category"));
        assertEquals("TAB_MENU_CLOSE", first.getString("key"));
        assertEquals("gesture", first.getString("value"));
        assertEquals(2, first.getInt("count"));
        assertEquals(1, record(1).getInt("count"));
        assertEquals("TURBO", record(2).getString("category"));
    }

    @Test
    public void oneTimeReportsAreKeptApartFromCounters() throws Exception {
        // With the flag true, each report is its own record with a time and no count, so two
        // identical one-time reports give two records. The counted report after them is a third,
        // with count 1.
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_CONTINUE_DIALOG.id, "1");
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_CONTINUE_DIALOG.id, "1");
        StatsReporter.report(StatsCategory.UI, PageType.DOWNLOAD_CONTINUE_DIALOG, "1");

        JSONArray records = CommonUtils.getStatisticRecords();
        assertEquals(3, records.length());
        assertTrue(record(0).has("time"));
        assertFalse(record(0).has("count"));
        assertEquals(1, record(2).getInt("count"));
    }

    @Test
    public void viewIdIsRecordedUnderItsNameWithSwitchState() throws Exception {
        // stateName(true) and stateName(false) are recorded as "1" and "0", and
        // android.R.id.button1 is stored under its entry name "button1".
        StatsReporter.report(StatsCategory.UI, android.R.id.button1, StatsReporter.stateName(true));
        StatsReporter.report(StatsCategory.UI, android.R.id.button1, StatsReporter.stateName(false));

        assertEquals("button1", record(0).getString("key"));
        assertEquals("1", record(0).getString("value"));
        assertEquals("0", record(1).getString("value"));
    }

    @Test
    public void mapValueIsKeptAsJsonObject() throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        values.put("< 20ms", "{}");
        // The same map reported twice merges into one record with count 2. The map is kept as a
        // nested JSON object whose string value "{}" stays a string.
        StatsReporter.report(StatsCategory.TURBO, "connect", values);
        StatsReporter.report(StatsCategory.TURBO, "connect", values);

        assertEquals(1, CommonUtils.getStatisticRecords().length());
        assertEquals("{}", record(0).getJSONObject("value").getString("< 20ms"));
        assertEquals(2, record(0).getInt("count"));
    }

    @Test
    public void endWithoutStartRecordsNothing() throws Exception {
        // With no matching reportStart, nothing is written and the store stays null.
        StatsReporter.reportEnd(StatsCategory.UI, true, PageType.SEARCH.id, -1);
        assertEquals(null, CommonUtils.getStatisticRecords());

        StatsReporter.reportStart(StatsCategory.UI, PageType.SEARCH.id);
        StatsReporter.reportEnd(StatsCategory.UI, true, PageType.SEARCH.id, -1);
        // Once a start is on record, the same end call does write a record, whose value is a
        // non-negative long.
        assertTrue(record(0).getLong("value") >= 0);
    }
}
