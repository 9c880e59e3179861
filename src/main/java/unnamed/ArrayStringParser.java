/*
 * Extracts search suggestions from a response whose payload is a JSON array shaped like [query,
 * [suggestion, ...]]. The text from the first '[' to the last ']' is parsed. Each entry of the
 * second element is returned in order as a string, unless it equals the first element.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ArrayStringParser implements SuggestionProvider {
    @Override
    public ArrayList getSuggestions(final String data) {
        final ArrayList result = new ArrayList<>();

        // cut out the JSON array from the response
        final int startIndex = data.indexOf('[');
        final int endIndex = data.lastIndexOf(']');

        // A missing bracket, or a ']' that appears only before the first '[', returns an empty
        // list without any parsing.
        if (startIndex >= 0 && endIndex > startIndex) {
            final String array = data.substring(startIndex, endIndex + 1);
            try {
                final JSONArray allResults = new JSONArray(array);
                final String query = allResults.getString(0);
                final JSONArray suggestions = allResults.getJSONArray(1);
                final int count = suggestions.length();
                for (int i = 0; i < count; i++) {
                    // A null fallback skips entries that are absent, and the equality check drops
                    // a suggestion that just echoes the query.
                    final String suggestion = suggestions.optString(i, null);
                    if (suggestion != null && !suggestion.equals(query)) {
                        result.add(suggestion);
                    }
                }
            } catch (final Exception e) {
                // Any parse or shape failure throws away partial results, so the caller gets
                // either every suggestion or none.
                result.clear();
            }
        }

        return result;
    }
}
