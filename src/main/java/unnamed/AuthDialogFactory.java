/*
 * Builds the HTTP authentication dialog for a host and realm and routes its outcomes to one
 * AuthDialogListener. createDialog inflates the form, fills the host and realm labels and attaches
 * helper listeners. AuthOkListener sends the typed username and password to onLogin, while the
 * cancel button and cancel events both go through release, which calls onCancel. The helpers read
 * the package-private host and listener fields directly, so these fields are state shared with
 * them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

/**
 * Factory for authentication dialogs
 */
public final class AuthDialogFactory implements DialogProvider {
    private final String username;
    private final Dialog dialog = null;
    final String host;
    final AuthDialogListener listener;
    private final String realm;
    private boolean savePassword;

    public AuthDialogFactory(String host, String realm, final AuthDialogListener listener,
                             boolean savePassword) {
        this.host = host;
        this.realm = realm;
        username = null;
        this.listener = listener;
        this.savePassword = savePassword;
    }

    /**
     * Finds a view by id inside the inflated form and sets its text; the id must name a TextView
     * in that layout, or the cast or the setText call throws.
     */
    private static void setViewText(ViewGroup view, int id, String text) {
        TextView textview = (TextView) view.findViewById(id);
        textview.setText(text);
    }

    @Override
    public final Dialog createDialog(Context context) {
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup view =
                (ViewGroup) factory.inflate(R.layout.authentication_dialog, null);
        BrowserAlertDialog
                builder = new BrowserAlertDialog(context);
        setViewText(view, R.id.authentication_host, host);
        setViewText(view, R.id.authentication_realm, realm);
        builder.setCustomView(view);
        builder.setTitle(R.string.authentication_dialog_title);
        builder.setOnCancelListener(new AuthCancelListener(this));
        builder.setCanceledOnTouchOutside(false);

        // When savePassword is true, the save-password checkbox is unchecked and hidden, so
        // AuthOkListener reads it as unchecked and skips its save branch.
        if (savePassword) {
            CheckBox cb = (CheckBox) view.findViewById(
                    R.id.authentication_save_password);
            cb.setChecked(false);
            cb.setVisibility(View.GONE);
        }

        builder.setPositiveButton(R.string.login_button, new AuthOkListener(this, view));
        builder.setNegativeButton(R.string.cancel_button, new AuthCancelButtonListener(this));

        AuthRequestFactory.createAuthRequest(host);
        if (username != null) {
            ((EditText) view.findViewById(R.id.authentication_username)).
                    setText(username);
        }

        builder.setCancelable(false);
        return builder;
    }

    @Override
    public final void release() {
        listener.onCancel();
    }
}
