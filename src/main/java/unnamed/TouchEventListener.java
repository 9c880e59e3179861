package unnamed;

import android.view.View;

/**
 * A drop target's handler for the drag events of a TouchDispatchLayout.
 */
public interface TouchEventListener {
    /**
     * Called for each drag event that reaches the target view.
     */
    void onEvent(View view, TouchEvent event);
}
