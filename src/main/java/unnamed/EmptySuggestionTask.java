/*
 * Delivers an empty suggestion array to a callback; it is posted to the main handler, so even an
 * empty result arrives asynchronously.
 */
package unnamed;

final class EmptySuggestionTask implements Runnable {
	final SearchEngine engine;
	final SuggestionCallback callback;

	EmptySuggestionTask(SearchEngine engine, SuggestionCallback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onResult(new String[0]);
	}
}
