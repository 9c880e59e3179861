/*
 * View group that draws count badges beside the tab labels of a navigation pager. The child at
 * index i shows page currentPage + i - 1, so the middle child is the current page. layoutBadges
 * pads each label's right side by its badge's width, and onDraw paints the badge into that
 * padding. A badge appears only when counts are turned on and its text is neither empty nor 0. The
 * adapter comes from the parent pager once the view is attached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeTextView;

public final class TabBadgeLayout extends NightModeViewGroup {

    /**
     * Untyped map from page index to that page's badge TextView.
     */
    private SparseArray badges = new SparseArray();
    private StartPageAdapter adapter;
    private boolean showCounts;
    int currentPage;

    private boolean hasVisibleCount(TextView badge) {
        if (TabBadgeLayout.this.showCounts && badge != null) {
            CharSequence text = badge.getText();

            // Example: text 3 shows a badge, while empty text or 0 hides it.
            return !TextUtils.isEmpty(text) && !"0".equals(text);
        } else {
            return false;
        }
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        final boolean changed = nightMode != nightModeEnabled;

        super.setNightMode(nightMode);

        // Badges are updated and the view redrawn only when the requested mode differs from the
        // current one.
        if (changed) {
            // propagate change to badges
            int size = this.badges.size();
            for (int i = 0; i < size; i++) {
                ((NightModeTextView) this.badges.get(i)).setNightMode(nightMode);
            }

            // trigger invalidation
            invalidate();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent viewPager = getParent();
        // The parent must be a NavigationPager whose adapter is a StartPageAdapter, or these casts
        // throw.
        adapter = (StartPageAdapter) ((NavigationPager) viewPager).adapter;
    }

    final void layoutBadges(int position) {
        // Create padding between the items and their badges.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View view = getChildAt(i);
            // With position 4, children 0, 1 and 2 map to pages 3, 4 and 5; pages outside the
            // adapter's range are skipped.
            int page = position + i - 1;
            if (view instanceof TextView && adapter != null && (page >= 0 && page < adapter.getSize())) {
                TextView badge = (TextView) this.badges.get(page);
                // The padding equals the badge's width to leave room for onDraw; before layout
                // that width is 0.
                int  padding = hasVisibleCount(badge) ? badge.getWidth() : 0;
                ((TextView) view).setPadding(0, 0, padding, 0);
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw badges over the currently visible tab items in the navigation view pager.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int page = currentPage + i - 1;
            if (view instanceof TextView
                    && adapter != null
                    && page >= 0 && page < adapter.getSize()) {
                TextView badge = (TextView) this.badges.get(page);
                if (hasVisibleCount(badge)) {
                    // Centers the badge vertically on the label and puts its left edge where the
                    // right padding begins.
                    int top = view.getTop() + (view.getHeight() - badge.getHeight()) / 2;
                    int right = view.getRight() - view.getPaddingRight();
                    canvas.save();
                    canvas.translate(right, top);
                    badge.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
