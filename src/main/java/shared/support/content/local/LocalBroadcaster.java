package shared.support.content.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * In-process broadcasts: an intent sent here reaches only the receivers registered here, on the
 * main thread.
 */
public class LocalBroadcaster {
    /**
     * Created on first use and kept for the process lifetime.
     */
    private static LocalBroadcaster instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Object[]> entries = new ArrayList<Object[]>();

    private LocalBroadcaster(Context appContext) {
        // Always the application context, so no activity is held by the singleton.
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (entries) {
            // Appended without a check; registering the same receiver twice delivers each
            // broadcast twice.
            entries.add(new Object[]{receiver, filter});
        }
    }

    /**
     * Returns whether any receiver matched; delivery happens later on the main thread.
     */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        // Matches are collected under the lock and delivered outside it, so a receiver may
        // register while being called.
        synchronized (entries) {
            for (Object[] entry : entries) {
                IntentFilter filter = (IntentFilter) entry[1];
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcaster") >= 0) {
                    targets.add((BroadcastReceiver) entry[0]);
                }
            }
        }
        for (final BroadcastReceiver receiver : targets) {
            // One post per receiver, in registration order; a receiver sees the intent even if it
            // should stop listening meanwhile.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onReceive(appContext, intent);
                }
            });
        }
        // Reflects the matches at send time, not whether delivery has happened yet.
        return !targets.isEmpty();
    }
}
