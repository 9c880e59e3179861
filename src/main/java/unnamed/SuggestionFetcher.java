/*
 * Debounces suggestion fetches through static state used on the main looper. Each request cancels
 * the previous one and runs 500 ms later. Only the request still pending when its response arrives
 * is delivered.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class SuggestionFetcher {
	static final Handler handler = new Handler(Looper.getMainLooper());
	static SuggestionRequest pendingRequest = null;
	static SuggestionProvider provider = null;
	static SuggestionCallback callback = null;

	/**
	 * Clears the callback and provider and unschedules a request that hasn't run; a request whose
	 * HTTP thread already started is dropped later by SuggestionDelivery's identity check.
	 */
	public static void cancelPending() {
		callback = null;
		provider = null;
		if (pendingRequest != null) {
			handler.removeCallbacks(pendingRequest);
			pendingRequest = null;
		}

	}

	public static void requestSuggestions(String fullQueryUrl, SuggestionProvider suggestionProvider, SuggestionCallback suggestionCallback) {
		cancelPending();
		provider = suggestionProvider;
		callback = suggestionCallback;
		pendingRequest = new SuggestionRequest(fullQueryUrl);
		handler.postDelayed(pendingRequest, 500L);
	}
}
