/*
 * Runnable that reports a stored index as selected to the given main activity, so that the
 * selection can be posted to a thread and applied later.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

/**
 *
 *            Passes the index on to the main activity
 */

public final class ActivityIndexTask
    implements Runnable
{

    final OperaMainActivity activity;
    private final int index;

    public ActivityIndexTask(OperaMainActivity operamainactivity, int i)
    {
        activity = operamainactivity;
        index = i;
    }

    @Override
    public final void run()
    {
        OperaMainActivity.onIndexSelected(activity, index);
    }
}
