/*
 * Event-bus subscriber that tries to start the activity an intent request names. It sets the
 * request's handled flag only when the start succeeds, so the flag tells the poster whether the
 * intent was taken.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;

import com.opera.android.OperaMainActivity;

/**
 *
 *         Allows handling external intents and signal if it was actually handled
 *
 */
@ThreadSubscriber
public final class ExternalIntentHandler
{

    final OperaMainActivity activity;

    private ExternalIntentHandler(OperaMainActivity operamainactivity)
    {
        activity = operamainactivity;
    }

    public ExternalIntentHandler(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    @Subscribe
    public final void openIntent(IntentRequest intentrequest)
    {
        PackageManager packagemanager = activity.getPackageManager();
        // An intent that no installed activity resolves returns at once and leaves handled as it
        // was.
        if (intentrequest.intent.resolveActivity(packagemanager) == null)
            return;
        try
        {
            // Starting can still throw ActivityNotFoundException if the resolution goes stale.
            // That path returns before the flag is set, so handled becomes true only after a
            // successful start.
            activity.startActivity(intentrequest.intent);
            intentrequest.handled = true;
            return;
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
            return;
        }
    }
}
