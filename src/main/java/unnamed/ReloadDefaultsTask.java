/*
 * Posted to the UI thread when engine parsing fails; it re-applies the stored per-scope selections
 * to the current engine list.
 */
package unnamed;

final class ReloadDefaultsTask implements Runnable {
	final SearchEngineManager manager;

	ReloadDefaultsTask(SearchEngineManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		SearchEngineManager.restoreSelections(manager);
	}
}
