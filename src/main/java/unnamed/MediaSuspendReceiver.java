/*
 * Broadcast receiver that turns notification actions into media suspend or resume calls for a tab.
 * The constructor registers it for two actions. The pending map links each tab item to its
 * MediaNotification. onReceive looks for the entry whose id equals the intent's notificationId
 * extra and calls the listener with that entry's tab. cancelNotification removes a tab's entry and
 * cancels the system notification with the same id, so a later intent carrying that id finds no
 * match and is ignored.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MediaSuspendReceiver extends BroadcastReceiver {
    private MediaSuspendListener listener;
    /**
     * Static counter shared by all receivers. MediaNotification reads it and increments it to
     * number each notification.
     */
    static int nextId;
    /**
     * Raw map from TabItem to MediaNotification; within this class it is only searched and removed
     * from.
     */
    public Map pending;
    public Context context;

    public MediaSuspendReceiver(MediaSuspendListener listener, Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.opera.android.intent.action.SUSPEND_MEDIA");
        intentFilter.addAction("com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA");
        // Registration happens first in the constructor, before context, listener and pending are
        // assigned.
        context.registerReceiver(this, intentFilter);
        this.context = context;
        this.listener = listener;
        this.pending = new HashMap();
    }

    public final void cancelNotification(TabItem tabItem) {
        // The entry is removed before cancelling, so a tab with no pending notification is a
        // no-op.
        MediaNotification notification = (MediaNotification) this.pending.remove(tabItem);
        if (notification != null) {
            ((NotificationManager) this.context.getSystemService("notification")).cancel(notification.id);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the extra is absent. Ids start at 0 and count up, so -1 matches
        // no entry.
        int id = intent.getIntExtra("notificationId", -1);
        for (Map.Entry notification : (Set<Map.Entry>) this.pending.entrySet()) {
            if (((MediaNotification) notification.getValue()).id == id) {
                TabItem tab = (TabItem) notification.getKey();
                String action = intent.getAction();
                // The first entry with a matching id ends the method whatever the action is, so
                // each broadcast makes at most one listener call.
                if ("com.opera.android.intent.action.SUSPEND_MEDIA".equals(action)) {
                    listener.suspendMedia(tab);
                    return;
                } else if ("com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA".equals(action)) {
                    listener.resumeMedia(tab);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
