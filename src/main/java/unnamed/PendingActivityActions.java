/*
 * Tracks readiness and pause state for the main activity. Resume and pause act at once when
 * activityReady is set; otherwise they are recorded in the pending flags.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

/**
 *
 *            Remembers resume and pause requests made before the activity is ready
 *
 */
public final class PendingActivityActions
{

    public final OperaMainActivity activity;
    public boolean activityReady;
    public boolean paused;
    public boolean pendingPause;
    public boolean pendingResume;
    public boolean waiting;

    private PendingActivityActions(OperaMainActivity operamainactivity)
    {
        activity = operamainactivity;
        activityReady = false;
        waiting = false;
        paused = false;
    }

    public PendingActivityActions(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    public final void resume()
    {
        waiting = false;
        if (activityReady) {
            OperaMainActivity.performResume(activity);
        } else
        {
            // Recorded instead of performed; waiting was already cleared above in either case.
            pendingResume = true;
            return;
        }
    }

    public final void pause()
    {
        if (activityReady)
        {
            if (OperaMainActivity.getLifecycleListener(activity) != null)
                OperaMainActivity.getLifecycleListener(activity).onPause();
        } else
        {
            pendingPause = true;
            // A pause made before readiness cancels an earlier pending resume, so only the latest
            // request stays pending.
            pendingResume = false;
        }
        // Set on every call, whether or not the activity is ready.
        paused = true;
    }
}
