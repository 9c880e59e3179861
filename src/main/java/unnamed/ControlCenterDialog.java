/*
 * Shows a dialog with a brightness slider, its on/off switch and text-zoom buttons, dims the
 * activity behind it with a fading scrim, and saves the brightness on dismiss. onCreateView reads
 * the stored brightness from CutSceneController. It wires listener classes that call back into
 * setBrightness, showBrightnessPercent and notifyInteraction, then adds the scrim. onDismiss fades
 * the scrim out and writes the slider value back under CutSceneController.brightnessKey(). The
 * stored value carries the switch state in its sign: positive when on, negative when off.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;

public final class ControlCenterDialog extends DialogFragment {
  SeekBar sizeSeekBar;
  private RoundedToggleSwitch toggleSwitch;
  View scrimView;

  /**
   * Forwards the slider level to CutSceneController as the overlay brightness.
   */
  static void setBrightness(int level) {
    CutSceneController.getInstance().setOverlayBrightness(level);
  }

  /**
   * Converts a 0 to 255 level to a rounded percent; for example, the default 0x99 (153) gives 60%.
   */
  static void showBrightnessPercent(TextView target, int level) {
    float percentage = 100 * ((float) level) / 255;
    String text = Math.round(percentage) + "%";
    target.setText(text);
  }

  /**
   * Showing adds the scrim to drag_area and fades it from alpha 0 to 1 over 500 ms. Hiding fades
   * it from 1 to 0 and hands the layout to RemoveViewOnEndListener for when the fade ends. addView
   * rejects a view that already has a parent, so showing happens once per created view.
   */
  private void animateScrim(boolean show) {
    ViewGroup dragAreaLayout = (ViewGroup) getActivity().findViewById(R.id.drag_area);
    if (show) {
      dragAreaLayout.addView(scrimView);
    }
    float newAlpha = show ? 0f : 1f;
    float stillAlpha = 1f - newAlpha;
    scrimView.setAlpha(newAlpha);
    ViewPropertyAnimator animator = scrimView.animate().alpha(stillAlpha).setDuration(500);
    if (!show) {
      animator.setListener(new RemoveViewOnEndListener(this, dragAreaLayout));
    }
    animator.start();
  }

  /**
   * The user touched the brightness slider: a slider that is off is switched on first.
   */
  static void notifyInteraction(ControlCenterDialog panel) {
    // Acts only when the switch is off, so touching an already active slider does not toggle it
    // again.
    if (!panel.toggleSwitch.checked) {
      panel.setSliderEnabled(true);
    }
  }

  /**
   * Keeps the slider's enabled state and the switch in step; the true argument is passed through
   * to setChecked.
   */
  final void setSliderEnabled(boolean enabled) {
    sizeSeekBar.setEnabled(enabled);
    toggleSwitch.setChecked(enabled, true);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog theme follows the night_mode boolean setting.
    setStyle(DialogFragment.STYLE_NO_TITLE, SettingsManager.getInstance()
        .getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().setCanceledOnTouchOutside(true);
    // The window's own dim is cleared; the scrim added below darkens the activity instead.
    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.control_center_dialog, container, false);

    toggleSwitch = (RoundedToggleSwitch) rootView.findViewById(R.id.toggle_switch);
    toggleSwitch.changeListener = new NightModeToggleListener(this);

    View sliderContent = rootView.findViewById(R.id.slider_content);
    sliderContent.setOnTouchListener(new TouchForwardingListener(this));
    {
      boolean isBrightnessOverridden = CutSceneController.isCustomBrightnessEnabled();
      int brightness = CutSceneController.getBrightnessValue();
      sizeSeekBar = (SeekBar) rootView.findViewById(R.id.slider_progress);
      // The stored value keeps the switch state in its sign, so only its magnitude becomes the
      // slider level; without an override the slider starts at 0x99.
      int progressLevel =
          isBrightnessOverridden ? Math.abs(brightness) : 0x99;
      sizeSeekBar.setMax(255);
      sizeSeekBar.setProgress(progressLevel);
      TextView progressText = (TextView) rootView.findViewById(R.id.slider_text);
      showBrightnessPercent(progressText, sizeSeekBar.getProgress());
      sizeSeekBar.setOnSeekBarChangeListener(
          new BrightnessSeekListener(this, progressText)
      );
    }

    TabItem tabModel = AppContext.getMainActivity().tabManager.getActiveTab();
    // Text zoom is disabled when there is no active tab or when the UrlEncoder check flags the
    // tab's URL.
    boolean disableTextSizeChange = tabModel == null || UrlEncoder.isOperaUiUrl(tabModel.getUrl());
    if (!disableTextSizeChange) {
      TextView textSizeText = (TextView) rootView.findViewById(R.id.current_text_size);
      int zoomFactor = tabModel.getBrowserView().getCurrentController().getTextZoom();
      // A zoom of zero or less leaves the layout's default text in place.
      if (zoomFactor > 0) {
        String text = zoomFactor + "%";
        textSizeText.setText(text);
      }
      // One listener serves both buttons and updates textSizeText.
      final ZoomClickListener clickListener = new ZoomClickListener(this, textSizeText);
      View zoomInButton = rootView.findViewById(R.id.zoom_in);
      zoomInButton.setOnClickListener(clickListener);
      View zoomOutButton = rootView.findViewById(R.id.zoom_out);
      zoomOutButton.setOnClickListener(clickListener);
    } else {
      ViewGroup textSizeChanger = (ViewGroup) rootView.findViewById(R.id.text_size_changer);
      textSizeChanger.setEnabled(false);
      // Disables the container and its direct children only; deeper descendants keep their state.
      for (int i = 0; i < textSizeChanger.getChildCount(); ++i) {
        textSizeChanger.getChildAt(i).setEnabled(false);
      }
    }

    View scrim = new View(getActivity());
    scrim.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    scrim.setBackgroundColor(0x33000000);
    scrimView = scrim;
    // The switch and slider start enabled only when CutSceneController reports that an overlay is
    // needed.
    setSliderEnabled(CutSceneController.isOverlayNeeded());

    animateScrim(true);

    return rootView;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);
    // Skips the fade and the save when the fragment is no longer added or is being removed.
    if (!isAdded() || isRemoving()) {
      return;
    }
    animateScrim(false);
    // Clamping to at least 1 keeps the sign meaningful: progress 0 with the switch off is stored
    // as -1 rather than 0, and Math.abs reads it back as level 1.
    int brightness = Math.max(sizeSeekBar.getProgress(), 1);
    if (!toggleSwitch.checked) {
      brightness = -brightness;
    }
    SettingsManager.getInstance().setInt(CutSceneController.brightnessKey(), brightness);
  }

}
