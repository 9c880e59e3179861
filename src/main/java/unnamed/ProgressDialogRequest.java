/*
 * Shows the given DialogFragment under the tag "dialog" on the back stack. It first dismisses any
 * dialog already holding that tag, then runs the transaction at once.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public final class ProgressDialogRequest extends BaseRequest
{

    public ProgressDialogRequest(DialogFragment dialogfragment) {
        // A null dialog is rejected here, which is why perform can use dialog without checking it.
        super(false, false);
        if (dialogfragment == null) {
            throw new IllegalArgumentException("Dialog can not be null.");
        } else {
            dialog = dialogfragment;
            return;
        }
    }

    @Override
    public final void perform(FragmentManager fragmentmanager)
    {
        DialogFragment dialogfragment = (DialogFragment) fragmentmanager.findFragmentByTag("dialog");
        if (dialogfragment != null) {
            dialogfragment.dismiss();
        }
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        fragmenttransaction.addToBackStack(null);
        dialog.show(fragmenttransaction, "dialog");
        // Running the pending transactions completes the show synchronously, so the new dialog can
        // be found by its tag as soon as perform returns.
        fragmentmanager.executePendingTransactions();
    }

    public DialogFragment dialog;
}
