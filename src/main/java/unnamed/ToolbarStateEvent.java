package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The toolbar follows the current tab: showIcon with the tab's icon, on private https pages.
 */
public class ToolbarStateEvent {
    public final boolean showIcon;
    /**
     * The icon to show; it matters only when showIcon is true.
     */
    public final Drawable icon;

    public ToolbarStateEvent(boolean showIcon, Drawable icon) {
        this.showIcon = showIcon;
        this.icon = icon;
    }
}
