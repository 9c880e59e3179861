package unnamed;

final class NightModeToggleListener implements BooleanChangeListener {
    final BrightnessPanel owner;

    NightModeToggleListener(BrightnessPanel panel) {
        owner = panel;
    }

    @Override
    public final void onChanged(boolean checked) {
        owner.setSliderEnabled(checked);
        // When unchecked, -1 is passed in place of the slider's progress.
        BrightnessPanel.setBrightness(checked ? owner.sizeSeekBar.getProgress() : -1);
    }
}
