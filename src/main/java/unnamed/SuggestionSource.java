/*
 * Fetches a list of suggestions for a query string.
 */
package unnamed;

import java.util.List;

public abstract interface SuggestionSource {

    List fetchSuggestions(String query);
}
