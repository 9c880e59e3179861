/*
 * Lets the user pick the web view font size on a seek bar of 5% steps from 50%, with a live
 * preview. FontSizeSeekListener forwards each progress change to updateFontSize, which rescales
 * the sample text and updates the percent label. The chosen percentage is stored only when the
 * dialog is cancelled, by back press or by a touch outside.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

final class FontSizeDialogFragment extends DialogFragment
{
    private TextView sampleText;
    private TextView percentText;
    private TextView noteText;
    private SeekBar seekBar;
    private FontSizeIndex sizeIndex;
    
    public static int getFontSizePercent() {
        new FontSizeIndex();
        // Index 10 maps to 50 + 10 × 5 = 100%.
        return 50 + FontSizeIndex.getFontSizeIndex() * 5;
    }
    
    final void updateFontSize(final int index) {
        boolean visible = false;
        final FontSizeIndex sizeIndex = this.sizeIndex;
        if (this.sampleText != null) {
            // Unit 2 is scaled pixels, and the 16sp base scales with the percentage, so index 20
            // gives 150% and 24sp.
            this.sampleText.setTextSize(2, 16.0f * (50 + index * 5) / 100.0f);
        }
        this.percentText.setText(50 + index * 5 + "%");
        final TextView noteText = this.noteText;
        if (50 + index * 5 > 100) {
            visible = true;
        }
        // The note appears only above 100%; otherwise 4 (INVISIBLE) hides it but keeps its space.
        noteText.setVisibility(visible ? 0 : 4);
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Indices are compared, but the percentage is stored, so progress 14 stores 120.
        if (FontSizeIndex.getFontSizeIndex() != this.seekBar.getProgress()) {
            SettingsManager.getInstance().setInt("webview_font_size_index", 50 + this.seekBar.getProgress() * 5);
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(1, SettingsManager.getInstance().getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Touching outside cancels the dialog, which triggers onCancel and the save.
        this.getDialog().setCanceledOnTouchOutside(true);
        final View inflate = layoutInflater.inflate(R.layout.font_size_adjust_dialog, viewGroup, false);
        this.sizeIndex = new FontSizeIndex();
        this.sampleText = (TextView)inflate.findViewById(R.id.sample_text);
        this.percentText = (TextView)inflate.findViewById(R.id.font_size_percent);
        this.noteText = (TextView)inflate.findViewById(R.id.note_text);
        this.seekBar = (SeekBar)inflate.findViewById(R.id.font_size_progress_bar);
        final SeekBar seekBar = this.seekBar;
        // 30 steps of 5% span 50% to 200%
        seekBar.setMax(30);
        final int fontSizeIndex = FontSizeIndex.getFontSizeIndex();
        this.seekBar.setProgress(fontSizeIndex);
        this.seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        // Applies the stored size to the labels at once, before any progress change arrives.
        this.updateFontSize(fontSizeIndex);
        return inflate;
    }
}
