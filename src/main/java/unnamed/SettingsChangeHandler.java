/*
 * Updates CompressionFragment when EventBus delivers a UrlEvent naming a setting key: compression
 * or load_images re-evaluates the quality controls, and image_mode refreshes the level title.
 */
package unnamed;

final class SettingsChangeHandler {
  final CompressionFragment fragment;

  private SettingsChangeHandler(CompressionFragment view) {
    this.fragment = view;
  }

  SettingsChangeHandler(CompressionFragment view, byte ignored) {
    this(view);
  }

  @Subscribe
  public final void onUrlEvent(UrlEvent event) {
    if ("compression".equals(event.url) || "load_images".equals(event.url)) {
      fragment.refreshQualityControls(fragment.getView());
    } else if ("image_mode".equals(event.url)) {
      fragment.qualityLevelText.setText(ImageQuality.getCurrent().title);
    }
  }
}
