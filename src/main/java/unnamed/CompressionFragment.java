/*
 * Builds the compression settings screen: a full-screen container with a savings ring, a
 * saved-bytes summary, an image-quality slider with a JPEG sample preview, and a compression
 * switch. onCreateView reads TurboStats and the current ImageQuality. It wires SeekBarListener,
 * RoundedSwitchListener and the back button, and registers SettingsChangeHandler on the EventBus
 * until onDestroyView. The slider listener calls back into applyQuality and the package-visible
 * text fields. The settings handler calls refreshQualityControls when the compression or
 * image-loading setting changes.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;

public final class CompressionFragment extends SettingsToggleFragment implements View.OnClickListener {
  /**
   * Read once when the class initializes; ImageQuality constants resolve their strings through
   * this field, so it must be set before they are built.
   */
  static Resources resources = AppContext.getAppContext().getResources();
  static SettingsManager settings = SettingsManager.getInstance();
  private final SettingsChangeHandler eventHandler = new SettingsChangeHandler(this, (byte) 0);
  /**
   * Cache of compressed samples with one slot per level in LOW, MEDIUM, HIGH order, filled lazily
   * by applyQuality.
   */
  private final Drawable[] sampleDrawables = {null, null, null};
  TextView qualityLevelText;
  TextView qualityDescText;
  private ImageView compressedSampleImage;

  /**
   * Walks the tree depth first so every descendant of root takes the state, not just root itself;
   * a null root, such as a view that was not found, is ignored.
   */
  private void setEnabledRecursive(View root, boolean enabled) {
    if (root == null) {
      return;
    }
    root.setEnabled(enabled);
    if (root instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) root;
      for (int i = 0; i < viewGroup.getChildCount(); ++i) {
        setEnabledRecursive(viewGroup.getChildAt(i), enabled);
      }
    }
  }

  /**
   * Maps the level to a cache slot (MEDIUM 1, HIGH 2, anything else 0). It builds the sample once
   * by re-encoding the sample drawable as JPEG at sampleQuality percent (20, 40 or 60), then shows
   * it.
   */
  void applyQuality(ImageQuality quality) {
    int index;
    if (quality.level == ImageQuality2.MEDIUM) {
      index = 1;
    } else if (quality.level == ImageQuality2.HIGH) {
      index = 2;
    } else {
      index = 0;
    }
    // A slot left null because decoding or compression failed is retried on the next call.
    if (sampleDrawables[index] == null) {
      Drawable[] drawables = sampleDrawables;
      int percent = quality.sampleQuality;
      Bitmap orig = BitmapUtils.drawableToBitmap(resources.getDrawable(R.drawable.image_quality_sample_image));
      Bitmap newBmp;
      BitmapDrawable drawable = null;
      if (orig != null) {
        newBmp = BitmapUtils.compressJpeg(orig, percent);
        if (newBmp != null) {
          drawable = new BitmapDrawable(resources, newBmp);
        }
      }
      drawables[index] = drawable;
    }
    // If the sample could not be built, the image keeps whatever it showed before.
    if (sampleDrawables[index] != null) {
      compressedSampleImage.setImageDrawable(sampleDrawables[index]);
    }
  }

  /**
   * Enable or disable all views beneath <code>container</code> depending on
   * whether the user has enabled compression and has configured images to be
   * loaded.
   *
   * @param container the view holding all views to be disabled/enabled.
   */
  final void refreshQualityControls(View container) {
    // Both settings must be on; for example, compression on with image loading off still disables
    // the whole quality section.
    boolean enable = settings.getCompression()
        && settings.isLoadImagesOn();
    setEnabledRecursive(container.findViewById(R.id.settings_image_quality), enable);
  }

  @Override
  public final void onClick(View view) {
    // Ignores clicks that arrive while the fragment is not attached, so getActivity is never
    // reached without an activity.
    if (isDetached() || !isAdded() || isRemoving()) {
      return;
    }
    int id = view.getId();
    if (id == R.id.back) {
      getActivity().getFragmentManager().popBackStackImmediate();
    } else {
      // Any other clicked view only reports its id to StatsReporter under the UI category.
      StatsReporter.report(StatsCategory.UI, id);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
    // The view that will be returned from this method
    View fullScreenLayer = inflater.inflate(R.layout.fullscreen_fragment_container, container, false);
    ViewGroup contentContainer = (ViewGroup) (fullScreenLayer.findViewById(R.id.container));
    View layer = inflater.inflate(R.layout.traffic_statistic_view, container, false);
    contentContainer.addView(layer);
    View backButton = fullScreenLayer.findViewById(R.id.back);
    backButton.setOnClickListener(this);
    TextView title = (TextView) fullScreenLayer.findViewById(R.id.title);
    title.setText(resources.getString(R.string.menu_compression));

    qualityLevelText = (TextView) layer.findViewById(R.id.image_quality_level);
    qualityDescText = (TextView) layer.findViewById(R.id.quality_desc);
    compressedSampleImage = (ImageView) layer.findViewById(R.id.image_quality_compressed_sample_image);
    final TurboStats stats = TurboStats.getInstance();
    long compressed = stats.compressedBytes;
    long uncompressed = stats.originalBytes;
    float ratio = stats.getSavingsPercent();
    ViewGroup trafficSavedRatioView = (ViewGroup) fullScreenLayer.findViewById(R.id.turbo_saved_ratio_view);
    // The ring shows the all-time savings percent, which getSavingsPercent keeps between 0 and
    // 99.9.
    QualityCircleView circle = new QualityCircleView(this, AppContext.getAppContext());
    circle.sweepPercent = ratio;
    circle.invalidate();
    trafficSavedRatioView.addView(circle, 0);
    TextView compressRate = (TextView) fullScreenLayer.findViewById(R.id.traffic_compression_rate);
    // Adding 0.5 before the int cast rounds a non-negative ratio to the nearest integer, so 42.6
    // becomes 43.
    compressRate.setText(resources.getString(R.string.traffic_compression_rate, Integer.valueOf((int) (ratio + 0.5f))));
    TextView totalSummary = (TextView) fullScreenLayer.findViewById(R.id.total_summary);
    // Shows the bytes saved, original minus compressed.
    totalSummary.setText(CommonUtils.formatFileSize(uncompressed - compressed));

    // Runs before the slider is wired, so the quality controls start with the enabled state the
    // current settings call for.
    refreshQualityControls(fullScreenLayer);
    ImageQuality quality = ImageQuality.getCurrent();
    qualityLevelText.setText(quality.title);
    qualityDescText.setText(quality.description);
    applyQuality(quality);

    SeekBar seekBar = ((SeekBar) (fullScreenLayer.findViewById(R.id.slider)));
    // Puts the thumb on the level's preset position (0, 50 or 100), not on any earlier raw
    // position.
    seekBar.setProgress(quality.progressValue);
    seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    RoundedToggleSwitch toggleSwitch = (RoundedToggleSwitch) fullScreenLayer.findViewById(R.id.compression_switch);
    boolean enable = readToggleState(toggleSwitch);
    toggleSwitch.setChecked(enable, false);
    toggleSwitch.changeListener = new RoundedSwitchListener(this, toggleSwitch);

    // Paired with the unregister in onDestroyView, so the handler stops touching this fragment's
    // views once they are destroyed.
    EventBus.register(eventHandler);
    return fullScreenLayer;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    EventBus.unregister(eventHandler);
  }
}
