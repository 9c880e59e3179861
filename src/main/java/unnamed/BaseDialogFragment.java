package unnamed;

/**
 * Base of the fragments shown as dialogs over the main container; close takes the fragment off
 * the back stack.
 */
public abstract class BaseDialogFragment extends BaseFragment {

    public void close() {
        // The pop is asynchronous; the fragment is still attached when this returns.
        getFragmentManager().popBackStack();
    }
}
