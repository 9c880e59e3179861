/*
 * Parses a raw suggestion response body into a list of suggestion strings.
 */
package unnamed;

import java.util.ArrayList;

public interface SuggestionProvider {
    ArrayList getSuggestions(String content);
}
