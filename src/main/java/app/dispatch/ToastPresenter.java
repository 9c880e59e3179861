/*
 * Shows a short toast with the given message; subclasses inherit this unchanged.
 */
package app.dispatch;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastPresenter {

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
