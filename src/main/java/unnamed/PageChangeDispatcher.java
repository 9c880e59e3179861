/*
 * Fans out each pager callback to every listener added through addListener, in the order they were
 * added. Position, offset and state are passed through unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PageChangeDispatcher implements PageChangeListener {
    /**
     * Duplicates are allowed, so a listener added twice gets each callback twice. Adding a
     * listener from inside a callback makes the fail-fast ArrayList iterator throw
     * ConcurrentModificationException.
     */
    final List listeners = new ArrayList();

    private PageChangeDispatcher() {
    }

    /**
     * The byte argument is ignored.
     */
    public PageChangeDispatcher(byte byte1) {
        this();
    }

    @Override
    public final void onPageSelected(final int position) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((PageChangeListener) iterator.next()).onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPx) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((PageChangeListener) iterator.next()).onPageScrolled(position, offset, offsetPx);
        }
    }

    public final void addListener(final PageChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((PageChangeListener) iterator.next()).onPageScrollStateChanged(state);
        }
    }
}
