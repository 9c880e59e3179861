package unnamed;

import android.view.View;

import com.opera.android.actionbar.ActionBar;

/**
 * A long press on the address field opens the omnibar's clipboard menu.
 */
public final class UrlLongClickListener implements View.OnLongClickListener {
    final ActionBar actionBar;

    public UrlLongClickListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        ActionBar.getOmniBar(actionBar).showClipboardMenu();
        // Returning true consumes the press, so no default long-click handling follows.
        return true;
    }
}
