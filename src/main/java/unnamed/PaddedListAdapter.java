/*
 * Wraps a ListAdapter and appends extraCount blank filler rows after the wrapped items. Each
 * filler is one row high and painted with the current night or day background. Positions below the
 * wrapped count go straight to the wrapped adapter. Positions at or beyond it produce filler rows
 * that are disabled and report a null item, id 0 and IGNORE_ITEM_VIEW_TYPE. Observers are
 * registered on the wrapped adapter, and the latest one is also kept here.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.OperaListView;
import com.opera.android.settings.SettingsManager;

public final class PaddedListAdapter implements ListAdapter {

    public final ListAdapter adapter;
    final OperaListView listView;
    public DataSetObserver observer;
    /**
     * Number of filler rows. Callers set it directly, and any value above zero makes
     * areAllItemsEnabled return false.
     */
    public int extraCount;

    public PaddedListAdapter(OperaListView operalistview, ListAdapter listadapter) {
        listView = operalistview;
        adapter = listadapter;
    }

    public final boolean areAllItemsEnabled() {
        if (extraCount > 0) {
            return false;
        }
        return adapter.areAllItemsEnabled();
    }

    public final int getCount() {
        return adapter.getCount() + extraCount;
    }

    public final Object getItem(int i) {
        if (i < adapter.getCount()) {
            return adapter.getItem(i);
        }
        return null;
    }

    public final long getItemId(int i) {
        if (i < adapter.getCount()) {
            return adapter.getItemId(i);
        }
        return 0L;
    }

    public final int getItemViewType(int i) {
        if (i >= adapter.getCount()) {
            // Filler rows opt out of view recycling; getView builds a fresh view for them every
            // time.
            return IGNORE_ITEM_VIEW_TYPE;
        }
        return adapter.getItemViewType(i);
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (i < adapter.getCount()) {
            return adapter.getView(i, view, viewgroup);
        } else {
            // The height comes from the list view's item height, so fillers line up with real
            // rows. Example: a wrapped count of 5 and extraCount of 2 give getCount 7, and
            // positions 5 and 6 are built here.
            View view1 = new View(viewgroup.getContext());
            view1.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, OperaListView.getItemHeight(listView)));
            int color;
            if (SettingsManager.getInstance().getBoolean("night_mode")) {
                color = R.color.night_mode_bg;
            } else {
                color = R.color.main_bg;
            }
            // The background follows the night_mode setting as it is when the row is built.
            view1.setBackgroundColor(view1.getContext().getResources().getColor(color));
            view1.setVisibility(View.VISIBLE);
            view1.setClickable(false);
            view1.setFocusable(false);
            return view1;
        }
    }

    public final int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    public final boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    public final boolean isEmpty() {
        // Reports the wrapped adapter's emptiness, so a list holding only filler rows still counts
        // as empty.
        return adapter.isEmpty();
    }

    public final boolean isEnabled(int i) {
        if (i >= adapter.getCount()) {
            return false;
        } else {
            return adapter.isEnabled(i);
        }
    }

    public final void registerDataSetObserver(DataSetObserver datasetobserver) {
        adapter.registerDataSetObserver(datasetobserver);
        // Only the most recent observer is kept; unregistering any observer clears it.
        observer = datasetobserver;
    }

    public final void unregisterDataSetObserver(DataSetObserver datasetobserver) {
        adapter.unregisterDataSetObserver(datasetobserver);
        observer = null;
    }
}
