package unnamed;

import android.view.View;

/**
 * Posted for a start page's view, whose page then takes the container's target offset.
 */
public class ItemUpdateEvent {
    public final View view;

    public ItemUpdateEvent(View view) {
        this.view = view;
    }
}
