package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineManagerTest {
    @Test
    public void searchUsesTheSelectedEnginesTemplate() {
        SearchEngineManager manager = SearchEngineManager.getInstance();
        assertEquals("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=a+b&bd_page_type=1",
                SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getQueryUrl("a b", false));

        SearchEngine other = new SearchEngine(manager, "other", "Other",
                "http://search.example/?q=%s", null, new HashMap(), true, false, SearchScope.ALL);
        manager.engines.add(other);
        manager.setSelectedEngine(other, SearchScope.OMNI_BAR);
        assertEquals("http://search.example/?q=%E4%BD%A0",
                SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getQueryUrl("\u4f60", false));
    }
}
