/*
 * Observes the tab adapter: a data change rebuilds the child views through populateViews and
 * requests a new layout, while invalidation only requests a redraw.
 */
package unnamed;

import android.database.DataSetObserver;

import com.opera.android.TabHVListView;

public final class ListDataObserver extends DataSetObserver {
    final TabHVListView view;

    public ListDataObserver(final TabHVListView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onChanged() {
        TabHVListView.populateViews(this.view);
        this.view.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.view.invalidate();
    }
}
