package unnamed;

/**
 * A start page pager's own page change listener: it keeps the adapter's current index in step
 * with the pager and passes each callback on to pageChangeListener, if one is set.
 */
public class PageChangeListenerBase implements PageChangeListener {
    private final StartPagePager pager;
    public PageChangeListener pageChangeListener;

    public PageChangeListenerBase(StartPagePager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a StartPageAdapter keeps a current index; any other adapter is left alone.
        if (pager.adapter instanceof StartPageAdapter) {
            ((StartPageAdapter) pager.adapter).currentIndex = position;
        }
        // The index is updated before the listener runs, so the listener already sees the new page
        // as current.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }
}
