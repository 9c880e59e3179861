/*
 * Handles the multi tip's buttons. The action button hides the tip and posts an open request with
 * no specific item. Close only hides the tip, and other ids are ignored.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

final class MultiTipClickListener implements View.OnClickListener {
    final DownloadTipManager owner;

    MultiTipClickListener(DownloadTipManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_button:
                owner.dismissMultiTip();
                EventBus.post(new OpenDownloadAction(null));
                break;
            case R.id.close_button:
                owner.dismissMultiTip();
                break;
        }
    }
}
