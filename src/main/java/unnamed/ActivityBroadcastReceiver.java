/*
 * Broadcast receiver bound to one main activity. On each broadcast it passes the receiving context
 * to the activity's static system-broadcast handler; the intent itself is not passed on.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.android.OperaMainActivity;

/**
 *
 *            Forwards the received broadcast's context to the main activity
 *
 */
@TargetApi(21)
public final class ActivityBroadcastReceiver extends BroadcastReceiver
{

    final OperaMainActivity activity;

    private ActivityBroadcastReceiver(OperaMainActivity operamainactivity)
    {
        activity = operamainactivity;
    }

    /**
     * The byte argument is ignored; it only picks this public constructor over the private one.
     */
    public ActivityBroadcastReceiver(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        OperaMainActivity operamainactivity = activity;
        OperaMainActivity.handleSystemBroadcast(context);
    }
}
