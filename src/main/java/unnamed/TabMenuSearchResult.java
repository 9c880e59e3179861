/*
 * Mutable holder of a match flag, title, URL and data object, tied to one tab menu; the byte
 * constructor only delegates.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuSearchResult {
    public boolean matched;
    public String title;
    public String url;
    public Object data;
    final TabMenu menu;

    private TabMenuSearchResult(TabMenu tabMenu) {
        this.menu = tabMenu;
    }

    public TabMenuSearchResult(TabMenu tabMenu, byte unused) {
        this(tabMenu);
    }
}
