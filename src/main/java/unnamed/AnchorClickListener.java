/*
 * Dismisses the popup when the popup view itself is clicked, then calls onDismissComplete, so a
 * listener receives onDismiss first.
 */
package unnamed;

import android.view.View;

final class AnchorClickListener implements View.OnClickListener {
    final AnchorPopupView owner;

    AnchorClickListener(AnchorPopupView owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onDismissComplete();
        }
    }
}
