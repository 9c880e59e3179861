/*
 * Forwards every seek bar progress change, whether from the user or from setProgress, to the
 * dialog's preview update.
 */
package unnamed;

import android.widget.SeekBar;

final class FontSizeSeekListener extends EmptySeekBarListener
{
    final FontSizeDialogFragment owner;
    
    FontSizeSeekListener(final FontSizeDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        this.owner.updateFontSize(progress);
    }
}
