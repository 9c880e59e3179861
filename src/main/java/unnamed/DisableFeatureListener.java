package unnamed;

import com.opera.android.Dimmer;

/**
 *
 *            Posts an edit mode event with false on dimmer click
 */

public final class DisableFeatureListener
    implements DimmerCallback
{

    private DisableFeatureListener()
    {
    }

    public DisableFeatureListener(byte byte0)
    {
        this();
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
        // Every click posts an event with false; the dimmer is not read.
        EventBus.post(new EditModeEvent(false));
    }
}
