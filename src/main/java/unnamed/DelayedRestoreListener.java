package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.OperaMainActivity;

/**
 *
 *            Handles dimmer clicks: updates the activity's UI state if the active tab needs it and unregisters itself
 *
 */

public final class DelayedRestoreListener
    implements DimmerCallback
{

    final OperaMainActivity activity;

    private DelayedRestoreListener(OperaMainActivity operamainactivity)
    {
        activity = operamainactivity;
    }

    public DelayedRestoreListener(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
        // The UI is refreshed only when the active tab asks for it.
        if (OperaMainActivity.getTabManager(activity).getActiveTab().isFullscreen())
            activity.updateUiState(true, false, false);
        // Unregisters on the first click, so it acts once per registration.
        OperaMainActivity.getDimmer(activity).removeLayer(this, false);
    }
}
