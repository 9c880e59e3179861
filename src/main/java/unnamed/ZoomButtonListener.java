/*
 * Click handler for the text size buttons. It restarts the fragment's 3000 ms hide timer and then
 * updates the text size label, passing true only for the view with the id increase_button.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.BrowserFragment;

public final class ZoomButtonListener implements View.OnClickListener {

    final BrowserFragment fragment;

    public ZoomButtonListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        // Removing the task before posting it again keeps only one hide pending, so the shortcut
        // hides 3000 ms after the last click.
        BrowserFragment.getHandler(this.fragment).removeCallbacks(BrowserFragment.getHideShortcutTask(this.fragment));
        BrowserFragment.getHandler(this.fragment).postDelayed(BrowserFragment.getHideShortcutTask(this.fragment), 3000);
        BrowserFragment.updateTextSizeLabel(this.fragment, v.getId() == R.id.increase_button,
                BrowserFragment.getTextSizeLabel(this.fragment));
    }
}
