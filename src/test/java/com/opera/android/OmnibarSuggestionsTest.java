/*
 * Drives the address bar of a real main screen: suggestions while typing, the empty field's search
 * history and pushed hot words, the engine menu, and voice input. start() builds the screen and
 * saves the engine list and the omnibar's engine. destroyScreen restores both, because
 * SearchEngineManager is a singleton shared by every test in the sandbox. Suggestion rows are
 * rebuilt from the latest popup's adapter, and texts() flattens a view tree into "|text|" pieces
 * so a row can be found by its exact text. Server classes from the test code answer the network
 * requests for suggestions and pushed content.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.BrowserApi;
import unnamed.ContentSyncTask;
import unnamed.ContentType;
import unnamed.PushedContentManager;
import unnamed.SearchEngineManager;
import unnamed.SearchProvider;
import unnamed.SearchScope;
import unnamed.StubPushedContentServer;
import unnamed.StubSuggestionServer;
import unnamed.SuggestionAdapter;

/** The address bar's suggestions while typing, its search history, and its engine menu. */
@RunWith(RobolectricTestRunner.class)
public class OmnibarSuggestionsTest {
    /** Pushed engines: the first asks the suggestion stand-in. */
    private static final String ENGINES = "<SearchEngines>"
            + "<SearchEngine id=\"one\" name=\"1\" url=\"http://search.baidu.example/s?wd=%s\" suggest=\"http://suggest.search.example/su?wd=#{query}\"/>"
            + "<SearchEngine id=\"two\" name=\"2\" url=\"http://two.example/?q=%s\"/>"
            + "<SearchEngine id=\"three\" name=\"3\" url=\"http://three.example/?q=%s\"/>"
            + "<SearchEngine id=\"four\" name=\"4\" url=\"http://four.example/?q=%s\"/></SearchEngines>";
    private ActivityController<OperaMainActivity> screen;
    private OperaMainActivity activity;
    private List<SearchProvider> engines;
    private SearchProvider omniBarEngine;

