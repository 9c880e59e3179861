/*
 * Dimmer callback that, on a tap, dismisses the main activity's popups by calling dismissPopups
 * with null and true.
 */
package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.OperaMainActivity;

/**
 *
 *            Dismisses the main activity's overlays on dimmer tap
 */

public final class RefreshListener
    implements DimmerCallback
{

    final OperaMainActivity activity;

    private RefreshListener(OperaMainActivity operamainactivity)
    {
        activity = operamainactivity;
    }

    public RefreshListener(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
        activity.dismissPopups(null, true);
    }
}
