/*
 * Checks the two suggestion-response parsers. The array parser reads a callback-wrapped response
 * and gives an empty list on malformed input. The object parser reads the s array of a
 * script-style object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArrayStringParserTest {
    @Test
    public void suggestionsOfAnArrayResponseLeaveOutTheQuery() {
        // A JSONP-style wrapper around [query, [suggestions]]; the echoed query is not a suggestion.
        assertEquals(Arrays.asList("news today", "newsletter"), new ArrayStringParser()
                .getSuggestions("cb([\"news\",[\"news today\",\"news\",\"newsletter\"]])"));
    }

    @Test
    public void malformedArrayGivesNoSuggestions() {
        // Truncated input gives an empty list rather than an exception.
        assertTrue(new ArrayStringParser().getSuggestions("[\"news\",[\"a\",").isEmpty());
    }

    @Test
    public void objectResponseReadsTheSArray() {
        // The keys are unquoted, so this is not strict JSON. Suggestions come back in the order of
        // the s array.
        assertEquals(Arrays.asList("weather", "weather map"), new ObjectStringParser()
                .getSuggestions("window.bdsug.sug({q:\"wea\",p:false,s:[\"weather\",\"weather map\"]});"));
    }
}
