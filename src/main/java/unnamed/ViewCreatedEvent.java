package unnamed;

import android.view.View;

/**
 * Posted when a screen has built its view.
 */
public class ViewCreatedEvent {
    public final View view;

    public ViewCreatedEvent(View view) {
        this.view = view;
    }
}
