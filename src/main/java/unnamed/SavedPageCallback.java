/*
 * Receives loaded saved-page items one at a time, then a completion signal.
 */
package unnamed;

interface SavedPageCallback {
	void onItemLoaded(SavedPageItem item);
	void onComplete();
}
