/*
 * Kinds of suggestion returned by getType. SuggestionController.removeItemsOfType filters on it,
 * and TopUrlItem reports OUPENG_TOPURL.
 */
package unnamed;

public enum SuggestionType {
    TYPED,
    HISTORY,
    FAVORITE,
    SEARCH_SUGGESTION,

    SEARCH,
    SEARCH_HISTORY,

    OUPENG_TOPURL,
    OUPENG_APPSTORE,
    OUPENG_SEARCH_HISTORY_DELETE,
    OUPENG_SEARCH_URL,
    OUPENG_BOOKMARK,
    BOOKMARK_HISTORY_SEARCH_EMPTY,
    ADD_FAVORITE, 				// Add favorite entry
    HOT_WORDS,

}
