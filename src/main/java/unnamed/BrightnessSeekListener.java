/*
 * Links the dialog's brightness slider to the display. Each progress change updates the percent
 * label, applies the brightness and reports user interaction to the dialog. Releasing the thumb
 * applies the final progress once more.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

final class BrightnessSeekListener extends EmptySeekBarListener {
    final TextView label;
    final ControlCenterDialog owner;

    BrightnessSeekListener(ControlCenterDialog panel, TextView lbl) {
        owner = panel;
        label = lbl;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        ControlCenterDialog.showBrightnessPercent(label, progress);
        ControlCenterDialog.setBrightness(progress);
        ControlCenterDialog.notifyInteraction(owner);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seek) {
        super.onStopTrackingTouch(seek);
        ControlCenterDialog.setBrightness(seek.getProgress());
    }
}
