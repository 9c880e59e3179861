/*
 * Extracts search suggestions from a response that carries a JSON object. The text from the first
 * '{' to the last '}' is parsed, and every non-null string in its "s" array is returned in order.
 * Unlike the array parser, it does not filter out the query.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ObjectStringParser implements SuggestionProvider {
    @Override
    public ArrayList getSuggestions(final String data) {
        final ArrayList result = new ArrayList<>();

        // cut out the JSON object from the response
        final int startIndex = data.indexOf('{');
        final int endIndex = data.lastIndexOf('}');

        // No braces, or a '}' only before the first '{', returns an empty list.
        if (startIndex >= 0 && endIndex > startIndex) {
            final String object = data.substring(startIndex, endIndex + 1);
            try {
                final JSONArray results = new JSONObject(object).getJSONArray("s");
                final int count = results.length();
                for (int i = 0; i < count; i++) {
                    final String suggestion = results.optString(i, null);
                    if (suggestion != null) {
                        result.add(suggestion);
                    }
                }
            } catch (final Exception e) {
                // A missing "s" key or malformed JSON clears whatever was gathered, so the result
                // is all or nothing.
                result.clear();
            }
        }

        return result;
    }
}
