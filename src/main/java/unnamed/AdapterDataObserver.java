/*
 * Forwards both change and invalidation notifications from an adapter's data set to the pager,
 * which handles them the same way through dataSetChanged.
 */
package unnamed;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
    final PagerView pager;

    private AdapterDataObserver(PagerView view) {
        pager = view;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    AdapterDataObserver(PagerView view, byte b) {
        this(view);
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }


}
