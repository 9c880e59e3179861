/*
 * Shows a confirm dialog where the user edits a title for a page URL; on OK it adds a home-screen
 * shortcut that reopens that URL in the app's start activity. The constructor inflates the layout
 * and makes the dialog its own button and text-change listener. show() records the current
 * soft-input mode and then forces ADJUST_NOTHING, and onDismiss puts the recorded mode back. Every
 * title edit re-checks the text, so OK is disabled while the title is empty.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaStartActivity;

public final class AddBookmarkDialog extends BrowserAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, TextWatcher {
    /**
     * Set to true in the constructor, so onClick takes the shortcut branch.
     */
    private final boolean homescreenMode;
    private SoftInputMode savedSoftInput;
    private final EditText titleField;
    private final String url;
    private final String initialTitle;

    public AddBookmarkDialog(Context context, String title, String url) {
        super(context);
        this.url = url;
        this.homescreenMode = true;
        // A null or empty title falls back to the URL, so the field never starts blank unless the
        // URL is blank too.
        String defaultTitle = url;
        if (!TextUtils.isEmpty(title)) {
            defaultTitle = title;
        }
        this.initialTitle = defaultTitle;
        ViewGroup panel = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bookmark_confirm_dialog, null, false);
        this.titleField = (EditText) panel.findViewById(R.id.bookmark_title);
        this.titleField.setText(defaultTitle);
        // Added after setText, so the initial text does not pass through onTextChanged and the OK
        // button keeps its default state.
        this.titleField.addTextChangedListener(this);
        ((ImageView) panel.findViewById(R.id.icon)).setImageResource(R.drawable.bookmark_icon);
        setCustomView(panel);
        setTitle(R.string.dialog_title_add_to_homescreen);
        setPositiveButton(R.string.ok_button, this);
        setNegativeButton(R.string.cancel_button, this);
        // Back key and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Still null if show() was never called, so there is nothing to restore.
        if (this.savedSoftInput != null) {
            SoftInputManager.setSoftInputModeDelayed(getWindow(), this.savedSoftInput);
        }
    }

    @Override
    public final void show() {
        // Must be read before the switch below, or the saved value would be the forced
        // ADJUST_NOTHING.
        this.savedSoftInput = SoftInputManager.getSoftInputMode();
        SoftInputManager.setSoftInputMode(getWindow(), SoftInputMode.ADJUST_NOTHING);
        super.show();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the cancel button skips straight to dismiss().
        if (which == -1) {
            Context context = getContext();
            String title = this.titleField.getText().toString();
            String url = this.url;
            if (this.homescreenMode) {
                // The URL becomes the intent data, and the intent type tag marks it as a
                // home-screen bookmark shortcut for the launch path.
                Intent intent = new Intent("android.intent.action.MAIN", Uri.parse(url), context, OperaStartActivity.class);
                IntentRouter.putIntentType(intent, IntentType.BOOKMARK_HOMESCREEN_SHORTCUT);
                AppUtils.addShortcut(context, title, Intent.ShortcutIconResource.fromContext(context, R.drawable.bookmark_icon), intent);
            } else {
                BookmarkManager.getInstance().addBookmarkToFolder(title, url, null);
            }
        }
        dismiss();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the field rather than charSequence: clearing the title disables OK, and typing one
        // character enables it again.
        setPositiveButtonEnabled(!TextUtils.isEmpty(this.titleField.getText()));
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
