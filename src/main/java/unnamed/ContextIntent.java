/*
 * Immutable holder pairing a context with an intent, which only code in this package can
 * construct.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Pairs an intent with a context.
 */
public class ContextIntent {
    public final Context context;
    public final Intent intent;

    ContextIntent(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
