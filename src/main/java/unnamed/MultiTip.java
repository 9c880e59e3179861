/*
 * Bottom tip for several finished downloads. When dismissed it clears the owner's field and calls
 * updateTip, so queued completions can show next.
 */
package unnamed;

import android.view.View;

final class MultiTip extends BottomTip {
    final DownloadTipManager owner;

    MultiTip(DownloadTipManager owner, MainTaskArgs arg, View contentView) {
        super(arg, contentView);
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.multiTip = null;
        owner.handler.removeCallbacks(owner.hideSingleRunnable);
        owner.updateTip();
    }
}
