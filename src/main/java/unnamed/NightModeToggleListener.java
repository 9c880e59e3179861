/*
 * A switched-on toggle enables the slider and applies its progress; a switched-off toggle disables
 * it and applies -1.
 */
package unnamed;

final class NightModeToggleListener implements BooleanChangeListener {
    final ControlCenterDialog owner;

    NightModeToggleListener(ControlCenterDialog panel) {
        owner = panel;
    }

    @Override
    public final void onChanged(boolean checked) {
        owner.setSliderEnabled(checked);
        ControlCenterDialog.setBrightness(checked ? owner.sizeSeekBar.getProgress() : -1);
    }
}
