/*
 * Base id numbers for each kind of list item. Several constants share a value:
 * FAVORITE_CONTENT_MAX and BOOKMARK_CONTENT_MAX are both 1199, and HISTORY_URL_BASE,
 * OUPENG_HISTORY_URL_BASE and SEARCH_CONTENT_BASE are all 600. A number alone therefore does not
 * identify a kind.
 */
package unnamed;

public enum ItemIdBase {

    TOP_URL_CONTENT_BASE(2200),
    TOP_URL_BASE(2000),

    FAVORITE_CONTENT_MAX(1199),
    FAVORITE_CONTENT_BASE(900),

    OUPENG_FAVORITE_CONTENT_MAX(1999),
    OUPENG_FAVORITE_CONTENT_BASE(1500),
    OUPENG_FAVORITE_URL_BASE(1200),

    BOOKMARK_CONTENT_MAX(1199),
    BOOKMARK_CONTENT_BASE(1150),
    BOOKMARK_URL_MAX(1149),
    BOOKMARK_URL_BASE(1100),
    FAVORITE_HISTORY_CONTENT_BASE(1000),

    HISTORY_CONTENT_BASE(700),
    HISTORY_URL_BASE(600),
    OUPENG_HISTORY_URL_BASE(600),

    APPSTORE_BASE(2300),

    SEARCH_CONTENT_BASE(600),
    SEARCH_URL_BASE(300),

    OUPENG_SEARCH_CONTENT_BASE(500),
    OUPENG_SEARCH_URL_BASE(300),

    HOT_WORDS_BASE(2400);


    /**
     * Declaration order does not follow numeric order, so ordinal() says nothing about base. The
     * field is not final.
     */
    int base;

    ItemIdBase(int base) {
        this.base = base;
    }
}
