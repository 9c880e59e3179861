/*
 * Handles every button of the omnibar's clipboard popup with one listener that picks the action by
 * the clicked view's id.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.actionbar.OmniBar;

/**
 * The omnibar's clipboard popup: copy, cut, select all, paste, and paste and go.
 */
public final class ClipboardClickListener implements View.OnClickListener {
    final OmniBar omniBar;

    public ClipboardClickListener(OmniBar omniBar) {
        this.omniBar = omniBar;
    }

    @Override
    public final void onClick(View view) {
        // Read before the switch so that cut copies the field's text before clearUrl empties it.
        final String text = omniBar.getUrlField().getText().toString();
        switch (view.getId()) {
            case R.id.clipboard_copy:
                CommonUtils.setClipboardText(text);
                break;
            case R.id.clipboard_cut:
                CommonUtils.setClipboardText(text);
                omniBar.clearUrl();
                break;
            case R.id.clipboard_select:
                omniBar.getUrlField().selectAll();
                break;
            case R.id.clipboard_paste:
                // Clipboard text is trimmed before it is inserted or navigated to.
                OmniBar.insertText(omniBar, CommonUtils.getClipboardText().trim());
                break;
            case R.id.clipboard_paste_go_or_search:
                omniBar.callback.onNavigate(CommonUtils.getClipboardText().trim(), NavigationSource.Typed);
                break;
            default:
                break;
        }
        // Runs after every click, unknown ids included, so the popup never stays open after a
        // press.
        OmniBar.getClipboardPopup(omniBar).dismiss();
    }
}
