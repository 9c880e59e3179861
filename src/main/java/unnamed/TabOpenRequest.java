/*
 * Immutable request to open a query in a tab: the one-argument form uses the current tab, and the
 * boolean form picks a new foreground tab when true, else the current tab.
 */
package unnamed;

public class TabOpenRequest {
    public final String query;
    public final OpenTarget tabMode;

    public TabOpenRequest(String query) {
        this(query, OpenTarget.CURRENT_TAB);
    }

    private TabOpenRequest(String query, OpenTarget tabMode) {
        this.query = query;
        this.tabMode = tabMode;
    }

    public TabOpenRequest(String query, boolean openInNewTab) {
        this(query, openInNewTab ? OpenTarget.NEW_TAB_FOREGROUND : OpenTarget.CURRENT_TAB);
    }
}
