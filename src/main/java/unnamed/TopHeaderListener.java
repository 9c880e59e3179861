/*
 * Forwards each child view added to or removed from the watched group to
 * TopHeaderView.updateHeaders, so the headers are recomputed after every change to the hierarchy.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.android.history.TopHeaderView;

/**
 * Re-pins the section headers when a section is added or removed.
 */
public final class TopHeaderListener implements ViewGroup.OnHierarchyChangeListener {
    final TopHeaderView view;

    public TopHeaderListener(TopHeaderView view) {
        this.view = view;
    }

    /**
     * Adding and removing a child trigger the same update.
     */
    @Override
    public final void onChildViewAdded(View parent, View child) {
        TopHeaderView.updateHeaders(view);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        TopHeaderView.updateHeaders(view);
    }
}
