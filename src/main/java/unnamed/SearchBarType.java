/*
 * Which search box issued a query; passed to SuggestionController.updateQuery.
 */
package unnamed;

public enum SearchBarType {
    OMNIBAR,
    OUPENG_SEARCH_VIEW  //oupeng搜索框
}
