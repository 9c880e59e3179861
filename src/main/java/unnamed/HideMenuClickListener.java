/*
 * Closes the user center fragment's operation menu on a click, whatever view was clicked.
 */
package unnamed;

import android.view.View;

final class HideMenuClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    HideMenuClickListener(UserCenterFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideOperationMenu();
    }
}
