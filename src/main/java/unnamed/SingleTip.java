/*
 * Bottom tip for one finished download. When dismissed it clears the owner's field, cancels the
 * pending auto-hide, and calls updateTip for queued completions.
 */
package unnamed;

import android.view.View;

final class SingleTip extends BottomTip {
    final DownloadTipManager owner;

    SingleTip(DownloadTipManager owner, MainTaskArgs arg, View contentView) {
        super(arg, contentView);
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.singleTip = null;
        owner.handler.removeCallbacks(owner.hideSingleRunnable);
        owner.updateTip();
    }
}