    @Before
    public void start() {
        screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));
        activity = screen.get();
        // A copy, because validate() in some tests changes the manager's own list.
        engines = new ArrayList<SearchProvider>(SearchEngineManager.getInstance().engines);
        omniBarEngine = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine();
    }

    @After
    public void destroyScreen() {
        screen.pause().stop().destroy();
        SearchEngineManager manager = SearchEngineManager.getInstance();
        // The list is restored in place, then the saved engine is selected again for both the
        // omnibar and the search-view scopes.
        manager.engines.clear();
        manager.engines.addAll(engines);
        manager.setSelectedEngine(omniBarEngine, SearchScope.OMNI_BAR);
        manager.setSelectedEngine(omniBarEngine, SearchScope.SEARCH_VIEW);
    }

    private TextView edit(String text) {
        TextView field = MainScreenTest.tapAddress(activity);
        field.setText(text);
        // Runs the text-change work already due without moving the clock, so the popup reflects
        // the new text.
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    private void search(String words) {
        TextView field = edit(words);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the suggestion popup shows, each as its view. */
    private static List<View> rows() {
        // The latest popup window in the application must be the suggestion popup, and it must be
        // showing.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.suggestion_list);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new view for every position, including rows
            // not laid out on screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static View rowShowing(String text) {
        for (View row : rows()) {
            // Matching "|text|" requires a single TextView whose whole text equals text; a
            // substring of a longer text does not match.
            if (texts(row).contains("|" + text + "|")) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(rows()));
    }

    private static String texts(List<View> rows) {
        String texts = "";
        for (View row : rows) {
            texts += texts(row);
        }
        return texts;
    }

    private static String texts(View view) {
        // Pre-order: a view's own text comes first, then its children's texts, depth first.
        String texts = view instanceof TextView ? "|" + ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    private String loaded() {
        return shadowOf(MainScreenTest.currentWebView(activity)).getLastLoadedUrl();
    }

    @Test
    public void typedLettersSuggestVisitedPagesAndATapLoadsOne() throws Exception {
        // The visits as the pages' loads record them.
        BrowserApi.recordVisit("http://visited.example/a", "http://visited.example/a", "A");
        // The short sleep gives the two visits different times.
        Thread.sleep(5);
        BrowserApi.recordVisit("http://visited.example/b", "http://visited.example/b", "B");
        edit("vis");
        // Both visits match "vis"; B must be shown and A's row is the one tapped.
        rowShowing("http://visited.example/b");
        rowShowing("http://visited.example/a").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://visited.example/a", loaded());
    }

    @Test
    public void theEmptyFieldShowsEarlierSearchesUntilTheyAreCleared() {
        search("red apples");
        // An empty field shows the earlier searches, with "red apples" among them.
        edit("");
        rowShowing("red apples").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped term is searched again, with the space encoded as '+'.
        assertTrue(loaded().contains("red+apples"));
        edit("");
        View clear = rowShowing(activity.getString(R.string.clear_search_history));
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing empties the stored search terms, and the popup no longer lists the term.
        assertEquals(0, BrowserApi.getSearchTermIds().length);
        assertFalse(texts(rows()).contains("|red apples|"));
    }

    @Test
    public void networkSuggestionsComeFromTheEnginesSuggestionServer() throws Exception {
        StubSuggestionServer server = new StubSuggestionServer();
        try {
            // validate() takes in the engines XML; idling lets its main-thread work finish before
            // an engine is picked.
            SearchEngineManager.getInstance().validate(ENGINES.getBytes(StandardCharsets.UTF_8));
            shadowOf(Looper.getMainLooper()).idle();
            // Engine one is the only engine with a suggest URL, so typing now asks the suggestion
            // server.
            SearchEngineManager.getInstance().setSelectedEngine((SearchProvider) SearchEngineManager.getInstance().engines.get(0), SearchScope.OMNI_BAR);
            // Each request goes once the typing pauses; its answer comes back on the main thread.
            for (String typed : new String[] {"red apples", "red"}) {
                edit(typed);
                // Up to 50 tries, each giving 600 ms of looper time for the typing pause and 100
                // ms of real time for the server, until a row shows the typed text.
                for (int i = 0; i < 50 && !texts(rows()).contains("|" + typed + "|"); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                    Thread.sleep(100);
                }
            }
            // The answer to "red" holds the words asked for before.
            rowShowing("red");
            rowShowing("red apples").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tapped suggestion is searched with engine one: %s is replaced by the encoded
            // words.
            assertEquals("http://search.baidu.example/s?wd=red+apples", loaded());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushedHotWordsShowOnTheEmptyFieldAndATapOpensOne() throws Exception {
        // The item names the omnibar engine by its title, so its words are shown with that engine.
        View row = pushedHotWordsRow("<HotWordItem searchEngineID=\"" + omniBarEngine.getTitle()
                + "\"><HotWord label=\"Comets\" url=\"http://example.com/comets\"/></HotWordItem>", "Sat, 12 Dec 2026 10:00:00 GMT");
        // The first child of the row's container holds one view for each hot word.
        ViewGroup words = (ViewGroup) ((ViewGroup) row.findViewById(R.id.container)).getChildAt(0);
        assertEquals("Comets", ((TextView) words.getChildAt(0)).getText().toString());
        words.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/comets", loaded());
    }

    @Test
    public void pushedHotWordsShowEvenAfterAnItemNamingNoEngine() throws Exception {
        View row = pushedHotWordsRow("<HotWordItem><HotWord label=\"Moons\" url=\"http://example.com/moons\"/></HotWordItem>"
                + "<HotWordItem searchEngineID=\"" + omniBarEngine.getTitle() + "\"><HotWord label=\"Tides\" "
                + "url=\"http://example.com/tides\"/></HotWordItem>", "Sun, 13 Dec 2026 10:00:00 GMT");
        // The container's first child shows only "Tides": the item naming no engine adds no word
        // and does not stop the next item.
        assertEquals("|Tides|", texts(((ViewGroup) row.findViewById(R.id.container)).getChildAt(0)));
    }

    /** Serves these hot-word items as of the date and syncs them; returns the empty field's first row, measured. */
    private View pushedHotWordsRow(String items, String date) throws Exception {
        StubPushedContentServer server = StubPushedContentServer.start();
        try {
            // The hot-word XML is served at the config path with the given date.
            server.put("/SearchHotWords/config.xml", ("<SearchHotWords>" + items + "</SearchHotWords>").getBytes(StandardCharsets.UTF_8), date);
            // The sync runs on the test thread, so the server can be stopped as soon as it
            // returns.
            new ContentSyncTask(PushedContentManager.instance, ContentType.SEARCH_HOT_WORDS).run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
        edit("");
        View row = rows().get(0);
        // Measured at exactly 480 px wide with the height unspecified, so the row's word children
        // are measured before the caller reads them.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row;
    }

    @Test
    public void aRecentEngineIconSwitchesTheEngineAndTheHintNamesIt() {
        SearchEngineManager.getInstance().validate(ENGINES.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        View icon = activity.findViewById(R.id.search_engine_history_1);
        // The first recent-engine icon carries its SearchProvider as its tag.
        SearchProvider picked = (SearchProvider) icon.getTag();
        assertTrue(activity.findViewById(R.id.search_engine_button).isClickable());
        // The engine button opens the engine menu before the icon is tapped.
        activity.findViewById(R.id.search_engine_button).performClick();
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine());
        // The hint is the address_bar string filled in with the picked engine's title.
        assertEquals(activity.getString(R.string.address_bar, picked.getTitle()),
                ((TextView) activity.findViewById(R.id.url_field)).getHint().toString());
    }

    /** Taps the voice view, checks the recognizer was started for its result and hands it the words. */
    private void speak(int voiceView, String words) {
        View voice = activity.findViewById(voiceView);
        assertTrue(voice.isShown());
        voice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must have started an activity for its result, with the speech-recognition
        // action.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // RESULT_OK with the words as the EXTRA_RESULTS list is handed back, as a recognizer
        // returns it.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVoiceButtonsStartTheRecognizerAndItsWordsAreSearchedOrOpened() {
        // A recognizer on the device; the start page's voice view shows only when one is there as the screen is built.
        ComponentName recognizer = new ComponentName("example.voice", "example.voice.Recognize");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter also needs the default category, so that an implicit request for recognition
        // resolves to this activity.
        packages.addIntentFilterForActivity(recognizer, filter);
        // The screen is built again so that its start-page voice view is created with the
        // recognizer present.
        screen.pause().stop().destroy();
        activity = (screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        speak(R.id.action_bar_start_page_voice_search_button, "sea otters");
        // Spoken words are searched with the omnibar engine's query URL.
        assertEquals(omniBarEngine.getQueryUrl("sea otters", true), loaded());
        // The page reports its start, and the address bar shows in place of the start page's.
        android.webkit.WebView page = MainScreenTest.currentWebView(activity);
        // Reporting the page start makes the address bar's own voice view show in place of the
        // start page's.
        shadowOf(page).getWebViewClient().onPageStarted(page, loaded(), null);
        shadowOf(Looper.getMainLooper()).idle();
        speak(R.id.voice_search_button, "http://voice.example/otters");
        // Spoken words that form a URL are loaded as they are, not searched.
        assertEquals("http://voice.example/otters", loaded());
    }
}
