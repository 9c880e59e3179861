/*
 * Relabels the action view as the URL input changes: cancel while the text is empty and the add
 * label otherwise, matching what a tap on the view does.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class UrlTextWatcher implements TextWatcher {
    final AddFavByUrlFragment fragment;
    final TextView actionView;
    
    UrlTextWatcher(AddFavByUrlFragment fragment, TextView actionView) {
        super();

        this.fragment = fragment;
        this.actionView = actionView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every edit, so clearing the text back to empty restores the cancel label.
        boolean showCancel = TextUtils.isEmpty(text);
        this.actionView.setText((showCancel ? R.string.cancel_button : R.string.favorite_plus_title));
    }
}
