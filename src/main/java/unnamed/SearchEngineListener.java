/*
 * Callback for engine changes: notifyListeners calls onChanged only where appliesTo accepts the
 * scope, while addListener calls it once without checking.
 */
package unnamed;

public interface SearchEngineListener {
	boolean appliesTo(SearchScope scope);

	void onChanged();
}
