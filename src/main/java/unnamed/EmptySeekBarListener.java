/*
 * Seek bar listener whose three callbacks do nothing, so subclasses can override only the ones
 * they use.
 */
package unnamed;

import android.widget.SeekBar;

public class EmptySeekBarListener
        implements android.widget.SeekBar.OnSeekBarChangeListener {
    public EmptySeekBarListener() {
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
