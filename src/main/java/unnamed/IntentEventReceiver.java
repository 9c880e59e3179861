package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 *            Receive intent and post it together with its context to EventBus
 *
 */
public final class IntentEventReceiver extends BroadcastReceiver
{

    private IntentEventReceiver()
    {
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    public IntentEventReceiver(byte byte0)
    {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Subscribers get both the context and the intent in one event.
        EventBus.post(new ContextIntent(context, intent));
    }
}
