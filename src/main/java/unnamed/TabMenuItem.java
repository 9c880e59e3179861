/*
 * Fixed pair of a tab and a URL; its one constructor always marks it loaded.
 */
package unnamed;

public final class TabMenuItem {
    public final Object tab;
    public final String url;
    public final boolean loaded;

    public TabMenuItem(TabItem tabItem, String url) {
        this.tab = tabItem;
        this.url = url;
        this.loaded = true;
    }
}
