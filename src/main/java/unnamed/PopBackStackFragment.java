/*
 * Request that pops the fragment back stack: with no name it pops only the top entry, and with a
 * name it pops down to and including that entry.
 */
package unnamed;

import android.app.FragmentManager;

public final class PopBackStackFragment extends BaseRequest {

    private final int flags;
    private final String stackName;

    public PopBackStackFragment() {
        this(null, false);
    }

    public PopBackStackFragment(String stackName, boolean now) {
        super(now, false);
        this.stackName = stackName;
        this.flags = stackName == null ? 0 : FragmentManager.POP_BACK_STACK_INCLUSIVE;
    }

    @Override
    public final void perform(FragmentManager manager) {
        manager.popBackStack(stackName, flags);
    }
}
