/*
 * Runs a 300 ms alpha fade on one view of the upgrade settings panel as a state listener fires: a
 * true state and a refresh while true fade it in, and a false state fades it out.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Fades a view of the upgrade panel in or out. */
final class FadeViewGroup implements StateListener {
    private final UpgradeSettingsPanel panel;
    private final int id;

    FadeViewGroup(UpgradeSettingsPanel panel, int id) {
        this.panel = panel;
        this.id = id;
    }

    private void fade(boolean in) {
        View view = panel.findViewById2(id);
        // An id that the panel does not hold leaves nothing to animate, so the call does nothing.
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
            animation.setDuration(300);
            view.setVisibility(in ? View.VISIBLE : View.GONE);
            view.startAnimation(animation);
        }
    }

    @Override
    public final void onTrue() {
        fade(true);
    }

    @Override
    public final void onFalse() {
        fade(false);
    }

    @Override
    public final void onTrueRefresh() {
        fade(true);
    }
}
