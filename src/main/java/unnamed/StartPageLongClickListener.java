package unnamed;

import android.view.View;

import com.opera.android.actionbar.ActionBar;

/**
 * A long press on the start page's address area opens the omnibar's clipboard menu.
 */
public final class StartPageLongClickListener implements View.OnLongClickListener {
    final ActionBar actionBar;

    public StartPageLongClickListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        ActionBar.getOmniBar(actionBar).showClipboardMenu();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
