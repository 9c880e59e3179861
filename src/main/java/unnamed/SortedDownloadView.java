/*
 * Downloaded-section list that inserts items in descending timestamp order. It listens on the bus
 * only while attached to a window.
 */
package unnamed;

import android.content.Context;

public final class SortedDownloadView extends DownloadListView2 {
    private final SectionEventSubscriber eventSubscriber = new SectionEventSubscriber(this, (byte) 0);

    public SortedDownloadView(Context context) {
        super(context);
    }

    @Override
    protected final int getInsertPosition(BaseItem item) {
        int firstItemIndex = 0;
        int childCount = getChildCount();
        // Steps past children newer than the item. With children at 9, 7, 3, an item at 5 stops at
        // index 2. An equal timestamp goes before the existing child, and an empty list gives 0.
        while (firstItemIndex < childCount) {
            if (item.timestamp < ((DownloadItemView) getChildAt(firstItemIndex)).getItem().timestamp) {
                firstItemIndex++;
            } else {
                break;
            }
        }
        return firstItemIndex;
    }

    @Override
    protected final void onItemRemoved(BaseItem item) {
        super.addItem(item, 0, false);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so removal and mode events reach just the list on
        // screen.
        EventBus.register(eventSubscriber);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventSubscriber);
    }
}
