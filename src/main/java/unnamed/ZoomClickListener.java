/*
 * Posts a toggle event on the bus when a zoom button is clicked. The event carries the label view
 * and true only for the zoom-in id; any other view posts false.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class ZoomClickListener implements View.OnClickListener {
    final TextView label;
    final ControlCenterDialog owner;

    ZoomClickListener(ControlCenterDialog panel, TextView view) {
        owner = panel;
        label = view;
    }

    @Override
    public final void onClick(View view) {
        boolean isPlus = view.getId() == R.id.zoom_in;
        ToggleViewHolder event = new ToggleViewHolder(isPlus, label);
        EventBus.post(event);
    }
}
