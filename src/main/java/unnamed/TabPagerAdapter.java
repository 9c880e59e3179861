/*
 * Pager adapter with two fixed pages: bookmarks at 0 and history at 1. instantiateItem asks the
 * page for a new view, adds it, and returns the view itself as the page key. That is why
 * isViewFromObject is an identity check and destroyItem removes the key as a view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public final class TabPagerAdapter extends PagerAdapter {
    protected final Vector pages;

    public TabPagerAdapter(Context context) {
        this.pages = new Vector();
        this.pages.add(0, new BookmarkFragment(context));
        this.pages.add(1, new HistoryPage(context));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        TabPage tabPage = (TabPage) this.pages.get(position);
        // For AbstractTabPage pages this inflates a new view on each call, so view state does not
        // survive destroyItem.
        View contentView = tabPage.createView();
        group.addView(contentView);
        return contentView;
    }

    @Override
    public final void destroyItem(ViewGroup view, int position, Object obj) {
        TabPage tabPage = (TabPage) this.pages.get(position);
        view.removeView((View) obj);
    }

    @Override
    public final boolean isViewFromObject(View holder, Object data) {
        return data == holder;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.getTabPage(position).getTitle();
    }

    /**
     * There is no range check; an index outside 0..1 makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public final TabPage getTabPage(final int n) {
        return (TabPage) this.pages.get(n);
    }
}
