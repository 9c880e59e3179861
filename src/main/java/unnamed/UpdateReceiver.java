package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 *            Posts an event built from the receiving context on every broadcast
 *
 */
public final class UpdateReceiver extends BroadcastReceiver
{

    private UpdateReceiver()
    {
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    public UpdateReceiver(byte byte0)
    {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The event is built from the receiving context; the intent is not read.
        EventBus.post(ConnectivityEvent2.fromContext(context));
    }
}
