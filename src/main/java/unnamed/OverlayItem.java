package unnamed;

import android.view.View;

/**
 * A drop target of a TouchDispatchLayout: its view, the listener for its drag events and whether
 * the pointer was last inside it.
 */
final class OverlayItem {
    View view;
    ViewActionListener listener;
    /**
     * Starts false, since the pointer has not been seen inside yet.
     */
    boolean inside;

    OverlayItem(ViewActionListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
