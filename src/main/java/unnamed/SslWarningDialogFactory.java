/*
 * Turns an SslError into a warning dialog that lists each problem on its own row. createDialog
 * inflates a container and appends one text row for each flag the error carries, in a fixed order.
 * It passes the filled container to SslWarningDialog, which adds the title and buttons on
 * creation. The callback receives onContinue or onDetails from the buttons, and onCancel from
 * release, which both the Cancel button and cancel events invoke.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

/**
 * Factory for a SSL security warning dialog which the user can also choose to
 * examine the certificate from.
 */
public final class SslWarningDialogFactory implements DialogProvider {
    private final SslError error;
    final SslWarningCallback callback;

    /**
     * @param host  SslWarningCallback instance whose functions are
     *              called upon the user's response to the dialog.
     * @param error The error which caused the warning.
     */
    public SslWarningDialogFactory(SslWarningCallback host, SslError error) {
        this.callback = host;
        this.error = error;
    }

    @Override
    public final Dialog createDialog(Context context) {

        final LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) factory.inflate(R.layout.security_warning_dialog,
                null);
        // With a null error, no rows are added at all, since the unknown-error fallback sits
        // inside this check.
        if (error != null) {
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_untrusted);
            }
            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_mismatch);
            }
            if (error.hasError(SslError.SSL_EXPIRED)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_expired);
            }
            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_not_yet_valid);
            }
            if (error.hasError(SslError.SSL_DATE_INVALID)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_date_invalid);
            }
            if (error.hasError(SslError.SSL_INVALID)) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_invalid);
            }
            // The count check relies on the inflated layout starting with no children; if none of
            // the six checks above matched, a single unknown-error row is shown.
            if (layout.getChildCount() == 0) {
                addErrorRow(factory, layout, R.string.security_warning_dialog_unknown);
            }
        }

        BrowserAlertDialog builder = new SslWarningDialog(this, context, layout);
        builder.setCanceledOnTouchOutside(false);
        builder.setOnCancelListener(new SslCancelListener(this));
        return builder;
    }

    /**
     * Inflating with attachToRoot false gives the row the container's layout params without
     * attaching it, so addView then attaches it exactly once.
     */
    private static void addErrorRow(LayoutInflater factory, LinearLayout layout, int resId) {
        TextView errorView = (TextView) factory
                .inflate(R.layout.security_warning_dialog_error_info, layout, false);
        errorView.setText(resId);
        layout.addView(errorView);
    }

    @Override
    public final void release() {
        callback.onCancel();
    }
}
