package unnamed;

import com.opera.android.Dimmer;

final class ToggleSyncListener
    implements DimmerCallback
{

    final MainActivityController controller;

    ToggleSyncListener(MainActivityController mainactivitycontroller)
    {
        controller = mainactivitycontroller;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
        // Every click posts the same event with true; the dimmer is not read.
        EventBus.post(new SyncToggleEvent(true));
    }
}
