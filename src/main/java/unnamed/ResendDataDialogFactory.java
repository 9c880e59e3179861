/*
 * Builds a resend-data warning dialog whose OK and Cancel buttons share one click listener, and
 * reports each outcome to a ResendDataListener as a DialogChoice.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.lanvavik.browser.turbo.R;

public final class ResendDataDialogFactory implements DialogProvider {
    private final int titleRes = R.string.resend_data_warning_dialog_title;
    private final int messageRes = R.string.resend_data_warning_dialog_message;
    private final int positiveRes = R.string.ok_button;
    private final int negativeRes = R.string.cancel_button;
    final ResendDataListener listener;

    /**
     * @param listener Listener whose onResult is called with the user's choice.
     */
    public ResendDataDialogFactory(ResendDataListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog createDialog(Context context) {
        BrowserAlertDialog builder = new BrowserAlertDialog(context);
        // 0 is never a valid Android resource id, so this check skips the title only when none is
        // configured; with the constant here, the title is set.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setMessageResId(messageRes);
        builder.setCanceledOnTouchOutside(false);
        ResendDataClickListener clickListener = new ResendDataClickListener(this);
        builder.setPositiveButton(this.positiveRes, clickListener);
        builder.setNegativeButton(this.negativeRes, clickListener);
        return builder;
    }

    /**
     * release reports CANCELLED, the third value the listener can receive besides the two button
     * results.
     */
    @Override
    public final void release() {
        listener.onResult(DialogChoice.CANCELLED);
    }
}
