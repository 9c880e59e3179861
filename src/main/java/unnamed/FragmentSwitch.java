/*
 * Describes one fragment change and performs it on a FragmentManager. The constructors fix the
 * fragment, the transaction type (Replace by default) and a transition, where -1 means none and
 * the custom enter and exit animators are used. backStackName may be set afterwards. perform
 * flushes pending work, pops a named Add entry, then commits one transaction on the main or top
 * container and flushes again.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.lanvavik.browser.turbo.R;

public class FragmentSwitch extends BaseRequest {
    public Fragment fragment;
    public String backStackName;
    public final TransactionType type;
    public final int transition;
    private int enterAnim = R.animator.fragment_enter;
    private int exitAnim = R.animator.fragment_exit;

    private int popEnterAnim = R.animator.fragment_enter;
    private int popExitAnim = R.animator.fragment_exit;

    public FragmentSwitch(Fragment fragment) {
        this(fragment, TransactionType.Replace, -1);
    }

    public FragmentSwitch(Fragment fragment, int transition) {
        this(fragment, TransactionType.Replace, transition);
    }

    public FragmentSwitch(Fragment fragment, TransactionType type) {
        this(fragment, type, -1);
    }

    public FragmentSwitch(Fragment fragment, TransactionType type, int transition) {
        super(false, true);
        this.fragment = fragment;
        this.type = type;
        this.transition = transition;
    }

    @Override
    public final void perform(FragmentManager manager) {
        // Runs queued transactions so the back stack is current before it is popped or added to.
        manager.executePendingTransactions();

        if (type == TransactionType.Add && !TextUtils.isEmpty(backStackName)) {
            // POP_BACK_STACK_INCLUSIVE also removes the named entry itself, so adding again under
            // the same name does not stack a second copy.
            manager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (transition != -1) {
            transaction.setTransition(transition);
        } else {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        switch (type) {
            case Replace:
                transaction.replace(R.id.main_fragment_container, fragment);
                break;
            case ReplaceTopContainer:
                transaction.replace(R.id.top_fragment_container, fragment);
                break;
            case Add:
                transaction.add(R.id.main_fragment_container, fragment);
                break;
            case AddTopContainer:
                transaction.add(R.id.top_fragment_container, fragment);
                break;
        }
        // A null backStackName still records an unnamed back-stack entry.
        transaction.addToBackStack(backStackName);
        transaction.commit();
        // Executing at once leaves the fragment attached when perform returns.
        manager.executePendingTransactions();
    }
}
