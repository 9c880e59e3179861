/*
 * Drives the quality slider: while it is dragged, the description and the sample follow the level
 * under the thumb. On release, the thumb snaps to that level's preset and the level is saved to
 * settings. The level title is left for SettingsChangeHandler.
 */
package unnamed;

import android.widget.SeekBar;

@SuppressWarnings("WeakerAccess")
final class SeekBarListener extends EmptySeekBarListener {
  final CompressionFragment fragment;

  SeekBarListener(CompressionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    ImageQuality quality = ImageQuality.fromProgress(progress);
    fragment.qualityDescText.setText(quality.description);
    fragment.applyQuality(quality);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    ImageQuality quality = ImageQuality.fromProgress(seekBar.getProgress());
    seekBar.setProgress(quality.progressValue);
    CompressionFragment.settings.setImageQuality(quality.level);
  }
}
