package unnamed;

import android.app.FragmentManager;

/**
 * A fragment request posted on the EventBus; the main activity carries it out on its
 * FragmentManager through perform.
 */
public abstract class BaseRequest {
    /**
     * Carried out at once rather than on a later pass of the main loop.
     */
    public final boolean immediate;
    /**
     * Set by FragmentSwitch only: the request puts a fragment into one of the activity's
     * containers.
     */
    public final boolean changesContainer;

    protected BaseRequest(boolean immediate, boolean changesContainer) {
        this.immediate = immediate;
        this.changesContainer = changesContainer;
    }

    /**
     * Called with the main activity's FragmentManager. It does this request's fragment work there.
     */
    public abstract void perform(FragmentManager manager);
}
