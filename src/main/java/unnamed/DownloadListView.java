/*
 * Download list view that listens on the event bus only while it is attached to a window.
 */
package unnamed;

import android.content.Context;

public final class DownloadListView extends DownloadListView2 {
    private final DownloadListSubscriber eventSubscriber = new DownloadListSubscriber(this, (byte) 0);

    public DownloadListView(Context context) {
        super(context);
    }

    @Override
    protected final void onItemRemoved(BaseItem item) {
        // The base class's removal callback is answered by dropping the item from this list.
        super.removeItem(item);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(eventSubscriber);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach pairs with registering on attach, so a detached view gets no
        // events.
        EventBus.unregister(eventSubscriber);
    }
}
