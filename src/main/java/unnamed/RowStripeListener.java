/*
 * Each add or remove recomputes every row's stripe from its current position, so the rows below a
 * removed one swap colours instead of keeping stale ones.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.history.OupengHistorySectionView;

/**
 * Gives the rows of a section alternating backgrounds whenever a row is added or removed.
 */
public final class RowStripeListener implements ViewGroup.OnHierarchyChangeListener {
    final OupengHistorySectionView section;

    public RowStripeListener(OupengHistorySectionView section) {
        this.section = section;
    }

    private void restripe() {
        ViewGroup rows = OupengHistorySectionView.getItemContainer(section);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Position 0 takes the even background, 1 the odd one, 2 the even one again, and so
            // on.
            rows.getChildAt(i).setBackgroundResource(i % 2 == 0
                    ? R.drawable.history_item_even_row_bg : R.drawable.history_item_odd_row_bg);
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        restripe();
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        restripe();
    }
}
