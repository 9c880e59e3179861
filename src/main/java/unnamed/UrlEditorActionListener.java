package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final AddFavByUrlFragment fragment;
    
    UrlEditorActionListener(AddFavByUrlFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts IME_ACTION_DONE (6) sent without a key event, or the Enter key (66) on release
        // (ACTION_UP, 1). An Enter key-down returns false, so each press submits once.
        if((event == null) && (actionId == 6) || (event != null) && (event.getKeyCode() == 0x42) && (event.getAction() == 1)) {
            handled = true;
            String value = this.fragment.urlInput.getText().toString();
            if(TextUtils.isEmpty(((CharSequence)value))) {
                this.fragment.popBackStack();
            }
            else {
                boolean validUrl = UrlEncoder.isValidUrl(value);
                if(!validUrl) {
                    ThemedToast.makeText(this.fragment.getActivity(), R.string.tooltip_invalid_url, 0).show();
                }
                else {
                	if(value.indexOf("://") == -1) {
                		value = "http://" + value;
                    }

                    int id = SpeedDialManager.getInstance().addWithTitle(StringUtils.formatHost(Uri.parse(value).getHost()), value, null);
                    NotificationIdStore.getInstance().addNotificationId(id);
                    ThemedToast.makeText(this.fragment.getActivity(), R.string.tooltip_added_to_speed_dial, 0).show();
                    this.fragment.popBackStack();
                }
            }
        }

        // true consumes the action; actions that are ignored return false and get the default
        // handling.
        return handled;
    }
}
