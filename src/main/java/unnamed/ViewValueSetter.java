package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a group of views of the upgrade panel; a value goes to the first of them as its
 * text (a string resource id or a string).
 */
final class ViewValueSetter implements ValueSink {
    private final UpgradeSettingsPanel panel;
    private final int[] ids;

    ViewValueSetter(UpgradeSettingsPanel panel, int... ids) {
        this.panel = panel;
        this.ids = ids;
    }

    @Override
    public final void onTrue() {
        for (int id : ids) {
            panel.setViewVisibility(id, View.VISIBLE);
        }
    }

    @Override
    public final void onFalse() {
        for (int id : ids) {
            panel.setViewVisibility(id, View.GONE);
        }
    }

    @Override
    public final void onTrueRefresh() {
        // The views are shown before the fade starts, so the animation is visible.
        onTrue();
        for (int id : ids) {
            // Ids the panel does not hold are skipped.
            View view = panel.findViewById2(id);
            if (view != null) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                // Each view fades from transparent to opaque over 300 ms.
                fadeIn.setDuration(300);
                view.startAnimation(fadeIn);
            }
        }
    }

    @Override
    public final ValueSink setIntValue(int value) {
        // Only the first id takes text; with no ids given this throws.
        panel.setViewTextResource(ids[0], value);
        return this;
    }

    @Override
    public final ValueSink setStringValue(String value) {
        panel.setViewText(ids[0], value);
        return this;
    }
}
