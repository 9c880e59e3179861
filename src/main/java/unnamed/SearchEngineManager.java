/*
 * Keeps the app-wide list of search engines and the engine selected for each search scope, and
 * persists the selections and a short omni bar history in settings. Engines come from an XML
 * config, read from disk at construction or handed in through validate when new content arrives.
 * parseEngines parses on the calling thread and posts an ApplyEnginesTask, or a ReloadDefaultsTask
 * on failure, to the UI thread. The engine list, the selections and the history are shared state
 * that setSelectedEngine and updateOmniBarHistory keep in step, and listeners and an event bus
 * hear of each change.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SearchEngineManager implements ContentValidator {
	static final String SELECTED_ENGINE_OMNI_BAR_KEY = "oupeng_search_engine_selected_id";
	static final String SELECTED_ENGINE_SEARCH_VIEW_KEY = "search_view_search_engine_selected_id";
	private static final String SELECTED_ENGINE_OMNI_BAR_HISTORY_KEY = "oupeng_omnibar_active_search_engine_history_id";

	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shared suggestion override set by ApplyEnginesTask; when both fields are set,
	 * fetchSuggestions on any engine uses them instead of its own.
	 */
	static String selectedEngineId = null;
	static SuggestionProvider selectedProvider = null;

	public final List listeners = new ArrayList();
	public final List engines;
	/**
	 * Other engines offered beside the omni bar selection; setSelectedEngine puts the previous
	 * selection at the front.
	 */
	public final List omniBarHistory = new LinkedList();
	/**
	 * Current selection per scope; a scope with no entry resolves through findOrCreateEngine.
	 */
	private final Map selectedEngines = new EnumMap(SearchScope.class);
	private final Map settingKeys = new EnumMap(SearchScope.class);
	private boolean loadedFromFile;
	private static SearchEngineManager instance;

	private SearchEngineManager(Context appContext) {
		// engines pushed to older versions are dropped after an upgrade
		if (SettingsManager.getInstance().isFirstRunAfterUpgrade(appContext) && SettingsManager.getInstance().storedVersionCode < 46) {
			PushedContentManager contentManager = PushedContentManager.instance;
			contentManager.getConfigFile(ContentType.SEARCH_ENGINES).delete();
			contentManager.installPreinstalled(ContentType.SEARCH_ENGINES);
		}

		// A default engine for all scopes is added first, so lookups have an engine before a
		// parsed list replaces it on the UI thread.
		engines = new LinkedList();
		settingKeys.put(SearchScope.OMNI_BAR, SELECTED_ENGINE_OMNI_BAR_KEY);
		settingKeys.put(SearchScope.SEARCH_VIEW, SELECTED_ENGINE_SEARCH_VIEW_KEY);
		PushedContentManager.instance.register(ContentType.SEARCH_ENGINES, this, null);
		engines.add(createDefaultEngine(SearchScope.ALL));
		updateOmniBarHistory(false);
		// A failed disk load installs the preinstalled config and, if that works, reads the file
		// once more; loadedFromFile, set by any earlier successful parse, skips this step.
		if (!loadedFromFile && !loadEnginesFromFile() && PushedContentManager.instance.installPreinstalled(ContentType.SEARCH_ENGINES)) {
			loadEnginesFromFile();
		}

	}

	/**
	 * Reads one SearchEngine element whose start tag is current and collects the name/fileName
	 * pairs of nested Resource elements up to its end tag. The url attribute becomes queryUrl,
	 * suggest becomes searchUrlBase, default becomes enabled and defaultSuggest becomes
	 * openInNewTab. Missing booleans parse as false, and every parsed engine gets scope ALL.
	 */
	private SearchProvider parseEngine(XmlPullParser parser) throws IOException, XmlPullParserException {
		// In XmlPullParser, event 2 is START_TAG and 3 is END_TAG; require throws unless the
		// parser is on a SearchEngine start tag.
		parser.require(2, null, "SearchEngine");
		String name = parser.getAttributeValue(null, "name");
		String searchUrlBase = parser.getAttributeValue(null, "url");
		String id = parser.getAttributeValue(null, "id");
		String defaultEngines = parser.getAttributeValue(null, "default");
		String defaultSuggestProviders = parser.getAttributeValue(null, "defaultSuggest");
		String suggestProviders = parser.getAttributeValue(null, "suggest");
		SearchScope scope = SearchScope.ALL;
		Map resources = new HashMap();
		do {
			parser.next();
			if (parser.getEventType() == 2 && "Resource".equals(parser.getName())) {
				resources.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "fileName"));
			}
		} while (!"SearchEngine".equals(parser.getName()) || parser.getEventType() != 3);

		return new SearchEngine(this, WordUtils.normalizeId(id), name, searchUrlBase, suggestProviders, resources, Boolean.parseBoolean(defaultEngines), Boolean.parseBoolean(defaultSuggestProviders), scope);
	}

	/**
	 * Lazily creates the singleton with the application context; synchronized so only one instance
	 * is built.
	 */
	public static synchronized SearchEngineManager getInstance() {
		if (instance == null)
			instance = new SearchEngineManager(AppContext.getAppContext());

		return instance;
	}

	/**
	 * OMNI_BAR maps to the omni bar provider; every other scope, ALL included, maps to the search
	 * view provider.
	 */
	public static final SearchEngineProviderSource getProvider(SearchScope searchScope) {
		return searchScope == SearchScope.OMNI_BAR ? SearchEngineProvider.OMNI_BAR_SEACH_ENGINE_PROVIDER : SearchEngineProvider.SEARCH_VIEW_SEACH_ENGINE_PROVIDER;
	}

	/**
	 * Picks a response parser by a case-insensitive substring test on the host, checking the first
	 * keyword before the second; a null, empty or unmatched host gives null, which leaves the
	 * engine without suggestions.
	 */
	static SuggestionProvider createSuggestionProvider(String host) {
		SuggestionProvider provider = null;
		if (!TextUtils.isEmpty(host)) {
			String lowerHost = host.toLowerCase(Locale.US);
			if (lowerHost.indexOf("baidu") >= 0) {
				provider = new ObjectStringParser();
			} else if (lowerHost.indexOf("google") >= 0) {
				provider = new ArrayStringParser();
			}
		}
		return provider;
	}

	/**
	 * Selects the first engine whose title equals the id stored under the scope's setting key; an
	 * empty stored id or no match selects defaultValue instead.
	 */
	private void restoreSelection(SearchScope scope, SearchProvider defaultValue) {
		String selId = SettingsManager.getInstance().getString((String) settingKeys.get(scope));
		if (TextUtils.isEmpty(selId)) {
			setSelectedEngine(defaultValue, scope);
		} else {
			Iterator iterator = engines.iterator();
			SearchProvider provider;
			do {
				if (iterator.hasNext()) {
					provider = (SearchProvider) iterator.next();
					if (!selId.equals(provider.getTitle()))
						continue;

					setSelectedEngine(provider, scope);
				} else {
					setSelectedEngine(defaultValue, scope);
				}

				break;
			} while (true);
		}

	}

	/**
	 * Order matters: the search view is restored first, and its selection becomes the omni bar's
	 * fallback.
	 */
	static void restoreSelections(SearchEngineManager manager) {
		manager.restoreSelection(SearchScope.SEARCH_VIEW, manager.findOrCreateEngine(SearchScope.SEARCH_VIEW));
		manager.restoreSelection(SearchScope.OMNI_BAR, manager.getSelectedEngine(SearchScope.SEARCH_VIEW));
	}

	static void refreshOmniBarHistory(SearchEngineManager manager, boolean ignorePrevious) {
		manager.updateOmniBarHistory(ignorePrevious);
	}

	/**
	 * Rebuilds the omni bar history of other engines, aiming for three entries.
	 */
	private void updateOmniBarHistory(boolean ignorePrevious) {
		boolean historyChanged = false;
		omniBarHistory.clear();
		SearchProvider selectedEngine = (SearchProvider) selectedEngines.get(SearchScope.OMNI_BAR);
		// With fewer than three engines the history is every engine except the selected one, and
		// it is always saved.
		if (engines.size() < 3) {
			historyChanged = true;
			omniBarHistory.addAll(engines);
			omniBarHistory.remove(selectedEngine);
		} else {
			// Otherwise the saved titles are read back in order, adding each engine that has the
			// title and supports the omni bar; a JSONException keeps whatever was added before it.
			if (!ignorePrevious) {
				try {
					JSONArray e = new JSONArray(SettingsManager.getInstance().getString(SELECTED_ENGINE_OMNI_BAR_HISTORY_KEY));

					nextName:
					for (int i = 0; i < e.length(); ++i) {
						String name = e.optString(i);
						Iterator iter = engines.iterator();

						while (true) {
							SearchProvider engine;
							do {
								if (!iter.hasNext())
									continue nextName;

								engine = (SearchProvider) iter.next();
							} while (!name.equals(engine.getTitle()) || !engine.supports(SearchScope.OMNI_BAR));

							omniBarHistory.add(engine);
						}
					}
				} catch (JSONException jsonException) {
					// we tried, c'est la vie
				}
			}

			// Example: engines A, B, C and D with A selected and saved ["C"] give C, then B and D
			// are appended to reach three, and the result is saved.
			if (omniBarHistory.size() < 3) {
				Iterator iterator = engines.iterator();

				while (iterator.hasNext()) {
					SearchProvider outerEngine = (SearchProvider) iterator.next();
					if (outerEngine != selectedEngine && !omniBarHistory.contains(outerEngine)) {
						historyChanged = true;
						omniBarHistory.add(outerEngine);
						if (omniBarHistory.size() == 3)
							break;
					}
				}
			}
		}

		// A history read back from settings with nothing appended isn't written again.
		if (historyChanged)
			saveOmniBarHistory();

	}

	/**
	 * parseResourceFiles is passed on as ApplyEnginesTask's skipHistory: validate passes true, so
	 * the saved history is ignored, and the disk load passes false, so it is kept.
	 */
	private boolean parseEngines(InputStream inputStream, boolean parseResourceFiles) {
		try {
			List parsedEngines = new ArrayList();
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// Event 0 is START_DOCUMENT; a root element other than SearchEngines throws and leads
			// to the failure path.
			parser.require(0, null, null);
			parser.next();
			parser.require(2, null, "SearchEngines");

			do {
				parser.next();
				if (parser.getEventType() == 2 && "SearchEngine".equals(parser.getName()))
					parsedEngines.add(parseEngine(parser));
			} while (!"SearchEngines".equals(parser.getName()) || parser.getEventType() != 3);

			// An empty list counts as failure. On success the list is applied later on the UI
			// thread, but loadedFromFile and the result are set at once.
			if (!parsedEngines.isEmpty()) {
				ThreadUtils.postOnUiThread(new ApplyEnginesTask(this, parsedEngines, parseResourceFiles));
				loadedFromFile = true;
				return true;
			}
		} catch (Exception e) {
			// fall-through strategy
		}

		// Any exception or an empty result posts a task that only re-applies the saved selections
		// and leaves the current engines in place.
		ThreadUtils.postOnUiThread(new ReloadDefaultsTask(this));
		return false;
	}

	/**
	 * Falls back to findOrCreateEngine without recording the result as the selection.
	 */
	final SearchProvider getSelectedEngine(SearchScope searchScope) {
		SearchProvider provider = (SearchProvider) selectedEngines.get(searchScope);
		if (provider == null)
			provider = findOrCreateEngine(searchScope);

		return provider;
	}

	public static void init() {
	}

	/**
	 * Builds the built-in fallback engine for a scope: enabled, flagged openInNewTab, with no
	 * searchUrlBase and no resources, so it never gets a suggestion provider.
	 */
	private SearchProvider createDefaultEngine(SearchScope searchScope) {
		return new SearchEngine(this, "baidu", "\u767e\u5ea6\u4e00\u4e0b", "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=%s&bd_page_type=1", null, new HashMap(), true, true, searchScope);
	}

	/**
	 * Three-step lookup: the first enabled engine that supports the scope, else the first that
	 * supports it at all, else a new default engine for the scope, which is appended to the list.
	 */
	final SearchProvider findOrCreateEngine(SearchScope searchScope) {
		Iterator iterator = engines.iterator();

		while (iterator.hasNext()) {
			SearchProvider provider = (SearchProvider) iterator.next();
			if (provider.isEnabled() && provider.supports(searchScope))
				return provider;
		}

		iterator = engines.iterator();

		SearchProvider provider;
		do {
			if (!iterator.hasNext()) {
				provider = createDefaultEngine(searchScope);
				engines.add(provider);
				return provider;
			}

			provider = (SearchProvider) iterator.next();
		} while (!provider.supports(searchScope));

		return provider;
	}

	/**
	 * Calls onChanged, in registration order, on each listener whose appliesTo accepts the scope.
	 */
	final void notifyListeners(SearchScope scope) {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			SearchEngineListener listener = (SearchEngineListener) iterator.next();
			if (listener.appliesTo(scope))
				listener.onChanged();
		}

	}

	/**
	 * Stores the history titles as a JSON array string, the format updateOmniBarHistory reads
	 * back.
	 */
	private void saveOmniBarHistory() {
		JSONArray jsonArray = new JSONArray();
		Iterator iter = omniBarHistory.iterator();

		while (iter.hasNext()) {
			SearchProvider provider = (SearchProvider) iter.next();
			jsonArray.put(provider.getTitle());
		}

		SettingsManager.getInstance().setString(SELECTED_ENGINE_OMNI_BAR_HISTORY_KEY, jsonArray.toString());
	}

	/**
	 * Returns false when the config stream can't be opened or parsing fails; the stream is closed
	 * quietly either way.
	 */
	private boolean loadEnginesFromFile() {
		FileInputStream inputStream = null;

		boolean loaded;
		try {
			inputStream = PushedContentManager.instance.openConfigStream(ContentType.SEARCH_ENGINES);
			loaded = parseEngines(inputStream, false);
			return loaded;
		} catch (Exception e) {
			loaded = false;
		} finally {
			CommonUtils.closeAllQuietly(new Closeable[] {
				inputStream
			});
		}

		return loaded;
	}

	/**
	 * Does nothing when the same object is already selected for the scope.
	 */
	public final void setSelectedEngine(SearchProvider newSelection, SearchScope scope) {
		SearchProvider scopeProvider = (SearchProvider) selectedEngines.get(scope);
		if (newSelection != scopeProvider) {
			// For the omni bar the new selection leaves the history, and the previous one, if
			// still listed and titled differently, goes to the front. Example: history B, C, D
			// with A selected; selecting C gives B, D, then A, B, D, which is saved.
			if (scope == SearchScope.OMNI_BAR) {
				omniBarHistory.remove(newSelection);
				SearchProvider previousEngine = (SearchProvider) selectedEngines.get(SearchScope.OMNI_BAR);
				if (previousEngine != null && !newSelection.getTitle().equals(previousEngine.getTitle()) && engines.contains(previousEngine)) {
					omniBarHistory.add(0, previousEngine);
				}

				int size = omniBarHistory.size();
				Iterator iterator;
				// At most one entry is dropped from the end; a shortfall is filled from the engine
				// list in order, skipping the new selection.
				if (size > 3) {
					omniBarHistory.remove(size - 1);
				} else if (size < 3) {
					iterator = engines.iterator();

					while (iterator.hasNext()) {
						SearchProvider outerEngine = (SearchProvider) iterator.next();
						if (outerEngine != newSelection && !omniBarHistory.contains(outerEngine)) {
							omniBarHistory.add(outerEngine);
							++size;
							if (size == 3)
								break;
						}
					}
				}

				saveOmniBarHistory();
			}

			// The title is persisted under the scope's setting key so restoreSelection can find it
			// again; listeners are notified before the event bus.
			selectedEngines.put(scope, newSelection);
			SettingsManager.getInstance().setString((String) settingKeys.get(scope), newSelection.getTitle());
			notifyListeners(scope);
			EventBus.post(new SearchEngineChangedEvent(scope));
		}

	}

	/**
	 * The new listener gets an immediate onChanged, without an appliesTo check, so it starts from
	 * the current state.
	 */
	public final void addListener(SearchEngineListener newListener) {
		listeners.add(newListener);
		newListener.onChanged();
	}

	/**
	 * Pushed content is accepted if it parses into at least one engine; synchronized so concurrent
	 * validations parse one at a time.
	 */
	@Override public final boolean validate(byte[] data) {
		synchronized (this) {
			return parseEngines(new ByteArrayInputStream(data), true);
		}
	}
}
