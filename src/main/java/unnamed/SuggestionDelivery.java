/*
 * Main-thread step that turns a raw response body into suggestions for the current callback.
 */
package unnamed;

import java.util.ArrayList;

final class SuggestionDelivery implements Runnable {
	final String query;
	final Object request;

	SuggestionDelivery(String query, Object request) {
		this.query = query;
		this.request = request;
	}

	@Override
	public final void run() {
		// Delivers only if its request is still SuggestionFetcher's pending one and a provider and
		// callback are set, so cancelled or superseded fetches are dropped; an empty body is still
		// parsed.
		if (query != null && SuggestionFetcher.pendingRequest != null && SuggestionFetcher.pendingRequest.equals(request) && SuggestionFetcher.provider != null && SuggestionFetcher.callback != null) {
			ArrayList suggestions = SuggestionFetcher.provider.getSuggestions(query);
			SuggestionFetcher.callback.onResult((String[]) suggestions.toArray(new String[suggestions.size()]));
		}

	}
}
