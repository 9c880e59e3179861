/*
 * Defines three image quality levels. Each links a settings level to its title, description,
 * slider range, preset slider position and sample JPEG quality. The strings are resolved through
 * CompressionFragment.resources when the enum loads.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

enum ImageQuality {
  LOW(ImageQuality2.LOW, R.string.image_low, R.string.image_quality_low_desc, 0, 33, 0, 20),
  MEDIUM(ImageQuality2.MEDIUM, R.string.image_medium, R.string.image_quality_medium_desc, 33, 66, 50, 40),
  HIGH(ImageQuality2.HIGH, R.string.image_high, R.string.image_quality_high_desc, 66, 101, 100, 60);
  final ImageQuality2 level;
  final String title;
  final String description;
  final int progressValue;
  final int sampleQuality;
  private final int minProgress;
  private final int maxProgress;

  ImageQuality(ImageQuality2 level, int titleId, int descriptionId, int minProgress, int maxProgress,
               int progressValue, int sampleQuality) {
    this.level = level;
    title = CompressionFragment.resources.getString(titleId);
    description = CompressionFragment.resources.getString(descriptionId);
    this.minProgress = minProgress;
    this.maxProgress = maxProgress;
    this.progressValue = progressValue;
    this.sampleQuality = sampleQuality;
  }

  static ImageQuality getCurrent() {
    ImageQuality2 current = CompressionFragment.settings.getImageQuality();
    for (ImageQuality imageQuality : ImageQuality.values()) {
      if (imageQuality.level == current) {
        return imageQuality;
      }
    }
    // A stored level that matches no constant, null included, falls back to MEDIUM.
    return MEDIUM;
  }

  /**
   * The ranges are half-open, [0,33), [33,66) and [66,101): progress 33 gives MEDIUM, 100 gives
   * HIGH, and any value outside them falls back to MEDIUM.
   */
  static ImageQuality fromProgress(int progress) {
    for (ImageQuality quality : ImageQuality.values()) {
      if (quality.minProgress <= progress && progress < quality.maxProgress) {
        return quality;
      }
    }
    return MEDIUM;
  }
}
