/*
 * The title and thumbnail views of one tab menu item, stored as the item view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView thumbnailView;
    TextView titleView;

    private ViewHolder() {
    }

    ViewHolder(byte unused) {
        this();
    }
}
