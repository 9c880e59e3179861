/*
 * Handles the login button: it reads the username and password fields from the inflated form,
 * reports them through the factory's listener, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;

final class AuthOkListener implements DialogInterface.OnClickListener {
    final AuthDialogFactory factory;
    final ViewGroup group;

    AuthOkListener(AuthDialogFactory factory, ViewGroup group) {
        this.factory = factory;
        this.group = group;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        String username = ((EditText) this.group.findViewById(R.id.authentication_username)).getText().toString();
        String password = ((EditText) this.group.findViewById(R.id.authentication_password)).getText().toString();
        // onLogin runs before the save-password check, so credentials are reported whether or not
        // the box is checked.
        this.factory.listener.onLogin(username, password);
        // When the box is checked, an HTTP_AUTH request is built with the host placed in its realm
        // field, along with a credentials object holding the typed values.
        if (((CheckBox) this.group.findViewById(R.id.authentication_save_password)).isChecked()) {
            String host = this.factory.host;
            AuthRequest request = new AuthRequest();
            request.type = AuthType.HTTP_AUTH;
            request.realm = host;
            AuthCredentials2 credentials = new AuthCredentials2();
            credentials.username = username;
            credentials.password = password;
            AuthRequestFactory requestFactory = AuthRequestFactory.instance;
        }
        dialogInterface.dismiss();
    }
}
