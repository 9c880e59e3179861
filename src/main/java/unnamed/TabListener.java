/*
 * Abstract callbacks about favorite items, keyed by item id. One instance is installed on
 * FavoriteManager through BrowserApi.setListener, which keeps only the first listener set.
 */
package unnamed;

public abstract class TabListener {
    public abstract void onTabRemoved(int id);

    public abstract void onTabMoved(int id, int target);

    public abstract void onTabStateChanged(int id, int first, int second, int third);

    public abstract void onTabDataChanged(int id, int first, int second, String text);

    public abstract void onTabChanged(int id, boolean titleChanged, boolean keyChanged, boolean imageChanged);

    public abstract void onRefresh();

    public abstract void onUpdate();
}
