/*
 * Turns a tap on the header dimmer into an edit-mode-off event, which the start page event
 * receiver handles by removing the dimmer.
 */
package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.startpage.StartPageContainerView;

public final class DimmerListener implements DimmerCallback {
    final StartPageContainerView view;

    public DimmerListener(StartPageContainerView view) {
        this.view = view;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer) {
        EventBus.post(new EditModeEvent(false));
    }
}
