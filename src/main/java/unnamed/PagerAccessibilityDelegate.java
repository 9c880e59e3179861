/*
 * Accessibility delegate for the pager that reports it under PagerView's class name. The pager
 * counts as scrollable only when its adapter holds more than one page. Forward and backward scroll
 * actions are offered and performed only when canScrollHorizontally allows them, and each moves
 * currentItem by one. It reads the pager's adapter and currentItem fields directly.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

// accessibility
final class PagerAccessibilityDelegate extends View.AccessibilityDelegate {
    final PagerView pager;

    PagerAccessibilityDelegate(PagerView pagerView) {
        pager = pagerView;
    }

    // accessibility
    private boolean isScrollable() {
        boolean isScrollable;
        // No adapter, or a count of 0 or 1, means there is nothing to scroll to.
        if (pager.adapter == null || pager.adapter.getCount() <= 1)
            isScrollable = false;
        else {
            isScrollable = true;
        }
        return isScrollable;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view,
                                                     AccessibilityEvent accessibilityevent) {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(PagerView.class.getName());
        // AccessibilityEvent extends AccessibilityRecord, so this is the same event object.
        AccessibilityRecord accessibilityrecord = accessibilityevent;
        accessibilityrecord.setScrollable(isScrollable());
        // 4096 is AccessibilityEvent.TYPE_VIEW_SCROLLED; for it the item count is filled in, and
        // the current page is used as both the from and the to index.
        if (accessibilityevent.getEventType() == 4096
                && pager.adapter != null) {
            accessibilityrecord.setItemCount(pager.adapter.getCount());
            accessibilityrecord.setFromIndex(pager.currentItem);
            accessibilityrecord.setToIndex(pager.currentItem);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view,
                                                        AccessibilityNodeInfo accessibilitynodeinfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilitynodeinfo);
        accessibilitynodeinfo.setClassName(PagerView.class.getName());
        accessibilitynodeinfo.setScrollable(isScrollable());
        // Direction 1 checks for content to the right and -1 to the left; each direction that can
        // scroll adds its action.
        if (pager.canScrollHorizontally(1))
            accessibilitynodeinfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        if (pager.canScrollHorizontally(-1))
            accessibilitynodeinfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
    }

    @TargetApi(16)
    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        boolean performed = true;
        // Before API 16 the super call is skipped by short-circuit evaluation, as the platform
        // method appears there. From API 16 on, this code handles the action only when the
        // platform did not.
        if (Build.VERSION.SDK_INT < 16 || !super.performAccessibilityAction(view, i, bundle)) {
            switch (i) {
                case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                    if (pager.canScrollHorizontally(1)) {
                        // Forward moves one page, e.g. from item 2 to item 3.
                        pager.setCurrentItem(1 + pager.currentItem);
                        break;
                    }
                    performed = false;
                    break;

                case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                    if (pager.canScrollHorizontally(-1)) {
                        pager.setCurrentItem(pager.currentItem - 1);
                        break;
                    }
                    performed = false;
                    break;

                // Any other action is reported as not performed.
                default:
                    performed = false;
                    break;
            }
        }
        return performed;
    }


}
