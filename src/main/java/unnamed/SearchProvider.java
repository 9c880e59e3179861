/*
 * Contract for a search engine option: its enabled state, icons, title and key, the SearchScope
 * values it supports, asynchronous suggestions through a callback, and a query URL built with an
 * incognito flag.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public interface SearchProvider {
    boolean isEnabled();

    Drawable getIcon(Resources resources);

    Drawable getSelectedIcon(Resources resources);

    boolean supports(SearchScope scope);

    String getTitle();

    String getKey();

    void fetchSuggestions(String query, SuggestionCallback callback);

    String getQueryUrl(String query, boolean incognito);
}
