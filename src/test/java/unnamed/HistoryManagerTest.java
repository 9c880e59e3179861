/*
 * Records visits through BrowserApi and reads the history back by id. A visit must appear in the
 * history and be offered by UrlHistoryProvider for a typed prefix. Two visits differing only in
 * host case and a trailing slash merge into one entry with a count of 2 and the later title. A
 * javascript: URL is not recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {
    @Before
    public void setUp() {
        // Pages loaded by earlier tests in this sandbox are in the history.
        BrowserApi.clearHistory();
    }

    @Test
    public void visitedPageIsListedAndSuggestedWhenTyping() {
        HistoryManager.getInstance();
        BrowserApi.recordVisit("http://www.example.com/news", "http://www.example.com/news", "News");

        int[] ids = BrowserApi.getHistoryIds();
        assertEquals("http://www.example.com/news", BrowserApi.getHistoryUrl(ids[0]));
        List suggestions = new UrlHistoryProvider().getSuggestions("www.exa");
        assertEquals(1, suggestions.size());
        assertEquals("http://www.example.com/news", ((Suggestion) suggestions.get(0)).getUrl());
    }

    @Test
    public void revisitKeepsOneEntryAndCountsTheVisit() {
        BrowserApi.recordVisit("http://example.com/", "http://EXAMPLE.com/", "A");
        // Differs from the first visit only by the missing trailing slash and the host's case, yet
        // it updates the same entry.
        BrowserApi.recordVisit("http://example.com", "http://example.com", "B");
        int[] ids = BrowserApi.getHistoryIds();
        assertEquals(1, ids.length);
        assertEquals(2, BrowserApi.getVisitCount(ids[0]));
        assertEquals("B", BrowserApi.getHistoryTitle(ids[0]));
    }

    @Test
    public void pagesOtherThanWebAddressesAreNotRecorded() {
        BrowserApi.recordVisit("javascript:void(0)", "javascript:void(0)", "x");
        assertTrue(BrowserApi.getHistoryIds().length == 0);
    }
}
