package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a PagerView: it makes the page object for a position (adding its view to
 * the pager), says which view belongs to which object and removes pages the pager no longer keeps.
 */
public abstract class PagerAdapter {
    /** getItemPosition: the page keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition: the page is gone from the data. */
    public static final int POSITION_NONE = -2;

    /**
     * Observers registered here are told on each notifyDataSetChanged.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Adapters whose pages can leave the pager must remove the page's view here.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Adapters that never lose pages may leave this alone, but PagerView calls it whenever a
        // page leaves its kept range or the adapter is replaced.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * The new position of a page object after the data changed, or POSITION_UNCHANGED /
     * POSITION_NONE.
     */
    public int getItemPosition(Object object) {
        // With this default, a data change never moves or drops a page that already exists.
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        // Call this after changing the data so the pager rereads the count and the page positions.
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
