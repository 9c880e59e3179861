/*
 * Run on the container after a page finishes; posts a FragmentSwitch add event for the fragment
 * only if it is not yet added.
 */
package unnamed;

final class FragmentAddRunnable implements Runnable {
    final UserCenterWebViewClient userCenterWebViewClient;

    FragmentAddRunnable(UserCenterWebViewClient client) {
        userCenterWebViewClient = client;
    }

    @Override
    public final void run() {
        if (!userCenterWebViewClient.fragment.isAdded()) {
            EventBus.post(new FragmentSwitch(userCenterWebViewClient.fragment, TransactionType.Add));
        }
    }
}
