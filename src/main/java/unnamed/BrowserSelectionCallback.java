package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.opera.android.custom_views.ObservableEditText;

/**
 * Text selection in the address field: the system's selection actions, and the field forgets
 * the action mode once it ends.
 */
public final class BrowserSelectionCallback implements ActionMode.Callback {
    final ObservableEditText field;

    public BrowserSelectionCallback(ObservableEditText field) {
        this.field = field;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start with the system's selection items.
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // False leaves every item to the default handling.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Cleared so the field holds no reference to a finished mode.
        field.actionMode = null;
    }
}
