/*
 * Forwards a click on its view to the fragment's back handling, so the fragment decides what back
 * means.
 */
package unnamed;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    BackClickListener(UserCenterFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        fragment.handleBack();
    }
}
