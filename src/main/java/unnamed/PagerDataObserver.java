/*
 * Forwards pager and adapter events to a page title strip. Adapter swaps and data changes refresh
 * the titles and positions. Scroll progress repositions the strip continuously, and selections
 * refresh it only while the scroll state is 0 (idle).
 */
package unnamed;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver
        implements PairChangeListener, PageChangeListener {
    PageTitleStrip strip;
    private int scrollState;

    @Override
    public final void onPairChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        strip.updateAdapter(oldAdapter, newAdapter);
    }

    @Override
    public final void onPageSelected(int position) {
        if (scrollState == 0) {
            strip.updateText(strip.pager.currentItem, strip.pager.adapter);
            // A negative lastOffset is replaced by 0, so the forced update gets a non-negative
            // offset.
            float position2 = strip.lastOffset >= 0.0F ? strip.lastOffset : 0.0F;
            strip.updatePositions(strip.pager.currentItem, position2, true);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // Past halfway the next page counts as current: position 2 with offset 0.7 passes 3.
        int position2 = offset > 0.5F ? position + 1 : position;
        strip.updatePositions(position2, offset, false);
    }

    @Override
    public final void onChanged() {
        strip.updateText(strip.pager.currentItem, strip.pager.adapter);
        float position = strip.lastOffset >= 0.0F ? strip.lastOffset : 0.0F;
        strip.updatePositions(strip.pager.currentItem, position, true);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
