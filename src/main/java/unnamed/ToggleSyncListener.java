/*
 * Dimmer callback that posts a panel toggle event carrying true each time the dimmer is tapped.
 */
package unnamed;

import com.opera.android.Dimmer;

final class ToggleSyncListener
    implements DimmerCallback
{

    final MainEventSubscriber controller;

    ToggleSyncListener(MainEventSubscriber mainactivitycontroller)
    {
        controller = mainactivitycontroller;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
        EventBus.post(new PanelToggleEvent(true));
    }
}
