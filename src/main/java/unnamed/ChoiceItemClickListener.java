/*
 * Handles a tap on a choice option by copying its index tag into the dialog's selection and
 * dismissing the dialog; the setting itself is written on pause.
 */
package unnamed;

import android.view.View;

final class ChoiceItemClickListener implements View.OnClickListener
{
    final ChoiceDialogFragment owner;
    
    ChoiceItemClickListener(final ChoiceDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        // Taps that arrive while the dialog is not attached are ignored.
        if (this.owner.isDetached() || !this.owner.isAdded() || this.owner.isRemoving()) {
            return;
        }
        this.owner.selected = (Integer)view.getTag();
        this.owner.dismiss();
    }
}
