/*
 * Sets the activated state of the view with the given id in the panel: on for onTrue and
 * onTrueRefresh, off for onFalse.
 */
package unnamed;

import android.view.View;

/** Marks a menu button (activated state) while an upgrade waits for the user. */
final class NavButtonStyle implements StateListener {
    private final UpgradeSettingsPanel panel;
    private final int id;

    NavButtonStyle(UpgradeSettingsPanel panel, int id) {
        this.panel = panel;
        this.id = id;
    }

    private void setMarked(boolean marked) {
        // When the panel has no view with this id, nothing is marked.
        View view = panel.findViewById2(id);
        if (view != null) {
            view.setActivated(marked);
        }
    }

    @Override
    public final void onTrue() {
        setMarked(true);
    }

    @Override
    public final void onFalse() {
        setMarked(false);
    }

    @Override
    public final void onTrueRefresh() {
        setMarked(true);
    }
}
