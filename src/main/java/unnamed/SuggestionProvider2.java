/*
 * Source of suggestions for a query. SuggestionController calls getSuggestions only when isEnabled
 * returns true.
 */
package unnamed;

import java.util.List;

public interface SuggestionProvider2 {
    boolean isEnabled();

    List getSuggestions(String query);
}
