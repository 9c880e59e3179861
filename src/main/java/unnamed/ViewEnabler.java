/*
 * A state listener for the upgrade panel's progress bar: true and a true refresh enable it, and
 * false disables it.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

/** Enables the upgrade progress bar while the download runs, disables it while paused. */
final class ViewEnabler implements StateListener {
    private final UpgradeSettingsPanel panel;

    ViewEnabler(UpgradeSettingsPanel panel) {
        this.panel = panel;
    }

    private void setEnabled(boolean enabled) {
        // If the lookup finds no view, nothing changes.
        View view = panel.findViewById2(R.id.upgrade_progressbar);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public final void onTrue() {
        setEnabled(true);
    }

    @Override
    public final void onFalse() {
        setEnabled(false);
    }

    @Override
    public final void onTrueRefresh() {
        // A refresh enables the bar just as onTrue does.
        setEnabled(true);
    }
}
