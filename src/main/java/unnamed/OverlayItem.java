package unnamed;

import android.view.View;

/**
 * A drop target of a TouchDispatchLayout: its view, the listener for its drag events and whether
 * the pointer was last inside it.
 */
final class OverlayItem {
    View view;
    TouchEventListener listener;
    boolean inside;
}
