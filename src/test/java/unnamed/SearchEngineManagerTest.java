/*
 * Checks search engine choice. One test covers query URLs built from the selected engine's
 * template. The others follow the path from the address bar to the engine menu, its history icons,
 * its toggle button and the "more" panel, each of which changes the omni bar engine. The manager
 * is a singleton shared by every test, so tapAddressThenMore snapshots its engine list and omni
 * bar engine and restores them in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineManagerTest {
    @Test
    public void searchUsesTheSelectedEnginesTemplate() {
        SearchEngineManager manager = SearchEngineManager.getInstance();
        // With the default engine, the space in the query is encoded as a plus in the word
        // parameter.
        assertEquals("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=a+b&bd_page_type=1",
                SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getQueryUrl("a b", false));

        SearchEngine other = new SearchEngine(manager, "other", "Other",
                "http://search.example/?q=%s", null, new HashMap(), true, false, SearchScope.ALL);
        // The new engine is added to the manager's list before it is selected for the omni bar.
        manager.engines.add(other);
        manager.setSelectedEngine(other, SearchScope.OMNI_BAR);
        // The query is percent-encoded as its UTF-8 bytes before it goes into the %s slot.
        assertEquals("http://search.example/?q=%E4%BD%A0",
                SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getQueryUrl("\u4f60", false));
    }

    /**
     * On a new main screen, pushes engines (none keeps the default alone), taps the address, which
     * shows the engine menu, runs between, then taps "more" and picks an engine in the panel it opens.
     */
    private static void tapAddressThenMore(String pushedEngines, java.util.function.Consumer<OperaMainActivity> between) {
        SearchEngineManager manager = SearchEngineManager.getInstance();
        // A copy taken before the test changes anything, so finally can put the list back.
        List<SearchProvider> engines = new ArrayList<SearchProvider>(manager.engines);
        SearchProvider omniBarEngine = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine();
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            OperaMainActivity activity = screen.get();
            if (pushedEngines != null) {
                // Pushed engine XML goes through the same validate path a sync uses; the idle lets
                // the manager's posted updates run.
                manager.validate(pushedEngines.getBytes(StandardCharsets.UTF_8));
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.actionBar.findViewById(R.id.start_page_url_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View menu = activity.findViewById(R.id.search_engine_menu);
            // Tapping the address bar must bring up the engine menu.
            assertTrue(menu.isShown());
            between.accept(activity);
            assertTrue(menu.isShown());
            menu.findViewById(R.id.more_search_engines).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            // A choice there, other than the current engine where there is one, becomes the engine.
            GridView grid = panel.getContentView().findViewById(R.id.grid);
            // If the first engine in the panel is already selected, picking it would change
            // nothing. In that case the second is taken, if there is one. With only the default
            // engine, index 0 is used anyway.
            boolean firstIsCurrent = grid.getAdapter().getItem(0) == SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine();
            View choice = grid.getAdapter().getView(firstIsCurrent && grid.getAdapter().getCount() > 1 ? 1 : 0, null, grid).findViewById(R.id.logo);
            choice.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choice.getTag(), SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine());
            // A pick closes both the panel and the menu.
            assertFalse(panel.isShowing() || menu.isShown());
        } finally {
            screen.pause().stop().destroy();
            manager.engines.clear();
            manager.engines.addAll(engines);
            // The original engine is restored in both scopes.
            manager.setSelectedEngine(omniBarEngine, SearchScope.OMNI_BAR);
            manager.setSelectedEngine(omniBarEngine, SearchScope.SEARCH_VIEW);
        }
    }

    @Test
    public void theAddressShowsTheEngineMenuWhoseIconButtonAndPanelChangeTheEngine() {
        tapAddressThenMore("<SearchEngines><SearchEngine id=\"one\" name=\"1\" url=\"http://one.search.test/?q=%s\"/>"
                + "<SearchEngine id=\"two\" name=\"2\" url=\"http://two.search.test/?q=%s\"/>"
                + "<SearchEngine id=\"three\" name=\"3\" url=\"http://three.search.test/?q=%s\"/>"
                + "<SearchEngine id=\"four\" name=\"4\" url=\"http://four.search.test/?q=%s\"/></SearchEngines>", activity -> {
            View menu = activity.findViewById(R.id.search_engine_menu);
            // Each history icon is tagged with its engine, so the tag shows which engine a click
            // should select.
            View icon = menu.findViewById(R.id.search_engine_history_2);
            Object picked = icon.getTag();
            icon.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(picked, SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine());
            assertFalse(menu.isShown());
            // The engine button opens the menu again, closes it and opens it.
            for (int i = 0; i < 3; i++) {
                activity.findViewById(R.id.search_engine_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The menu was closed by the pick, so the clicks give open, closed and open, which
                // is i != 1 for i = 0, 1 and 2.
                assertEquals(i != 1, menu.isShown());
            }
        });
    }

    @Test
    public void withTheDefaultEngineAloneTheAddressStillLeadsToTheEnginePanel() {
        tapAddressThenMore(null, activity -> { });
    }
}
