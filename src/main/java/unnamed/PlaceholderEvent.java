package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Shows (with the drawable, or the bundled fallback when it is null) or hides the start page
 * placeholder.
 */
public class PlaceholderEvent {
    public final boolean visible;
    public final Drawable drawable;

    /**
     * drawable may be null; nothing here checks it against visible.
     */
    public PlaceholderEvent(boolean visible, Drawable drawable) {
        this.visible = visible;
        this.drawable = drawable;
    }
}
