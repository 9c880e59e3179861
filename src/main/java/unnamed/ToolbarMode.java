package unnamed;

/**
 * What the top action bar is used for: going to pages, or finding in the page.
 */
public enum ToolbarMode {
    /**
     * Two modes only: going to pages, or finding text in the page.
     */
    Go, FindInPage
}
