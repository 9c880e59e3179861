/*
 * Runs on the UI thread to swap a newly parsed engine list into the manager and rebuild what
 * depends on it: the shared suggestion override, the omni bar history, the per-scope selections
 * and the stored default engine id. It ends by notifying the listeners for every scope.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.util.Iterator;
import java.util.List;

final class ApplyEnginesTask implements Runnable {
	final SearchEngineManager manager;
	final List engines;
	final boolean skipHistory;

	ApplyEnginesTask(SearchEngineManager manager, List engines, boolean skipHistory) {
		this.manager = manager;
		this.engines = engines;
		this.skipHistory = skipHistory;
	}

	@Override
	public final void run() {
		manager.engines.clear();
		manager.engines.addAll(engines);
		// The first engine with openInNewTab set supplies the static template and provider that
		// every engine's fetchSuggestions then prefers; the id stays null when no engine is
		// flagged.
		SearchEngineManager.selectedEngineId = null;
		Iterator iterator = manager.engines.iterator();

		while (iterator.hasNext()) {
			SearchEngine engine = (SearchEngine) iterator.next();
			if (engine.openInNewTab) {
				SearchEngineManager.selectedEngineId = engine.searchUrlBase;
				SearchEngineManager.selectedProvider = engine.getSuggestionProvider();
				break;
			}
		}

		// The history is rebuilt before selections are restored; with skipHistory true it is
		// rebuilt without the saved history.
		SearchEngineManager.refreshOmniBarHistory(manager, skipHistory);
		SearchEngineManager.restoreSelections(manager);
		SettingsManager settings = SettingsManager.getInstance();
		String defaultEngineId = manager.findOrCreateEngine(SearchScope.ALL).getTitle();
		ThreadUtils.assertOnUiThread("");
		settings.setString("search_dseid", defaultEngineId, false);
		manager.notifyListeners(SearchScope.ALL);
	}
}
