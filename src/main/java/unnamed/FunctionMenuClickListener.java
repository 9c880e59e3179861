package unnamed;

import android.view.View;

import com.opera.android.OperaFunctionMenu;

public final class FunctionMenuClickListener implements View.OnClickListener {
    final OperaFunctionMenu menu;

    public FunctionMenuClickListener(final OperaFunctionMenu functionMenu) {
        menu = functionMenu;
    }

    @Override
    public final void onClick(final View v) {
        // Passes true, so a click always hides the menu with its animation.
        menu.menuController.hideMenu(true);
    }
}
