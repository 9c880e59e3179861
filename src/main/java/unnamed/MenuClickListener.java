/*
 * Closes the overflow menu on any click; clicking the change-default-folder item also posts a
 * DataHolder event first.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

final class MenuClickListener implements View.OnClickListener {
    final SavedPageFragment owner;

    MenuClickListener(SavedPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.savedpage_menu_change_default_folder) {
            EventBus.post(new DataHolder());
        }
        owner.animateMenu(false);
    }
}
